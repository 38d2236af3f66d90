/*
 * Runnable that shows a long toast telling the user the chosen image could not be used.
 */
package com.brirorix.scan;

import android.widget.Toast;

class ImageErrorRunnable implements Runnable {
    final Scan scan;

    ImageErrorRunnable(Scan scanActivity) {
        scan = scanActivity;
    }

    @Override
    public void run() {
        Toast.makeText(scan, "Unable to use image. Try again.", Toast.LENGTH_LONG).show();
    }
}
