/*
 * Dismisses the screen's progressDialog; SaveRotatedImageTask posts it to the UI thread.
 */
package com.brirorix.scan;

class DismissSaveDialogRunnable implements Runnable {
   final SaveRotatedImageTask task;

   DismissSaveDialogRunnable(SaveRotatedImageTask task) {
      this.task = task;
   }

   public void run() {
      this.task.screen.progressDialog.dismiss();
   }
}
