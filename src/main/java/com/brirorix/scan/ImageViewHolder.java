/*
 * Caches a row's thumbnail ImageView so ScreenListAdapter skips findViewById on recycled rows.
 */
package com.brirorix.scan;

import android.widget.ImageView;

class ImageViewHolder {
   ImageView thumbnail;
   final ScreenListAdapter adapter;

   ImageViewHolder(ScreenListAdapter adapter) {
      this.adapter = adapter;
   }
}
