/*
 * Clears the Scan activity's scanBusy flag when run.
 */
package com.brirorix.scan;

class ScanStateResetRunnable implements Runnable {
    final Scan scan;

    ScanStateResetRunnable(Scan scanActivity) {
        scan = scanActivity;
    }

    @Override
    public void run() {
        scan.scanBusy = false;
    }
}
