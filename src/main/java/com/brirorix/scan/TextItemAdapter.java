/*
 * Shows an array of strings as plain white TextViews in a list. getView builds a new TextView for
 * every row and ignores both convertView and the resource layout given to the constructor.
 */
package com.brirorix.scan;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class TextItemAdapter extends ArrayAdapter {
   final Activity screen;

   TextItemAdapter(Activity screen, Context context, int resource, String[] items) {
      super(context, resource, items);
      this.screen = screen;
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      String item = (String)this.getItem(position);
      TextView textView = new TextView(this.screen);
      textView.setText(item);
      // The position is kept as the view's tag; single-argument setTextSize uses scaled pixels,
      // while the padding values are raw pixels.
      textView.setTag(position);
      textView.setTextSize(17.0F);
      textView.setPadding(20, 20, 10, 20);
      textView.setTextColor(Color.WHITE);
      return textView;
   }
}
