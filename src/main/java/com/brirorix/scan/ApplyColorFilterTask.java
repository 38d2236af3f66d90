/*
 * Stores increaseContrast of displayBitmap in lastBitmap between showRotating and hideRotating,
 * posts ShowColorImageUpdater to show it on the UI thread, and highlights the Color tool.
 */
package com.brirorix.scan;

class ApplyColorFilterTask implements Runnable {

   final RotateScreen screen;

   ApplyColorFilterTask(RotateScreen screen) {
      this.screen = screen;
   }

   public void run() {
      this.screen.showRotating();
      this.screen.lastBitmap = this.screen.increaseContrast(this.screen.displayBitmap);
      this.screen.runOnUiThread(new ShowColorImageUpdater(this));
      this.screen.highlightSelectedTool(R.id.ColorLinear);
      this.screen.hideRotating();
   }
}
