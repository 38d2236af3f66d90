/*
 * On click, runs the screen's back handling and then calls finish() on the same screen.
 */
package com.brirorix.scan;

import android.view.View;

class BackAndFinishClickListener implements View.OnClickListener {
   final RotateScreen screen;

   BackAndFinishClickListener(RotateScreen screen) {
      this.screen = screen;
   }

   public void onClick(View view) {
      this.screen.onBackPressed();
      this.screen.finish();
   }
}
