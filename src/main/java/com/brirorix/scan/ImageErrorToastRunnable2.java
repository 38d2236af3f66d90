package com.brirorix.scan;

import android.widget.Toast;

class ImageErrorToastRunnable2 implements Runnable {
   final ImageHandleIntent imageActivity;

   ImageErrorToastRunnable2(ImageHandleIntent imageActivity) {
      this.imageActivity = imageActivity;
   }

   /**
    * Long-duration toast saying the image could not be used.
    */
   public void run() {
      Toast toast = Toast.makeText(this.imageActivity, "Unable to use image. Try again.", 1);
      toast.show();
   }
}
