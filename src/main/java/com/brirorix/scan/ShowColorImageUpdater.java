/*
 * Displays screen.lastBitmap in cameraRotateImage; ApplyColorFilterTask posts it to the UI thread
 * after computing the bitmap.
 */
package com.brirorix.scan;

class ShowColorImageUpdater implements Runnable {
   final ApplyColorFilterTask task;

   ShowColorImageUpdater(ApplyColorFilterTask task) {
      this.task = task;
   }

   public void run() {
      this.task.screen.cameraRotateImage.setImageBitmap(this.task.screen.lastBitmap);
   }
}
