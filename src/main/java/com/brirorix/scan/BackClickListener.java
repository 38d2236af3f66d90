/*
 * Routes a click on its view to CameraImage's onBackPressed, so the button acts like the device
 * back key.
 */
package com.brirorix.scan;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final CameraImage image;

    BackClickListener(CameraImage cameraImage) {
        image = cameraImage;
    }

    @Override
    public void onClick(View view) {
        image.onBackPressed();
    }
}
