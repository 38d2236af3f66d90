/*
 * Imports an image that another app shares into the app's folder, then opens it in CameraImage.
 * onCreate only reads the shared URI and hands it to SharedImageTask on a new thread.
 * copySharedImage decodes the stream into a bitmap and writes it as a PNG named by the current
 * time. It then starts CameraImage with the file's path. Each of its three failure paths (no URI,
 * undecodable data, failed write) posts its own toast runnable and finishes the activity.
 */
package com.brirorix.scan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Receives an image shared from another app, copies it into the app's folder and opens it in the
 * crop screen.
 */
public class ImageHandleIntent extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EXTRA_STREAM is the standard key for a shared content URI. When the sender did not set
        // it, the value is null, which copySharedImage checks first.
        Uri uri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
        // The work runs on a new thread, so onCreate returns at once.
        new Thread(new SharedImageTask(this, uri)).start();
    }

    /**
     * Runs off the UI thread. Each failure shows its toast on the UI thread.
     */
    void copySharedImage(Uri uri) {
        if (uri == null) {
            runOnUiThread(new ImageErrorToastTask(this));
            finish();
            return;
        }
        Bitmap bitmap;
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            // decodeStream returns null for data it cannot decode. The catch also turns any open
            // or read exception into null, so both cases share one error path.
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            bitmap = null;
        }
        if (bitmap == null) {
            runOnUiThread(new ImageErrorToastRunnable(this));
            finish();
            return;
        }
        // Building the name from the current time in milliseconds keeps imports from replacing
        // each other.
        File file = new File(Environment.getExternalStorageDirectory(), "/Intelligent Scan/" + System.currentTimeMillis() + ".png");
        try {
            // The parent is the app folder; mkdirs creates it if it is missing and does nothing
            // when it already exists.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            runOnUiThread(new ImageErrorRetryToast(this));
            finish();
            return;
        }
        Intent intent = new Intent(this, CameraImage.class);
        intent.putExtra("image", file.getAbsolutePath());
        startActivity(intent);
        // Finishing after the start means back from CameraImage does not return to this screen,
        // which shows no content of its own.
        finish();
    }
}
