/*
 * Finds four-sided shapes in a camera frame on a background thread and shows the marked-up frame
 * in the paper camera's imageView. The native findSquaresInImage draws its result onto a copy of
 * the frame. The copy is converted to a bitmap and freed. camera.processing is cleared whether the
 * task finishes or is cancelled.
 */
package com.brirorix.scan;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

class PaperDetectTask extends AsyncTask<Mat, Void, Bitmap> {
    final CustomCameraPaper camera;

    PaperDetectTask(CustomCameraPaper camera) {
        this.camera = camera;
    }

    /**
     * The native code draws the four-sided shapes it finds on a copy of the frame.
     */
    @Override
    protected Bitmap doInBackground(Mat... frames) {
        // The native code draws into the Mat it is given, so it works on a clone and the frame
        // passed in stays unchanged.
        Mat mat = frames[0].clone();
        // The native address lets the native method work on this Mat in place.
        camera.findSquaresInImage(mat.getNativeObjAddr());
        Bitmap bm = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(mat, bm);
        // matToBitmap has already copied the pixels into bm, so the clone's native memory is freed
        // here rather than left for garbage collection.
        mat.release();
        return bm;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        camera.imageView.setImageBitmap(result);
        // Cleared only after the new bitmap is set.
        camera.processing = false;
    }

    @Override
    protected void onCancelled() {
        camera.processing = false;
    }
}
