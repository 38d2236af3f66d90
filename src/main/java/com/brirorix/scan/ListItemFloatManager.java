/*
 * Builds the floating image shown while a ListView row is dragged. createFloatView copies the
 * row's drawing cache into a private bitmap and shows it in one reused ImageView sized like the
 * row. destroyFloatView clears that view and recycles the bitmap, so each destroy must follow a
 * create that returned a view. Moving the float view needs no work here.
 */
package com.brirorix.scan;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

public class ListItemFloatManager implements FloatViewManager {
    private Bitmap bitmap;
    private int backgroundColor = Color.BLACK;
    private ImageView imageView;
    private ListView listView;

    public ListItemFloatManager(ListView listView) {
        this.listView = listView;
    }

    @Override
    public View createFloatView(int position) {
        // Turns an adapter position into a child index by adding the header count and subtracting
        // the first visible position. Example: 1 header, position 5 and first visible 3 give child
        // 3. A row that is off screen yields null.
        View itemView = this.listView.getChildAt((this.listView.getHeaderViewsCount() + position) - this.listView.getFirstVisiblePosition());
        if (itemView == null) {
            return null;
        }
        itemView.setPressed(false);
        // The cache is on only long enough to copy it; createBitmap makes a copy that survives
        // disabling the cache.
        itemView.setDrawingCacheEnabled(true);
        this.bitmap = Bitmap.createBitmap(itemView.getDrawingCache());
        itemView.setDrawingCacheEnabled(false);
        // The ImageView is built once and reused for every drag.
        if (this.imageView == null) {
            this.imageView = new ImageView(this.listView.getContext());
        }
        this.imageView.setBackgroundColor(this.backgroundColor);
        this.imageView.setPadding(0, 0, 0, 0);
        this.imageView.setImageBitmap(this.bitmap);
        this.imageView.setLayoutParams(new ViewGroup.LayoutParams(itemView.getWidth(), itemView.getHeight()));
        return this.imageView;
    }

    @Override
    public void dragFloatView(View floatView, Point position, Point touch) {
    }

    @Override
    public void destroyFloatView(View floatView) {
        ((ImageView) floatView).setImageDrawable(null);
        this.bitmap.recycle();
        this.bitmap = null;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
