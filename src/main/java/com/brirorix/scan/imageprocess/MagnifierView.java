/*
 * Draws a bitmap at twice its size, centred on a fractional point, with an orange ring in the
 * middle of the view. setBitmap and setPosition store the state and request a redraw; onDraw needs
 * a bitmap to be set first.
 */
package com.brirorix.scan.imageprocess;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the picture at twice its size around one point, ringed in the middle.
 */
public class MagnifierView extends View {
    private Bitmap bitmap;
    private float x, y;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MagnifierView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    /** The point to show, as 0..1 of the picture's width and height. */
    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        // The point is moved to the origin, doubled around it, then moved to the view's centre: x
        // 0.5 of an 800 px bitmap in a 200 px view gives −400, still 0 after scaling, then +100,
        // the centre.
        matrix.setTranslate(-x * bitmap.getWidth(), -y * bitmap.getHeight());
        matrix.postScale(2F, 2F);
        matrix.postTranslate(getWidth() / 2F, getHeight() / 2F);
        canvas.drawBitmap(bitmap, matrix, null);
        float dp = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * dp);
        paint.setColor(0xFFFF6F00);
        canvas.drawCircle(getWidth() / 2F, getHeight() / 2F, 8 * dp, paint);
    }
}
