package com.brirorix.scan;

import android.content.Context;
import android.graphics.Bitmap;

class ApplyAutoFilterTask implements Runnable {
   final RotateScreen screen;

   ApplyAutoFilterTask(RotateScreen screen) {
      this.screen = screen;
   }

   /**
    * Contrast is enhanced off the UI thread; the result is posted to the image view and the Auto
    * tool is highlighted.
    */
   public void run() {
      this.screen.showRotating();
      Bitmap source = this.screen.displayBitmap;
      Context context = this.screen.getApplicationContext();
      this.screen.lastBitmap = RotateScreen.enhanceContrast(source, context);
      this.screen.runOnUiThread(new ShowAutoImageUpdater(this));
      this.screen.highlightSelectedTool(Integer.valueOf(R.id.AutoLinear));
      this.screen.hideRotating();
   }
}
