/*
 * Displays screen.lastBitmap in cameraRotateImage; ApplyPrintFilterTask posts it to the UI thread
 * after computing the bitmap.
 */
package com.brirorix.scan;

class ShowPrintImageUpdater implements Runnable {
   final ApplyPrintFilterTask task;

   ShowPrintImageUpdater(ApplyPrintFilterTask task) {
      this.task = task;
   }

   public void run() {
      this.task.screen.cameraRotateImage.setImageBitmap(this.task.screen.lastBitmap);
   }
}
