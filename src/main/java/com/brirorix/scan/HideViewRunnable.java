/*
 * Makes the screen's doneImage invisible, reversing ShowDoneMessageRunnable.
 */
package com.brirorix.scan;

import android.view.View;

class HideViewRunnable implements Runnable {
   final RotateScreen screen;

   HideViewRunnable(RotateScreen screen) {
      this.screen = screen;
   }

   public void run() {
      this.screen.doneImage.setVisibility(View.INVISIBLE);
   }
}
