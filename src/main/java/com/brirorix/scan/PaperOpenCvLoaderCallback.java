package com.brirorix.scan;

import android.content.Context;

import org.opencv.android.BaseLoaderCallback;

/**
 * Told by the OpenCV loader whether the library is ready for CustomCameraPaper.
 */
class PaperOpenCvLoaderCallback extends BaseLoaderCallback {
    final CustomCameraPaper camera;

    PaperOpenCvLoaderCallback(CustomCameraPaper camera, Context context) {
        super(context);
        this.camera = camera;
    }

    /**
     * Starts the camera once OpenCV is loaded; without OpenCV the screen cannot work and closes.
     */
    @Override
    public void onManagerConnected(int status) {
        if (status == BaseLoaderCallback.SUCCESS) {
            // enableView starts the camera preview, which needs OpenCV loaded.
            camera.cameraView.enableView();
        } else {
            camera.finish();
        }
    }
}
