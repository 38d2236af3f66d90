package com.brirorix.scan;

import android.content.Intent;
import android.view.View;

class OpenCustomCameraListener implements View.OnClickListener {
    final Scan scan;
    final android.support.v7.app.AlertDialog dialog;

    OpenCustomCameraListener(Scan scanActivity, android.support.v7.app.AlertDialog dialog) {
        scan = scanActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before the camera screen starts.
        dialog.dismiss();
        Intent intent = new Intent(scan, CustomCamera.class);
        scan.startActivity(intent);
    }
}
