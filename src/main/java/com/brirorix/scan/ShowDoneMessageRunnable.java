/*
 * Reuses the screen's single toast object with the donechnages string and makes doneImage visible;
 * HideViewRunnable hides it again.
 */
package com.brirorix.scan;

import android.view.View;

class ShowDoneMessageRunnable implements Runnable {
   final RotateScreen screen;

   ShowDoneMessageRunnable(RotateScreen screen) {
      this.screen = screen;
   }

   public void run() {
      this.screen.toast.setText(this.screen.getString(R.string.donechnages));
      this.screen.toast.show();
      this.screen.doneImage.setVisibility(View.VISIBLE);
   }
}
