/*
 * Forwards a click to the Help screen's back handling.
 */
package com.brirorix.scan;

import android.view.View;

class HelpBackClickListener implements View.OnClickListener {
   final Help helpScreen;

   HelpBackClickListener(Help help) {
      this.helpScreen = help;
   }

   public void onClick(View view) {
      this.helpScreen.onBackPressed();
   }
}
