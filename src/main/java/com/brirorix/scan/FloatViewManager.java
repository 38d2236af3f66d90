package com.brirorix.scan;

import android.graphics.Point;
import android.view.View;

/**
 * Makes the view that DragSortListView draws under the finger while a row is dragged.
 */
public interface FloatViewManager {
    /**
     * Null means the row cannot be dragged.
     */
    View createFloatView(int position);

    void dragFloatView(View floatView, Point position, Point touch);

    void destroyFloatView(View floatView);
}
