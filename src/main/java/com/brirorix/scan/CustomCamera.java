/*
 * Shows a full-screen OpenCV camera preview and looks for a document-like quadrilateral in the
 * frames. Each preview frame goes to onCameraFrame, which starts a CameraProcessTask with that
 * frame while the processing flag is false. processImage shrinks a frame to 500 pixels high and
 * finds edges in each colour channel. It keeps the largest four-cornered contour with near-right
 * angles, draws it on a blank overlay returned as a Bitmap, and stores its corners scaled to the
 * full frame through Quadrangle and the static FrameSize fields. It also keeps a full-size copy of
 * that frame in lastResult. onResume loads OpenCV, and onPause and onDestroy stop the camera view
 * and cancel the running task.
 */
package com.brirorix.scan;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.brirorix.scan.imageprocess.FrameSize;
import com.brirorix.scan.imageprocess.Quadrangle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.JavaCameraView;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfInt;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/*
OpenCV First Show the camera and process the Frame*/

public class CustomCamera extends AppCompatActivity implements View.OnTouchListener, CameraBridgeViewBase.CvCameraViewListener2{
    /**
     * Receives the OpenCV load result from onResume, either called directly when the bundled
     * library loads or later through initAsync.
     */
    private BaseLoaderCallback loaderCallback = new OpenCvLoaderCallback(this, this );
    JavaCameraView cameraView;
    /**
     * Allocated in onCameraViewStarted and released in onCameraViewStopped; frame is then replaced
     * by each preview Mat in onCameraFrame.
     */
    Mat frameBuffer;
    Mat tempFrame;
    Mat frame;

    ImageView imageView;
    ImageView takeClickView, cancelView;

    /**
     * Set to true when a detection task starts; onCameraFrame starts a new task only while it is
     * false.
     */
    Boolean processing = false;
    private CameraProcessTask detectionTask;
    /**
     * Full-size clone of the most recent frame whose corners were stored, replaced by
     * processImage.
     */
    Mat lastResult;

    ProgressDialog progressDialog;

    String statusText;




    /**
     * Returns the cosine of the angle at pt0 between the vectors to pt1 and pt2, as their dot
     * product over the product of their lengths; the 1e-10 keeps the divisor above zero when two
     * points coincide. With pt0 (0,0) and pt1 (1,0), pt2 (0,1) gives 0 (a right angle) and pt2
     * (1,1) gives 1/1.414, about 0.71.
     */
    private static double cosineAngle(Point pt1, Point pt2, Point pt0){

        double dx1 = pt1.x - pt0.x;
        double dy1 = pt1.y - pt0.y;
        double dx2 = pt2.x - pt0.x;
        double dy2 = pt2.y - pt0.y;

        return (dx1*dx2 + dy1*dy2)/  Math.sqrt((dx1*dx1 + dy1*dy1)*(dx2*dx2 + dy2*dy2) + 1e-10);

    }



