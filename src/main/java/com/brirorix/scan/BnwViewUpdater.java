/*
 * UI-thread step that shows the binary result kept in lastBitmap on the rotate screen's image
 * view.
 */
package com.brirorix.scan;

class BnwViewUpdater implements Runnable {
    final BnwRunnable task;

    BnwViewUpdater(BnwRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.screen.cameraRotateImage.setImageBitmap(task.screen.lastBitmap);
    }
}
