/*
 * Click handler that opens a chooser for any image type through GET_CONTENT and records gallery as
 * the source, both in AppState and on the activity. It then dismisses the dialog; the pick returns
 * to Scan under its galleryRequestCode.
 */
package com.brirorix.scan;

import android.content.Intent;
import android.view.View;

class GalleryPickListener implements View.OnClickListener {
    final Scan scan;
    final android.support.v7.app.AlertDialog dialog;

    GalleryPickListener(Scan scanActivity, android.support.v7.app.AlertDialog dialog) {
        scan = scanActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AppState.currentImagePath = "gallery";
        scan.fromCamera = false;
        Intent bgIntent = new Intent();
        bgIntent.setType("image/*");
        bgIntent.setAction("android.intent.action.GET_CONTENT");
        scan.startActivityForResult(Intent.createChooser(bgIntent, "Select File"), scan.galleryRequestCode);
        dialog.dismiss();
    }
}
