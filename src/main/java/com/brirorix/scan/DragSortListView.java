package com.brirorix.scan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A list whose rows are picked up with a long press: dropped elsewhere they move there, pulled
 * more than half the list's width sideways they are removed.
 */
public class DragSortListView extends ListView implements AdapterView.OnItemLongClickListener {
    static final int IDLE = 0;
    static final int REMOVING = 1;
    static final int DRAGGING = 2;

    int fromPosition;
    int dropPosition;
    int pivotPosition;
    int dragState = IDLE;
    /**
     * Top left corner of the float view in list coordinates; x is the sideways pull.
     */
    Point floatLocation = new Point();
    boolean useRemoveVelocity = true;
    float removeVelocityX;
    private Point touch = new Point();
    private int touchOffsetY;
    private int downX;
    private View floatView;
    private FloatViewManager floatViewManager;
    private DropListener dropListener;
    private PositionCallback removeListener;
    private VelocityTracker velocityTracker;

    interface DropListener {
        void drop(int from, int to);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list is its own long-press listener; a long press starts a drag.
        setOnItemLongClickListener(this);
    }

    public void setFloatViewManager(FloatViewManager manager) {
        floatViewManager = manager;
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setRemoveListener(PositionCallback listener) {
        removeListener = listener;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View row, int position, long id) {
        // No float view means the row cannot be dragged; returning false leaves the long press
        // unhandled.
        floatView = floatViewManager.createFloatView(position);
        if (floatView == null) {
            return false;
        }
        // The float view has no parent, so it is measured and laid out by hand at the row's size
        // before dispatchDraw draws it.
        floatView.measure(MeasureSpec.makeMeasureSpec(row.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(row.getHeight(), MeasureSpec.EXACTLY));
        floatView.layout(0, 0, row.getWidth(), row.getHeight());
        // All three start at the picked row, so a release without moving drops nothing.
        fromPosition = dropPosition = pivotPosition = position;
        floatLocation.set(row.getLeft(), row.getTop());
        // touch holds the press point, recorded by onTouchEvent before the long press fired. The
        // offset keeps the grip point under the finger.
        touchOffsetY = touch.y - row.getTop();
        downX = touch.x;
        // A fresh tracker per drag; it is recycled when the drag ends.
        velocityTracker = VelocityTracker.obtain();
        dragState = DRAGGING;
        invalidate();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Recorded before the state check so onItemLongClick sees where the finger is.
        touch.set((int) event.getX(), (int) event.getY());
        if (dragState != DRAGGING) {
            return super.onTouchEvent(event);
        }
        velocityTracker.addMovement(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            // x is the sideways pull from the press point; y keeps the grip offset.
            floatLocation.set(touch.x - downX, touch.y - touchOffsetY);
            updateFloatView(false);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Units of 1000 give the velocity in pixels per second.
            velocityTracker.computeCurrentVelocity(1000);
            removeVelocityX = velocityTracker.getXVelocity();
            // The tracker is not used again until the next long press obtains a new one.
            velocityTracker.recycle();
            // A pull of more than half the width either way removes the row: on a 1080 px wide
            // list, a pull past 540 px.
            if (Math.abs(floatLocation.x) > getWidth() / 2) {
                // A removed row has no drop place, so only its own row collapses.
                dropPosition = fromPosition;
                new CollapseHeightAnimation(this, 0.5F, 150).start();
            } else {
                removeFloatView();
                dragState = IDLE;
                // An unchanged position means the row went back where it was, so the listener is
                // not called.
                if (dropPosition != fromPosition) {
                    dropListener.drop(fromPosition, dropPosition);
                }
            }
        }
        return true;
    }

    /**
     * Redraws the float view at floatLocation; while dragging, the row under its middle becomes
     * the drop place.
     */
    void updateFloatView(boolean removing) {
        if (!removing) {
            // The list's middle column is probed, so a sideways pull does not change the drop row.
            int position = pointToPosition(getWidth() / 2, floatLocation.y + floatView.getHeight() / 2);
            // Between rows or past the end, the last valid drop row is kept.
            if (position != INVALID_POSITION) {
                dropPosition = position;
            }
            floatViewManager.dragFloatView(floatView, floatLocation, touch);
        }
        invalidate();
    }

    void removeFloatView() {
        floatViewManager.destroyFloatView(floatView);
        floatView = null;
        invalidate();
    }

    /**
     * The height a row settles at when a drag ends: none for the dragged row, which is removed.
     */
    int getChildHeight(int position, View row, boolean remeasure) {
        if (position == fromPosition) {
            return 0;
        }
        // An UNSPECIFIED height gives the row's natural height at the list's width.
        if (remeasure) {
            row.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            return row.getMeasuredHeight();
        }
        return row.getHeight();
    }

    /**
     * Ends a removal: the collapsed row view gets its height back for reuse, then the listener
     * takes the item out.
     */
    void completeRemove() {
        // getChildAt counts from the first visible row; it gives null when the row has scrolled
        // off.
        View row = getChildAt(fromPosition - getFirstVisiblePosition());
        if (row != null) {
            ViewGroup.LayoutParams params = row.getLayoutParams();
            // Row views are recycled, so the collapsed height is undone before the view shows
            // another item.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            row.setLayoutParams(params);
        }
        // With remove velocity the float view is still on screen here.
        if (floatView != null) {
            removeFloatView();
        }
        dragState = IDLE;
        // Called last, so the listener sees the drag finished and the row view restored.
        removeListener.onPositionChanged(fromPosition);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The float view is drawn after the rows, so it lies on top.
        super.dispatchDraw(canvas);
        if (floatView != null) {
            // save and restore keep the translation from affecting later drawing.
            canvas.save();
            canvas.translate(floatLocation.x, floatLocation.y);
            floatView.draw(canvas);
            canvas.restore();
        }
    }
}
