/*
 * Click handler that starts the system camera to capture into a PNG file named by the current
 * millisecond time, inside the "Intelligent Scan" folder on external storage. Before dismissing
 * the dialog it records camera as the source, both in AppState and on the activity.
 */
package com.brirorix.scan;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;

class CameraCaptureListener implements View.OnClickListener {
    final Scan scan;
    final android.support.v7.app.AlertDialog dialog;

    CameraCaptureListener(Scan scanActivity, android.support.v7.app.AlertDialog dialog) {
        scan = scanActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AppState.currentImagePath = "camera";
        scan.fromCamera = true;
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The folder is created first so that the capture has an existing directory to write into.
        File dir = new File(Environment.getExternalStorageDirectory(), "/Intelligent Scan/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(Environment.getExternalStorageDirectory() + "/Intelligent Scan/" + System.currentTimeMillis() + ".png");
        // The Uri is kept on the activity so the result for request code 100 can find the file;
        // "output" is the extra the capture intent reads as its target.
        scan.cameraUri = Uri.fromFile(file);
        intent.putExtra("output", scan.cameraUri);
        scan.startActivityForResult(intent, 100);
        dialog.dismiss();
    }
}
