/*
 * Draws the crop quad over the shown picture and lets the user drag its corners. The corners live
 * in the shared Quadrangle as 0..1 fractions. cornersOnView turns them into view pixels for
 * drawing and for finding the touched corner, and a move maps the finger back through the inverted
 * image matrix. Each move writes the corner into the quad, reports it to the
 * MagnifierPositionListener and redraws. Once a quad and a drawable are present, every move of a
 * grabbed corner and every release reaches the listener, so setListener must be called by then.
 */
package com.brirorix.scan.imageprocess;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.brirorix.scan.MagnifierPositionListener;

/**
 * Shows the picture with the four corners of its quad joined by lines; a corner can be dragged
 * with a finger.
 */
public class BorderDetectionImageView extends ImageView {
    private Quadrangle quad;
    private MagnifierPositionListener listener;
    /**
     * Index 0..3 of the corner being dragged, or -1 when none is grabbed.
     */
    private int dragged = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BorderDetectionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setQuad(Quadrangle quad) {
        this.quad = quad;
    }

    /** Corner i (0 top left, 1 top right, 2 bottom left, 3 bottom right) goes to x,y of 0..1. */
    public void setCorner(int i, float x, float y) {
        quad.getPoints()[2 * i] = x;
        quad.getPoints()[2 * i + 1] = y;
    }

    public void setListener(MagnifierPositionListener listener) {
        this.listener = listener;
    }

    /** The corners in view pixels: scaled to the picture, then through the image matrix. */
    private float[] cornersOnView() {
        Drawable d = getDrawable();
        // The array is cloned so the scaling below leaves the stored fractions unchanged.
        float[] pts = quad.getPoints().clone();
        for (int i = 0; i < 8; i += 2) {
            // For example, x 0.5 of a 1000 px wide drawable becomes 500, before the matrix applies
            // the view's fit.
            pts[i] *= d.getIntrinsicWidth();
            pts[i + 1] *= d.getIntrinsicHeight();
        }
        getImageMatrix().mapPoints(pts);
        for (int i = 0; i < 8; i += 2) {
            // The image matrix does not include padding, so the padding is added afterwards.
            pts[i] += getPaddingLeft();
            pts[i + 1] += getPaddingTop();
        }
        return pts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (quad == null || getDrawable() == null)
            return;
        float[] p = cornersOnView();
        float dp = getResources().getDisplayMetrics().density;
        paint.setColor(0xFFFF6F00);
        paint.setStrokeWidth(2 * dp);
        // top, right, bottom and left edge
        int[] edges = {0, 1, 1, 3, 3, 2, 2, 0};
        for (int e = 0; e < edges.length; e += 2)
            canvas.drawLine(p[2 * edges[e]], p[2 * edges[e] + 1], p[2 * edges[e + 1]], p[2 * edges[e + 1] + 1], paint);
        for (int i = 0; i < 8; i += 2)
            canvas.drawCircle(p[i], p[i + 1], 10 * dp, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (quad == null || getDrawable() == null)
            return super.onTouchEvent(event);
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // the corner nearest the finger, if it is within 40 dp
                float[] p = cornersOnView();
                // The 40 dp start acts as the limit, and each closer corner lowers it, so the
                // nearest corner in range wins; at density 2, a touch more than 80 px from every
                // corner grabs nothing.
                float nearest = 40 * getResources().getDisplayMetrics().density;
                dragged = -1;
                for (int i = 0; i < 4; i++) {
                    float distance = (float) Math.hypot(p[2 * i] - x, p[2 * i + 1] - y);
                    if (distance < nearest) {
                        nearest = distance;
                        dragged = i;
                    }
                }
                // Returning false on ACTION_DOWN means this view gets no further events of that
                // gesture.
                return dragged >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragged < 0)
                    return false;
                // back from view pixels to 0..1 of the picture, kept on the picture
                Matrix inverse = new Matrix();
                getImageMatrix().invert(inverse);
                float[] pt = {x - getPaddingLeft(), y - getPaddingTop()};
                inverse.mapPoints(pt);
                // Clamping keeps a finger dragged off the picture on its edge; for example, a
                // point at −30 px gives 0.
                float nx = Math.max(0F, Math.min(1F, pt[0] / getDrawable().getIntrinsicWidth()));
                float ny = Math.max(0F, Math.min(1F, pt[1] / getDrawable().getIntrinsicHeight()));
                setCorner(dragged, nx, ny);
                listener.onPositionChanged(nx, ny);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = -1;
                listener.onReleased();
                return true;
        }
        // Other actions, such as a second pointer, are consumed.
        return true;
    }
}
