package com.brirorix.scan;

import android.view.View;

/**
 * Holds the crop screen; clicks act on its quad.
 */
class SmallClickListener implements View.OnClickListener {
    final CameraImage image;

    SmallClickListener(CameraImage cameraImage) {
        image = cameraImage;
    }

    /** The crop area goes back to the whole picture. */
    @Override
    public void onClick(View view) {
        image.resetQuad();
    }
}
