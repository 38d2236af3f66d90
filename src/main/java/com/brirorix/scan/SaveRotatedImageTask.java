package com.brirorix.scan;

import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class SaveRotatedImageTask implements Runnable {
   final RotateScreen screen;

   SaveRotatedImageTask(RotateScreen screen) {
      this.screen = screen;
   }

   /**
    * For "grid" or unset scan types the old file is deleted and the new one replaces it in the
    * store, once the new one is written.
    */
   public void run() {
      this.screen.showRotating();
      String rotated = Environment.getExternalStorageDirectory().toString() + "/Intelligent Scan/Intelligent ScanRotate/" + this.screen.fileName;
      try (FileOutputStream out = new FileOutputStream(rotated)) {
         // Written as PNG; quality 100 has no effect on PNG.
         this.screen.lastBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      } catch (IOException e) {
         // Nothing is deleted or replaced when the new file could not be written.
         this.screen.hideRotating();
         this.screen.runOnUiThread(new DismissSaveDialogRunnable(this));
         this.screen.runOnUiThread(() -> Toast.makeText(this.screen, "Could not save the picture", Toast.LENGTH_SHORT).show());
         return;
      }

      // The old file goes once the new one is written, unless the new one took its name.
      if((AppState.scanType.equals("grid") || AppState.scanType.equals("")) && !rotated.equals(this.screen.imagePath)) {
         File oldFile = new File(this.screen.imagePath);
         oldFile.delete();
         this.screen.scanMediaFile(this.screen.imagePath);
      }

      this.screen.sharePath = rotated;
      AppState.saveAction = "rotate";
      if(AppState.scanType.equals("grid") || AppState.scanType.equals("")) {
         this.screen.documentStore.replacePath(this.screen.imagePath, this.screen.sharePath);
      }

      this.screen.imagePath = this.screen.sharePath;
      this.screen.scanMediaFile(this.screen.imagePath);
      this.screen.runOnUiThread(new DismissSaveDialogRunnable(this));
      // onImageSaved is called from this background thread, not the UI thread.
      this.screen.onImageSaved();
   }
}
