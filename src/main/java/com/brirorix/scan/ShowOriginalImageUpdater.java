/*
 * Displays screen.lastBitmap in cameraRotateImage; ShowOriginalTask posts it to the UI thread
 * after setting the bitmap.
 */
package com.brirorix.scan;

class ShowOriginalImageUpdater implements Runnable {
   final ShowOriginalTask task;

   ShowOriginalImageUpdater(ShowOriginalTask task) {
      this.task = task;
   }

   public void run() {
      this.task.screen.cameraRotateImage.setImageBitmap(this.task.screen.lastBitmap);
   }
}
