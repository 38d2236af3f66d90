/*
 * SurfaceView that shows a live camera preview. It registers itself as the callback on its own
 * holder. Once the surface exists, it binds the given Camera to it and starts the preview. Surface
 * changes and destruction are ignored, and this class never stops or releases the camera.
 */
package com.brirorix.scan;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private Camera camera;
    private SurfaceHolder holder;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        // The callback is added in the constructor so that surfaceCreated arrives for the first
        // surface.
        this.holder = getHolder();
        this.holder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // The preview starts once the surface exists; an IOException leaves it without a
            // preview, and is logged.
            this.camera.setPreviewDisplay(holder);
            this.camera.startPreview();
        } catch (IOException e) {
            Log.e("CameraPreview", "Could not start the preview", e);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }
}
