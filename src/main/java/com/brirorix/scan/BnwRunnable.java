/*
 * Background job that turns the displayed bitmap into a binary image, stores it in lastBitmap,
 * hands the view refresh to the UI thread and highlights the black-and-white tool.
 */
package com.brirorix.scan;

class BnwRunnable implements Runnable {
    final RotateScreen screen;

    BnwRunnable(RotateScreen rotateScreen) {
        screen = rotateScreen;
    }

    @Override
    public void run() {
        screen.showRotating();
        screen.lastBitmap = screen.toBinary(screen.displayBitmap);
        screen.runOnUiThread(new BnwViewUpdater(this));
        screen.highlightSelectedTool(R.id.BNWLinear);
        screen.hideRotating();
    }
}
