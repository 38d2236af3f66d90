package com.brirorix.scan;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

class SaveRotatedImageTask implements Runnable {
   final RotateScreen screen;

   SaveRotatedImageTask(RotateScreen screen) {
      this.screen = screen;
   }

   /**
    * For "grid" or unset scan types the old file is deleted and the new one replaces it in the
    * store.
    */
   public void run() {
      this.screen.showRotating();
      if(AppState.scanType.equals("grid") || AppState.scanType.equals("")) {
         File oldFile = new File(this.screen.imagePath);
         oldFile.delete();
         this.screen.scanMediaFile(this.screen.imagePath);
      }

      try {
         // Written as PNG; quality 100 has no effect on PNG.
         this.screen.lastBitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(Environment.getExternalStorageDirectory().toString() + "/Intelligent Scan/Intelligent ScanRotate/" + this.screen.fileName));
      } catch (FileNotFoundException e) {
         e.printStackTrace();
      }

      this.screen.sharePath = Environment.getExternalStorageDirectory().toString() + "/Intelligent Scan/Intelligent ScanRotate/" + this.screen.fileName;
      AppState.saveAction = "rotate";
      if(AppState.scanType.equals("grid") || AppState.scanType.equals("")) {
         this.screen.documentStore.replacePath(this.screen.imagePath, this.screen.sharePath);
      }

      if(AppState.scanType.equals("document")) {
         ;
      }

      this.screen.imagePath = this.screen.sharePath;
      this.screen.scanMediaFile(this.screen.imagePath);
      this.screen.runOnUiThread(new DismissSaveDialogRunnable(this));
      // onImageSaved is called from this background thread, not the UI thread.
      this.screen.onImageSaved();
   }
}
