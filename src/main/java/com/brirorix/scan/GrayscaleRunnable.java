/*
 * Background job that converts the displayed bitmap with the static RotateScreen.toGrayscale and
 * keeps the result in lastBitmap. It posts the view refresh to the UI thread and highlights the
 * grayscale tool.
 */
package com.brirorix.scan;

class GrayscaleRunnable implements Runnable {
    final RotateScreen screen;

    GrayscaleRunnable(RotateScreen rotateScreen) {
        screen = rotateScreen;
    }

    @Override
    public void run() {
        screen.showRotating();
        screen.lastBitmap = RotateScreen.toGrayscale(screen.displayBitmap);
        screen.runOnUiThread(new GrayscaleViewUpdater(this));
        screen.highlightSelectedTool(R.id.GrayscaleLinear);
        screen.hideRotating();
    }
}
