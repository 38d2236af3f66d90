/*
 * Dialog button handler that cancels its dialog, whichever button was pressed.
 */
package com.brirorix.scan;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final Share share;

    DialogCancelListener(Share shareActivity) {
        share = shareActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
