/*
 * Reruns CameraImage's quad detection for a given mode on a background thread and refreshes the
 * screen afterwards. Before the work starts, image.loaded is set and the progress bar shows. On
 * completion or cancel, loaded is cleared and the bar is hidden. After a completed run, updateQuad
 * and then bindListener run on the UI thread.
 */
package com.brirorix.scan;

import android.os.AsyncTask;
import android.view.View;

class ModeChangeTask extends AsyncTask<String, Void, Void> {
    final CameraImage image;

    ModeChangeTask(CameraImage cameraImage) {
        image = cameraImage;
    }

    @Override
    protected void onPreExecute() {
        image.loaded = true;
        image.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
    }

    /**
     * "full" takes the page's bounding box (quad type 1), "quad" the page's own four corners.
     */
    @Override
    protected Void doInBackground(String... modes) {
        // Any mode string other than "full" selects type 2.
        image.detectQuad(modes[0].equals("full") ? 1 : 2);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // The new quad is applied before bindListener runs.
        image.updateQuad();
        image.bindListener();
        image.loaded = false;
        image.findViewById(R.id.progressBar1).setVisibility(View.GONE);
    }

    @Override
    protected void onCancelled() {
        image.loaded = false;
        image.findViewById(R.id.progressBar1).setVisibility(View.GONE);
    }
}
