/*
 * Displays screen.lastBitmap in cameraRotateImage; ApplyAutoFilterTask posts it to the UI thread
 * after computing the bitmap.
 */
package com.brirorix.scan;

class ShowAutoImageUpdater implements Runnable {
   final ApplyAutoFilterTask task;

   ShowAutoImageUpdater(ApplyAutoFilterTask task) {
      this.task = task;
   }

   public void run() {
      this.task.screen.cameraRotateImage.setImageBitmap(this.task.screen.lastBitmap);
   }
}
