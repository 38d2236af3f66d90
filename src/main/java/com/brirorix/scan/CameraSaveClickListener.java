/*
 * Saves the camera screen's latest page frame as a PNG and opens the CameraImage screen on that
 * file. The frame is read from camera.lastResult. If it is still null, or the file cannot be
 * written, the user gets a toast and no screen opens. The new file's absolute path travels in the
 * "image" extra.
 */
package com.brirorix.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class CameraSaveClickListener implements View.OnClickListener {
    final CustomCamera camera;

    CameraSaveClickListener(CustomCamera camera) {
        this.camera = camera;
    }

    /**
     * Writes the last frame in which a page was found as a PNG in the app folder and opens the
     * crop screen on it.
     */
    public void onClick(View view) {
        // Read once into a local, so the null check and the conversion below use the same Mat.
        Mat result = camera.lastResult;
        if (result == null) {
            Toast.makeText(camera, "No page found yet", Toast.LENGTH_SHORT).show();
            return;
        }
        // matToBitmap needs a bitmap of exactly the Mat's width and height, so the bitmap is sized
        // from cols and rows.
        Bitmap bitmap = Bitmap.createBitmap(result.cols(), result.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(result, bitmap);
        // The folder sits under the external storage root. mkdirs also creates any missing parent
        // folders.
        File dir = new File(Environment.getExternalStorageDirectory(), "/Intelligent Scan/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Naming by the current time in milliseconds gives each save its own file.
        File file = new File(dir, System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            Toast.makeText(camera, "Could not save the picture", Toast.LENGTH_SHORT).show();
            return;
        }
        // ImageHandleIntent also hands its files to CameraImage under the same "image" key.
        Intent intent = new Intent(camera, CameraImage.class);
        intent.putExtra("image", file.getAbsolutePath());
        camera.startActivity(intent);
    }
}
