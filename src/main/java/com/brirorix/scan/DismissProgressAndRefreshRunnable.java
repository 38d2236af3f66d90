/*
 * Dismisses the screen's current progressDialog, then calls the screen's showProgress on the same
 * thread.
 */
package com.brirorix.scan;

class DismissProgressAndRefreshRunnable implements Runnable {
   final RotateScreen screen;

   DismissProgressAndRefreshRunnable(RotateScreen screen) {
      this.screen = screen;
   }

   public void run() {
      this.screen.progressDialog.dismiss();
      this.screen.showProgress();
   }
}
