/*
 * Opens the default camera, shows its live preview inside the camera_preview frame, and takes a
 * picture when snapIt is invoked, handing the result to a PictureTakenCallback built with this
 * activity. The camera is released when the screen is destroyed.
 */
package com.brirorix.scan;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

public class CameraTaken extends Activity   {
	Camera camera;	
	ImageView imageView;
	private CameraPreview cameraPreview;
	/**
	 * Returns null instead of throwing when Camera.open fails, so onCreate can report it.
	 */
	public static android.hardware.Camera openCamera() {		
		Camera c = null;
		try {
			c = Camera.open();
		} catch (Exception e) {
			// Camera is not available (in use or does not exist)
			
		}
		return c;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.camera);
		imageView = (ImageView) findViewById(R.id.imageView1);
		camera = openCamera();
		// Without a camera the screen says so and closes.
		if (camera == null) {
			Toast.makeText(this, "Camera is not available", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		cameraPreview = new CameraPreview(this, camera);
		FrameLayout preview = (FrameLayout)findViewById(R.id.camera_preview);
		preview.addView(cameraPreview);		
	}
	public void snapIt(View view){
		camera.takePicture(null, null, pictureCallback);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (camera != null)
			camera.release();
	}

	private Camera.PictureCallback pictureCallback = new PictureTakenCallback(this);

}
