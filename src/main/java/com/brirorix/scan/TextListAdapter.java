/*
 * ArrayAdapter of strings whose rows are built in code instead of from the layout resource. Each
 * row is a new white TextView holding the item text and tagged with its position.
 */
package com.brirorix.scan;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class TextListAdapter extends ArrayAdapter {
    final Scan scan;

    TextListAdapter(Scan scanActivity, Context context, int resource, String[] items) {
        super(context, resource, items);
        scan = scanActivity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String item = (String) getItem(position);
        TextView tv = new TextView(scan);
        tv.setText(item);
        tv.setTag(position);
        // The float overload of setTextSize uses scaled pixels, while the padding values are raw
        // pixels.
        tv.setTextSize(17.0f);
        tv.setPadding(20, 20, 10, 20);
        tv.setTextColor(Color.WHITE);
        return tv;
    }
}
