/*
 * UI-thread step that shows the lightened bitmap from lastBitmap in the rotate screen's image
 * view.
 */
package com.brirorix.scan;

class LightenViewUpdater implements Runnable {
    final LightenRunnable task;

    LightenViewUpdater(LightenRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.screen.cameraRotateImage.setImageBitmap(task.screen.lastBitmap);
    }
}