    /**
     * Works on a 500-pixel-high copy and returns an overlay Bitmap of that small size, with the
     * detected outline drawn when one is accepted; corners are stored only when mode is not 1.
     */
    Bitmap processImage( final Mat mat, int mode  ){
        Mat image = mat.clone();
        //Receipe to reduce the size and process it
        double max = 500;
        // Scales both sides by the same ratio so the height becomes 500; a 1280x720 frame gives
        // ratio 1.44 and a small size of 888x500, since intValue truncates 888.9.
        double ratio = mat.size().height / max;
        int height = Double.valueOf(mat.size().height / ratio).intValue();
        int width = Double.valueOf(mat.size().width / ratio).intValue();

        Size smallSize = new Size(width, height);

        Mat resized = new Mat(smallSize, CvType.CV_8UC4);
        Imgproc.resize(mat, resized, smallSize);

        Mat processed = resized.clone();

        // A 9-pixel median blur removes fine texture so Canny reports fewer small edges.
        Imgproc.medianBlur( resized,  processed,  9);

        Mat gray = new Mat(processed.size(), CvType.CV_8UC1);
        Mat gray0 = new Mat();


        List<MatOfPoint> contours = new ArrayList<>();
        List<Mat> sources = new ArrayList<Mat>();
        sources.add(processed);
        List<Mat> gray_planes = new ArrayList<Mat>();
        gray_planes.add(gray);
        List<MatOfPoint> squares = new ArrayList<>();

        // Blank overlay of the small size and the frame's type; only the accepted quadrilateral is
        // drawn on it.
        Mat result = Mat.zeros(resized.size(), resized.type());

        // area of the largest accepted square so far
        double maxArea = 0;
        int maxId = -1;


        // Detects on each of the first three channels separately, since mixChannels with the pair
        // {c, 0} copies channel c into the single-channel gray Mat.
        for (int c = 0; c < 3; c++) {

            int[] ch = { c, 0 };

            Core.mixChannels(sources, gray_planes, new MatOfInt(ch));
            for (int l = 0; l < 1; l++) {
                // Canny edge detection first
                if (l == 0) {
                    // Canny with thresholds 10 and 20, aperture 3 and the L2 gradient; one
                    // dilation with the default kernel thickens the edges so broken borders join
                    // into closed contours.
                    Imgproc.Canny(gray, gray0, 10, 20, 3, true);

                    Imgproc.dilate(gray0, gray0, new Mat(), new Point(-1, -1), 1);
                } else {
                    Imgproc.adaptiveThreshold(gray, gray0, 1, Imgproc.ADAPTIVE_THRESH_GAUSSIAN_C, Imgproc.THRESH_BINARY, (resized.width() + resized.height()) / 200, l);
                }


                // RETR_LIST returns every contour with no hierarchy, so nested outlines are
                // candidates too.
                Imgproc.findContours(gray0, contours, new Mat(),
                        Imgproc.RETR_LIST, Imgproc.CHAIN_APPROX_SIMPLE);



                for (MatOfPoint contour : contours) {
                    MatOfPoint2f areaPoints = new MatOfPoint2f(contour.toArray());
                    double area = Imgproc.contourArea(contour);
                    MatOfPoint2f approxCurve = new MatOfPoint2f();



                    // Simplifies the contour with a tolerance of 2% of its perimeter, so a
                    // 400-pixel outline may move up to 8 pixels.
                    Imgproc.approxPolyDP(areaPoints, approxCurve, 0.02 * Imgproc.arcLength(areaPoints, true), true);


                    // Only four-vertex curves at least as large as the best so far are tested; on
                    // equal area the later contour wins.
                    if (approxCurve.total() == 4 && area >= maxArea) {
                        double maxCosine = 0;
                        MatOfPoint approxf = new MatOfPoint();
                        approxCurve.convertTo(approxf, CvType.CV_32S);
                        squares.add(approxf);

                        List<Point> corners = approxCurve.toList();

                        // j runs 2, 3 and 4, measuring the angles at corners 1, 2 and 3 from their
                        // two neighbours; at j = 4, j % 4 wraps to corner 0.
                        for( int j = 2; j < 5; j++ )
                        {

                            double cosine = Math.abs(cosineAngle(corners.get(j % 4), corners.get(j - 2), corners.get(j - 1)));
                            maxCosine = Math.max(maxCosine, cosine);
                        }


                        // accept only quadrilaterals whose corners are close to right angles
                        if (maxCosine < 0.3 ) {
                            // The 0.3 cosine limit keeps every checked angle between about 72.5
                            // and 107.5 degrees.
                            maxId = contours.indexOf(contour);
                            maxArea = area;
                        }

                    }
                }

            }
        }


        if(maxId >= 0) {

            // The bounding box is measured in small-image pixels, so the 50-pixel minimum applies
            // to the 500-pixel-high copy.
            Rect boundingRect = Imgproc.boundingRect( contours.get(maxId) );
            int rectWidth = boundingRect.width;
            // The contour was found on the resized image; the frame size stored here comes from
            // the full-size Mat, and the stored corners are scaled up to it.
            FrameSize.width = mat.width();
            FrameSize.height = mat.height();

            if(rectWidth > 50  && mode != 1) {


                // Re-approximates the chosen contour; it returns null unless exactly four points
                // remain.
                Point[] squarePoints = approxPolygon(contours.get(maxId).toArray());
                if (squarePoints != null) {

                    // The fixed indices below read corner 1 as top-left, 2 as top-right, 0 as
                    // bottom-left and 3 as bottom-right, which relies on the winding set here.
                    orderCorners(squarePoints);

                    Scalar color = new Scalar(255, 255, 255);
                    int thickness = 5;
                    Imgproc.line(result, squarePoints[0], squarePoints[1], color, thickness);
                    Imgproc.line(result, squarePoints[1], squarePoints[2], color, thickness);
                    Imgproc.line(result, squarePoints[2], squarePoints[3], color, thickness);
                    Imgproc.line(result, squarePoints[3], squarePoints[0], color, thickness);
                    // The fill is drawn after the white outline, so it covers the inner half of
                    // each line.
                    Imgproc.fillConvexPoly( result, new MatOfPoint(squarePoints), new Scalar(1, 87, 155, 0)  );




                    // Each corner is divided by the size of the resized image it was found on and
                    // rounded to two decimals with Locale.US, so the decimal point is a dot that
                    // parseFloat accepts; 0.456 becomes 0.46.
                    float tlx = Float.parseFloat(String.format(Locale.US, "%.2f", squarePoints[1].x / resized.width()) + "F");
                    // Float.parseFloat accepts the trailing F as a float suffix, so the appended
                    // letter does not break parsing.
                    float tly = Float.parseFloat(String.format(Locale.US, "%.2f", squarePoints[1].y / resized.height() )+ "F");
                    float trx = Float.parseFloat(String.format(Locale.US, "%.2f", squarePoints[2].x / resized.width()) + "F");
                    float try_ = Float.parseFloat(String.format(Locale.US, "%.2f", squarePoints[2].y / resized.height()) + "F");
                    float blx = Float.parseFloat(String.format(Locale.US, "%.2f", squarePoints[0].x / resized.width()) + "F");
                    float bly = Float.parseFloat(String.format(Locale.US, "%.2f", squarePoints[0].y / resized.height() )+ "F");
                    float brx = Float.parseFloat(String.format(Locale.US, "%.2f", squarePoints[3].x / resized.width()) + "F");
                    float bry = Float.parseFloat(String.format(Locale.US, "%.2f", squarePoints[3].y / resized.height()) + "F");

                    // Corners are passed as fractions of the small image in the order top-left,
                    // top-right, bottom-left, bottom-right, each as an x, y pair.
                    Quadrangle quadrangle = new Quadrangle(this, tlx, tly, trx, try_, blx, bly, brx, bry);

                    int frameWidth = FrameSize.width;
                    int frameHeight = FrameSize.height;

                    // translation slots of a zeroed 3x3 matrix
                    float[] matrixValues = new float[9];
                    // Both offsets are 0, so framePoints below is just each fraction times the
                    // full frame size.
                    float offsetX = matrixValues[2];
                    float offsetY = matrixValues[5];


                    if (quadrangle != null) {

                        float[] corners = quadrangle.getPoints();

                        // Turns fractions back into full-frame pixels: x 0.46 on a 1280-wide frame
                        // becomes 588.8.
                        float[] framePoints = {
                                corners[0] * frameWidth + offsetX, corners[1] * frameHeight + offsetY,
                                corners[2] * frameWidth + offsetX, corners[3] * frameHeight + offsetY,
                                corners[4] * frameWidth + offsetX, corners[5] * frameHeight + offsetY,
                                corners[6] * frameWidth + offsetX, corners[7] * frameHeight + offsetY
                        };


                        quadrangle.storePoints(framePoints, "array", getApplicationContext());
                        // Only a frame whose corners were stored is kept as lastResult; the one it
                        // replaces is released on the UI thread, where the take button reads it.
                        Mat previous = lastResult;
                        lastResult = image.clone();
                        if (previous != null) runOnUiThread(previous::release);
                    }
                }

            }

        }
        // The Bitmap has the small overlay's size, such as 888x500, not the camera frame's size.
        Bitmap bm = Bitmap.createBitmap(result.cols(), result.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(result, bm);

        // Frees the native memory of every Mat created here; the input mat belongs to the caller
        // and is not released.
        image.release();
        resized.release();
        processed.release();
        gray0.release();
        gray.release();
        result.release();
        return bm;

    }

    /**
     * Returns the four corner points, or null for any other vertex count after simplifying with 2%
     * of the perimeter.
     */
    static Point[] approxPolygon(Point[] points) {
        MatOfPoint2f contour = new MatOfPoint2f(points);
        MatOfPoint2f approx = new MatOfPoint2f();
        Imgproc.approxPolyDP(contour, approx, Imgproc.arcLength(contour, true) * 0.02, true);

        if(approx.total() == 4)
        {
            return approx.toArray();
        }
        else return null;

    }

    /**
     * Makes the corner winding consistent in place: the cross product of edges 0-1 and 1-2 is
     * negative for one turning direction, and then corners 1 to 3 are reversed while corner 0
     * stays. For four points only corners 1 and 3 swap, since the loop stops when l and r meet at
     * 2.
     */
    private static void orderCorners(Point[] rect){

        double vector1_x = rect[0].x-rect[1].x;
        double vector1_y = rect[0].y-rect[1].y;

        double vector2_x = rect[1].x-rect[2].x;
        double vector2_y = rect[1].y-rect[2].y;

        double cross_product = vector1_x*vector2_y - vector1_y*vector2_x;

        // reverse the order of all corners after the first one
        if (cross_product < 0 ) {
            int l = 1;
            int r = rect.length - 1;
            while (l < r){
                Point temp = rect[l];
                rect[l] = rect[r];
                rect[r] = temp;
                l++;
                r--;
            }
        }
    }


  @Override
  public Mat onCameraFrame(CameraBridgeViewBase.CvCameraViewFrame inputFrame) {
      // The same Mat is handed to the task and returned for display, with no copy made here.
      frame = inputFrame.rgba();

      if (!processing) {
          processing = true;
          detectionTask = new CameraProcessTask(this);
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

  @Override
  public void onCameraViewStopped() {
      frame.release();
      frameBuffer.release();
      tempFrame.release();
  }


    @Override
        public void onBackPressed() {
            super.onBackPressed();
            // Ends the activity after the default back handling.
            finish();
        }

        @Override
        protected void onCreate ( Bundle savedInstanceState){
            super.onCreate(savedInstanceState);
            super.setContentView(R.layout.custom_camera);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);


            // Asks for the camera with request code 3 when it is not granted; setup below goes on
            // without waiting for the answer.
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
            // The cancel and take buttons get listeners that hold this activity.
            cancelView.setOnClickListener(new CameraBackClickListener(this));
            takeClickView.setOnClickListener(new CameraSaveClickListener(this));

            cameraView.setVisibility(SurfaceView.VISIBLE);
            cameraView.setCvCameraViewListener(this);
            // onTouch returns false, so touches on the preview are not consumed.
            cameraView.setOnTouchListener(this);


        }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cameraView != null) {
            // Stops the camera preview; cancel(true) also interrupts the detection task if it is
            // running.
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
            // initDebug loads the OpenCV library bundled with the app, and on success the callback
            // is told directly; otherwise OpenCV version 3.1.0 is requested asynchronously and the
            // callback gets the result later.
            if (OpenCVLoader.initDebug()) { loaderCallback.onManagerConnected(BaseLoaderCallback.SUCCESS); }
            else { OpenCVLoader.initAsync( "3.1.0", this, loaderCallback ); }
        }

    @Override
        public boolean onTouch(View view, MotionEvent event) {

            // Not consuming the event leaves touch handling to the view.
            return false;
        }


}
