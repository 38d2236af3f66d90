/*
 * Carries a result's request code and Uri onto a worker thread and hands both to Scan.openResult,
 * which does all the work.
 */
package com.brirorix.scan;

import android.net.Uri;

class ScanResultTask implements Runnable {
    final Scan scan;
    final int requestCode;
    final Uri uri;

    ScanResultTask(Scan scanActivity, int requestCode, Uri uri) {
        scan = scanActivity;
        this.requestCode = requestCode;
        this.uri = uri;
    }

    @Override
    public void run() {
        scan.openResult(requestCode, uri);
    }
}
