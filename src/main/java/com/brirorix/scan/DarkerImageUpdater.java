/*
 * Displays screen.lastBitmap in cameraRotateImage; ApplyDarkerTask posts it to the UI thread after
 * computing the bitmap.
 */
package com.brirorix.scan;

class DarkerImageUpdater implements Runnable {
   final ApplyDarkerTask task;

   DarkerImageUpdater(ApplyDarkerTask task) {
      this.task = task;
   }

   public void run() {
      this.task.screen.cameraRotateImage.setImageBitmap(this.task.screen.lastBitmap);
   }
}
