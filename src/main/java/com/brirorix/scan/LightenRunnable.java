/*
 * Background job that lightens the displayed bitmap and stores it in lastBitmap. It hands the view
 * refresh to the UI thread and highlights the lighten tool, between showing and hiding the
 * rotating indicator.
 */
package com.brirorix.scan;

class LightenRunnable implements Runnable {
    final RotateScreen screen;

    LightenRunnable(RotateScreen rotateScreen) {
        screen = rotateScreen;
    }

    @Override
    public void run() {
        screen.showRotating();
        screen.lastBitmap = screen.lighten(screen.displayBitmap);
        screen.runOnUiThread(new LightenViewUpdater(this));
        screen.highlightSelectedTool(R.id.LightenLinear);
        screen.hideRotating();
    }
}
