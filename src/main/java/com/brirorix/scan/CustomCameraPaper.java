/*
 * Runs the same full-screen OpenCV camera screen as CustomCamera, but starts a PaperDetectTask for
 * each preview frame while no detection is marked as running. A native library loaded when the
 * class initialises supplies findSquaresInImage, which takes a Mat's native address. onResume
 * loads OpenCV and hands the result to a PaperOpenCvLoaderCallback, and onPause and onDestroy stop
 * the camera and cancel the task.
 */
package com.brirorix.scan;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.JavaCameraView;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class CustomCameraPaper extends AppCompatActivity implements View.OnTouchListener, CameraBridgeViewBase.CvCameraViewListener2{

    static {
        // Runs once when the class is initialised; if the library cannot be found, class
        // initialisation fails with an UnsatisfiedLinkError.
        System.loadLibrary("hello-android-jni");
    }

    /**
     * Told of the OpenCV load result from onResume, directly or after initAsync.
     */
    private BaseLoaderCallback loaderCallback = new PaperOpenCvLoaderCallback(this, this );
    JavaCameraView cameraView;
    Mat frameBuffer;
    Mat tempFrame;
    Mat frame;

    ImageView imageView;
    ImageView takeClickView, cancelView;

    /**
     * onCameraFrame starts a new PaperDetectTask only while this is false and sets it to true when
     * it does.
     */
    Boolean processing = false;
    private PaperDetectTask detectionTask;

    @Override
    public Mat onCameraFrame(CameraBridgeViewBase.CvCameraViewFrame inputFrame) {
        // The preview Mat is passed to the task and also returned for display, without a copy.
        frame = inputFrame.rgba();

        if (!processing) {
            processing = true;
            detectionTask = new PaperDetectTask(this);
            detectionTask.execute(frame);
        }

        return frame;
    }

    @Override
    public void onCameraViewStarted(int width, int height) {
        frame = new Mat(height, width, CvType.CV_8UC4);
        frameBuffer = new Mat(height, width, CvType.CV_8UC4);
        // Both dimensions use the view width.
        tempFrame = new Mat(width, width, CvType.CV_8UC4);

    }


    /**
     * Implemented in the native library; the Mat behind the address must stay unreleased until the
     * call returns.
     */
    public native void findSquaresInImage(long matAddress);

    @Override
    public void onCameraViewStopped() {
        frame.release();
        // Releases the Mats allocated when the view started, or the last preview Mat for frame.
        frameBuffer.release();
        tempFrame.release();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate ( Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.custom_camera);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // Requests the camera with code 3 if not granted; setup continues at once.
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA}, 3);
        }
        cameraView = (JavaCameraView) findViewById(R.id.HelloOpenCvView);
        imageView = (ImageView) findViewById(R.id.myImageView);
        takeClickView = (ImageView) findViewById(R.id.takeClick);
        cancelView = (ImageView) findViewById(R.id.imageCancel);
        // Only the cancel button gets a listener here; takeClickView has none.
        cancelView.setOnClickListener(new PaperBackClickListener(this));

        cameraView.setVisibility(SurfaceView.VISIBLE);
        cameraView.setCvCameraViewListener(this);
        cameraView.setOnTouchListener(this);


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cameraView != null) {
            // Stops the preview; cancel(true) interrupts a running task.
            cameraView.disableView();
        }
        if (detectionTask != null) {
            detectionTask.cancel(true);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if(cameraView != null) { cameraView.disableView();}
        if (detectionTask != null) { detectionTask.cancel(true); }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the bundled OpenCV if initDebug succeeds, otherwise requests version 3.1.0
        // asynchronously.
        if (OpenCVLoader.initDebug()) { loaderCallback.onManagerConnected(BaseLoaderCallback.SUCCESS); }
        else { OpenCVLoader.initAsync( "3.1.0", this, loaderCallback ); }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // Returning false leaves preview touches unconsumed.
        return false;
    }


}
