/*
 * Stores darken of displayBitmap in lastBitmap, posts DarkerImageUpdater to show it on the UI
 * thread, and highlights the Darker tool, all between showRotating and hideRotating.
 */
package com.brirorix.scan;

class ApplyDarkerTask implements Runnable {
   final RotateScreen screen;

   ApplyDarkerTask(RotateScreen screen) {
      this.screen = screen;
   }

   public void run() {
      this.screen.showRotating();
      this.screen.lastBitmap = this.screen.darken(this.screen.displayBitmap);
      this.screen.runOnUiThread(new DarkerImageUpdater(this));
      this.screen.highlightSelectedTool(R.id.DarkerLinear);
      this.screen.hideRotating();
   }
}
