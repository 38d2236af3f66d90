package com.brirorix.scan;

class LightenRunnable implements Runnable {
    final RotateScreen screen;

    LightenRunnable(RotateScreen rotateScreen) {
        screen = rotateScreen;
    }

    @Override
    public void run() {
        screen.showRotating();
        // Lightening always starts from displayBitmap, not from the previous filter's output.
        screen.lastBitmap = screen.lighten(screen.displayBitmap);
        screen.runOnUiThread(new LightenViewUpdater(this));
        RotateScreen.access$200(screen, R.id.LightenLinear);
        screen.hideRotating();
    }
}
