/*
 * Starts Settings when row 0 of the list is tapped and Help for any other row, using the list
 * view's own context to launch it.
 */
package com.brirorix.scan;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {

    /** The menu rows are settings, then help. */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Context context = adapterView.getContext();
        context.startActivity(new Intent(context, position == 0 ? Settings.class : Help.class));
    }
}
