package com.brirorix.scan;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import org.opencv.core.Mat;

class CameraProcessTask extends AsyncTask<Mat, Void, Bitmap> {
    final CustomCamera camera;

    CameraProcessTask(CustomCamera camera) {
        this.camera = camera;
    }

    /**
     * Looks for the page in the frame; mode 0 also stores its corners and keeps the frame.
     */
    @Override
    protected Bitmap doInBackground(Mat... frames) {
        return camera.processImage(frames[0], 0);
    }

    @Override
    protected void onPostExecute(Bitmap outline) {
        camera.imageView.setImageBitmap(outline);
        camera.processing = false;
    }

    @Override
    protected void onCancelled() {
        camera.processing = false;
    }
}
