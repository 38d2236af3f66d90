/*
 * Creates and shows a ProgressDialog with an empty title and the pleasewait string, storing it in
 * progressDialog so the dismiss runnables can close it.
 */
package com.brirorix.scan;

import android.app.ProgressDialog;

class ShowProgressRunnable implements Runnable {
   final RotateScreen screen;

   ShowProgressRunnable(RotateScreen screen) {
      this.screen = screen;
   }

   public void run() {
      this.screen.progressDialog = ProgressDialog.show(this.screen, "", this.screen.getString(R.string.pleasewait));
   }
}
