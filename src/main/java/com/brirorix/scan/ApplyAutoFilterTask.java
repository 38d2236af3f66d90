/*
 * Stores enhanceContrast of displayBitmap in lastBitmap, posts ShowAutoImageUpdater to show it on
 * the UI thread and highlights the Auto tool; starting from displayBitmap keeps filters from
 * stacking.
 */
package com.brirorix.scan;

class ApplyAutoFilterTask implements Runnable {
   final RotateScreen screen;

   ApplyAutoFilterTask(RotateScreen screen) {
      this.screen = screen;
   }

   public void run() {
      this.screen.showRotating();
      this.screen.lastBitmap = RotateScreen.enhanceContrast(this.screen.displayBitmap, this.screen.getApplicationContext());
      this.screen.runOnUiThread(new ShowAutoImageUpdater(this));
      this.screen.highlightSelectedTool(R.id.AutoLinear);
      this.screen.hideRotating();
   }
}
