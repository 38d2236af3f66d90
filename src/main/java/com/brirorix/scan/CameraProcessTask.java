package com.brirorix.scan;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import org.opencv.core.Mat;

/**
 * Finds the page in one camera frame off the UI thread and shows its outline over the preview.
 */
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
        // The outline's pixels have alpha 0 and add their colour over the preview; a dithered draw
        // would clamp them to nothing, so it is shown without dither.
        BitmapDrawable drawable = new BitmapDrawable(camera.getResources(), outline);
        drawable.setDither(false);
        camera.imageView.setImageDrawable(drawable);
        // processing is reset both here and on cancel, so it never stays set after a task ends.
        camera.processing = false;
    }

    @Override
    protected void onCancelled() {
        camera.processing = false;
    }
}
