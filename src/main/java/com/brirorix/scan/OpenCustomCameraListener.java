/*
 * Click handler that dismisses its dialog and starts an activity. The activity is CustomCamera
 * unless another class was given to the second constructor.
 */
package com.brirorix.scan;

import android.content.Intent;
import android.view.View;

class OpenCustomCameraListener implements View.OnClickListener {
    final Scan scan;
    final android.support.v7.app.AlertDialog dialog;
    Class<?> screen = CustomCamera.class;

    OpenCustomCameraListener(Scan scanActivity, android.support.v7.app.AlertDialog dialog) {
        scan = scanActivity;
        this.dialog = dialog;
    }

    /** Opens the given camera screen in place of the live camera. */
    OpenCustomCameraListener(Scan scanActivity, android.support.v7.app.AlertDialog dialog, Class<?> screen) {
        this(scanActivity, dialog);
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(scan, screen);
        scan.startActivity(intent);
    }
}
