package com.brirorix.scan;

import android.view.View;

/**
 * Listener for the cancel control of CustomCameraPaper.
 */
class PaperBackClickListener implements View.OnClickListener {
    final CustomCameraPaper camera;

    PaperBackClickListener(CustomCameraPaper camera) {
        this.camera = camera;
    }

    /**
     * Cancel acts like the back button and closes the camera.
     */
    public void onClick(View view) {
        camera.onBackPressed();
    }
}
