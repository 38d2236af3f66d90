/*
 * Stores applyAdaptiveThreshold of displayBitmap in lastBitmap, posts ShowPrintImageUpdater to
 * show it on the UI thread and highlights the Print tool; each filter starts from displayBitmap,
 * so results don't stack.
 */
package com.brirorix.scan;

class ApplyPrintFilterTask implements Runnable {
   final RotateScreen screen;

   ApplyPrintFilterTask(RotateScreen screen) {
      this.screen = screen;
   }

   public void run() {
      this.screen.showRotating();
      this.screen.lastBitmap = this.screen.applyAdaptiveThreshold(this.screen.displayBitmap);
      this.screen.runOnUiThread(new ShowPrintImageUpdater(this));
      this.screen.highlightSelectedTool(R.id.PrintLinear);
      this.screen.hideRotating();
   }
}
