/*
 * Shows the screen's menuPopup as a drop-down anchored to the clicked view, shifted 5 pixels
 * right.
 */
package com.brirorix.scan;

import android.view.View;

class ShowPopupClickListener implements View.OnClickListener {
   final RotateScreen screen;

   ShowPopupClickListener(RotateScreen screen) {
      this.screen = screen;
   }

   public void onClick(View view) {
      this.screen.menuPopup.showAsDropDown(view, 5, 0);
   }
}
