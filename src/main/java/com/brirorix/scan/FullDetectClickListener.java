/*
 * Click handler that starts a ModeChangeTask with the single argument "full" while the image is
 * not yet loaded, and otherwise only shows a toast.
 */
package com.brirorix.scan;

import android.view.View;
import android.widget.Toast;

class FullDetectClickListener implements View.OnClickListener {
    final CameraImage image;

    FullDetectClickListener(CameraImage cameraImage) {
        image = cameraImage;
    }

    @Override
    public void onClick(View view) {
        if (!image.loaded) {
            // The task is kept on the image, replacing any previous reference.
            image.loadTask = new ModeChangeTask(image);
            image.loadTask.execute(new String[]{"full"});
            return;
        }
        Toast.makeText(image.getApplicationContext(), "Detection already running", Toast.LENGTH_SHORT).show();
    }
}
