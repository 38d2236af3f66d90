/*
 * Shows a long toast on the image-handling activity saying the image could not be used.
 */
package com.brirorix.scan;

import android.widget.Toast;

class ImageErrorToastTask implements Runnable {
   final ImageHandleIntent imageActivity;

   ImageErrorToastTask(ImageHandleIntent imageActivity) {
      this.imageActivity = imageActivity;
   }

   public void run() {
      Toast.makeText(this.imageActivity, "Unable to use image. Try again.", Toast.LENGTH_LONG).show();
   }
}
