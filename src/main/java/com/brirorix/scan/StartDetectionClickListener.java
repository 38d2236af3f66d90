/*
 * Starts detection on the camera screen: while cameraActivity.loaded is false, each click starts a
 * ModeChangeTask; otherwise it shows a short toast.
 */
package com.brirorix.scan;

import android.view.View;
import android.widget.Toast;

class StartDetectionClickListener implements View.OnClickListener {
   final CameraImage cameraActivity;

   StartDetectionClickListener(CameraImage activity) {
      this.cameraActivity = activity;
   }

   public void onClick(View view) {
      if(!this.cameraActivity.loaded) {
         // The task gets the single argument "quad"; this listener never sets loaded, so repeated
         // clicks before it changes each start another task.
         this.cameraActivity.loadTask = new ModeChangeTask(this.cameraActivity);
         this.cameraActivity.loadTask.execute(new String[]{"quad"});
      } else {
         Toast.makeText(this.cameraActivity.getApplicationContext(), "Detection already running", Toast.LENGTH_SHORT).show();
      }
   }
}
