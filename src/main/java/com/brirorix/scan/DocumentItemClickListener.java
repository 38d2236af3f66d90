/*
 * Adds the current image to an existing document chosen from a list: it gathers that document's
 * scan dates, records the name, image path and first date in the "doc" preferences, stores a new
 * scan unless a path is pending, then opens DocumentImagesList and closes the screen and the
 * dialog.
 */
package com.brirorix.scan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Iterator;

class DocumentItemClickListener implements AdapterView.OnItemClickListener {
   final RotateScreen screen;
   final Dialog dialog;

   DocumentItemClickListener(RotateScreen screen, Dialog dialog) {
      this.screen = screen;
      this.dialog = dialog;
   }

   public void onItemClick(AdapterView parent, View view, int position, long id) {
      String name = this.screen.distinctNames.get(position);
      Iterator iterator = this.screen.documentStore.getScansByName(name).iterator();

      // Appends each matching scan's date to the screen's dateList; get(0) below reads that list's
      // first entry and throws IndexOutOfBoundsException if it is still empty.
      while(iterator.hasNext()) {
         ScanData scan = (ScanData)iterator.next();
         this.screen.dateList.add(scan.getDate());
      }

      // commit() writes the preferences synchronously before the next screen is started.
      this.screen.getSharedPreferences("doc", Context.MODE_PRIVATE).edit().putString("p", name).putString("b", this.screen.imagePath).putString("d", this.screen.dateList.get(0)).commit();
      // A scan is stored only when none of the three candidate paths is already in
      // AppState.pendingPaths.
      if(!AppState.pendingPaths.contains(this.screen.imagePath) && !AppState.pendingPaths.contains(this.screen.sharePath) && !AppState.pendingPaths.contains(this.screen.croppedPath)) {
         ScanData scanData;
         // saveAction picks the file: "crop" uses croppedPath, "rotate" uses sharePath, anything
         // else, including an empty string, uses imagePath.
         if(AppState.saveAction.equals("crop")) {
            scanData = new ScanData(this.screen.distinctNames.get(position), this.screen.croppedPath, this.screen.dateList.get(0));
            this.screen.documentStore.addScan(scanData);
            this.screen.documentStore.addPath(this.screen.croppedPath);
         } else if(AppState.saveAction.equals("rotate")) {
            scanData = new ScanData(this.screen.distinctNames.get(position), this.screen.sharePath, this.screen.dateList.get(0));
            this.screen.documentStore.addScan(scanData);
            this.screen.documentStore.addPath(this.screen.sharePath);
         } else {
            scanData = new ScanData(this.screen.distinctNames.get(position), this.screen.imagePath, this.screen.dateList.get(0));
            this.screen.documentStore.addScan(scanData);
            this.screen.documentStore.addPath(this.screen.imagePath);
         }
      }

      Intent intent = new Intent(this.screen, DocumentImagesList.class);
      this.screen.startActivity(intent);
      // Both derived paths are reset to empty once the scan is stored and the list screen is
      // requested.
      this.screen.sharePath = "";
      this.screen.croppedPath = "";
      this.screen.finish();
      this.dialog.dismiss();
   }
}
