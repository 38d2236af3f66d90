/*
 * Shows a long toast on the image-handling activity saying the image could not be used.
 */
package com.brirorix.scan;

import android.widget.Toast;

class ImageErrorToastRunnable implements Runnable {
   final ImageHandleIntent imageActivity;

   ImageErrorToastRunnable(ImageHandleIntent imageActivity) {
      this.imageActivity = imageActivity;
   }

   public void run() {
      Toast.makeText(this.imageActivity, "Unable to use image. Try again.", Toast.LENGTH_LONG).show();
   }
}
