/*
 * Saves the current image as a new document named after the current time: it formats a timestamp,
 * records it with the chosen path in the "doc" preferences, stores a scan and its path in
 * documentStore, then opens DocumentImagesList and closes the screen and the dialog.
 */
package com.brirorix.scan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class SaveDocumentDialogListener implements View.OnClickListener {
   final RotateScreen screen;
   final Dialog dialog;

   SaveDocumentDialogListener(RotateScreen screen, Dialog dialog) {
      this.screen = screen;
      this.dialog = dialog;
   }

   public void onClick(View view) {
      // The pattern gives an unpadded day, short month name, four-digit year and 24-hour time to
      // the second, in the default locale and time zone; two saves within the same second get
      // identical names.
      SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yyyy HH:mm:ss");
      String now = dateFormat.format(Calendar.getInstance().getTime());
      // saveAction picks the path as in DocumentItemClickListener: "crop", "rotate", or imagePath
      // otherwise; the timestamp serves as both document name and date.
      if(AppState.saveAction.equals("crop")) {
         this.screen.getSharedPreferences("doc", Context.MODE_PRIVATE).edit().putString("p", now).putString("b", this.screen.croppedPath).putString("d", now).commit();
         this.screen.documentStore.addScan(new ScanData(now, this.screen.croppedPath, now));
         this.screen.documentStore.addPath(this.screen.croppedPath);
      } else if(AppState.saveAction.equals("rotate")) {
         this.screen.getSharedPreferences("doc", Context.MODE_PRIVATE).edit().putString("p", now).putString("b", this.screen.sharePath).putString("d", now).commit();
         this.screen.documentStore.addScan(new ScanData(now, this.screen.sharePath, now));
         this.screen.documentStore.addPath(this.screen.sharePath);
      } else {
         this.screen.getSharedPreferences("doc", Context.MODE_PRIVATE).edit().putString("p", now).putString("b", this.screen.imagePath).putString("d", now).commit();
         this.screen.documentStore.addScan(new ScanData(now, this.screen.imagePath, now));
         this.screen.documentStore.addPath(this.screen.imagePath);
      }

      Intent intent = new Intent(this.screen, DocumentImagesList.class);
      this.screen.startActivity(intent);
      this.screen.finish();
      this.dialog.dismiss();
   }
}
