package com.brirorix.scan;

import android.view.View;

/**
 * Listener for the cancel control of CustomCamera; it keeps the activity it closes.
 */
class CameraBackClickListener implements View.OnClickListener {
    final CustomCamera camera;

    CameraBackClickListener(CustomCamera camera) {
        this.camera = camera;
    }

    /**
     * Cancel acts like the back button and closes the camera.
     */
    public void onClick(View view) {
        camera.onBackPressed();
    }
}
