/*
 * Handles a finished camera shot. The JPEG bytes are written unchanged to a time-named .jpg file
 * in the app folder, and the picture is then shown in CameraTaken's imageView. If the write fails,
 * a toast appears and nothing is displayed.
 */
package com.brirorix.scan;

import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class PictureTakenCallback implements Camera.PictureCallback {
    final CameraTaken cameraTaken;

    PictureTakenCallback(CameraTaken cameraTaken) {
        this.cameraTaken = cameraTaken;
    }

    /**
     * Writes the JPEG picture into the app folder and shows it.
     */
    public void onPictureTaken(byte[] data, Camera camera) {
        File dir = new File(Environment.getExternalStorageDirectory(), "/Intelligent Scan/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Naming by the current time in milliseconds means each shot gets its own file.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // The camera already delivers JPEG data, so the bytes are written without re-encoding.
            out.write(data);
            out.close();
        } catch (IOException e) {
            Toast.makeText(cameraTaken, "Could not save the picture", Toast.LENGTH_SHORT).show();
            return;
        }
        // Decoded from the in-memory bytes rather than read back from the file. This runs only
        // after a successful write.
        cameraTaken.imageView.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
    }
}
