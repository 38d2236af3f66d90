package com.brirorix.scan;

import android.widget.Toast;

class ImageErrorRunnable implements Runnable {
    final Scan scan;

    ImageErrorRunnable(Scan scanActivity) {
        scan = scanActivity;
    }

    @Override
    public void run() {
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(scan, "Unable to use image. Try again.", 1).show();
    }
}
