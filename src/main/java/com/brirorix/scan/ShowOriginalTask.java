/*
 * Points lastBitmap at the very displayBitmap object, posts ShowOriginalImageUpdater to show it
 * and highlights the Original tool, between showRotating and hideRotating.
 */
package com.brirorix.scan;

class ShowOriginalTask implements Runnable {
   final RotateScreen screen;

   ShowOriginalTask(RotateScreen screen) {
      this.screen = screen;
   }

   public void run() {
      this.screen.showRotating();
      this.screen.lastBitmap = this.screen.displayBitmap;
      this.screen.runOnUiThread(new ShowOriginalImageUpdater(this));
      this.screen.highlightSelectedTool(R.id.OriginalLinear);
      this.screen.hideRotating();
   }
}
