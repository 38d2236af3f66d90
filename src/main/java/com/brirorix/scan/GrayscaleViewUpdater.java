/*
 * UI-thread step that puts the grayscale result from lastBitmap into the rotate screen's image
 * view.
 */
package com.brirorix.scan;

class GrayscaleViewUpdater implements Runnable {
    final GrayscaleRunnable task;

    GrayscaleViewUpdater(GrayscaleRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.screen.cameraRotateImage.setImageBitmap(task.screen.lastBitmap);
    }
}
