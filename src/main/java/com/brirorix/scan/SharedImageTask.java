/*
 * Calls ImageHandleIntent.copySharedImage for the given Uri, so the copy can run on a thread other
 * than the UI thread.
 */
package com.brirorix.scan;

import android.net.Uri;

class SharedImageTask implements Runnable {
    final ImageHandleIntent imageActivity;
    final Uri uri;

    SharedImageTask(ImageHandleIntent imageActivity, Uri uri) {
        this.imageActivity = imageActivity;
        this.uri = uri;
    }

    @Override
    public void run() {
        imageActivity.copySharedImage(uri);
    }
}
