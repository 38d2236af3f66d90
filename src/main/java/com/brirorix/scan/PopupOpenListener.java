/*
 * Click handler that drops the activity's popup menu below the clicked view, shifted 5 pixels
 * right.
 */
package com.brirorix.scan;

import android.view.View;

class PopupOpenListener implements View.OnClickListener {
    final Scan scan;

    PopupOpenListener(Scan scanActivity) {
        scan = scanActivity;
    }

    @Override
    public void onClick(View v) {
        scan.popupMenu.showAsDropDown(v, 5, 0);
    }
}
