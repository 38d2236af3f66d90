/*
 * Shows a picture given by file path and lets the user fit a four-corner crop frame over it, with
 * OpenCV proposing that frame. onCreate reads the path from the "image" intent extra and scales
 * the picture to the screen. It stores the picture's size in ImageSize and gives the same bitmap
 * to the BorderDetectionImageView and the MagnifierView. detectQuadrangle searches that bitmap for
 * the largest near-rectangular contour and expresses its corners as fractions of ImageSize, so the
 * bitmap and ImageSize must change together, as they do in onCreate and onActivityResult. Button
 * listeners, a popup menu and a ModeChangeTask started at creation are all built with this
 * activity.
 */
package com.brirorix.scan;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.brirorix.scan.imageprocess.BorderDetectionImageView;
import com.brirorix.scan.imageprocess.ImageSize;
import com.brirorix.scan.imageprocess.MagnifierView;
import com.brirorix.scan.imageprocess.Quadrangle;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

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
import org.opencv.imgproc.Imgproc;

public class CameraImage extends Activity {
	
	String imagePath;
	 
	ImageDatabase fileStore;
    com.google.android.gms.ads.InterstitialAd interstitialAd;
    DateFormat dateFormat;
    /**
     * Creation time; onActivityResult rebuilds the expected file name from it.
     */
    String timestamp;
        
	private static final int REQUEST_CODE = 1777;
	boolean active = true;
	
   	ProgressDialog progressDialog;
    ModeChangeTask loadTask;

    String label;
    Boolean loaded=false;
    
    MagnifierView magnifier;
    Quadrangle quad;
    private ProgressBar progressBar;
    
    private BorderDetectionImageView borderImage;
    ImageView btnSettings, btnOk, btnBack, btnFull, btnSmallQuad, btnSmall;

    /**
     * Working bitmap shared by the image view, the magnifier and detection; its size must match
     * ImageSize.
     */
    Bitmap bitmap = null;
    
    static{ // initialise OpenCV; the result is not checked
    	    OpenCVLoader.initDebug();
   	}
    
    /**
     * Decodes twice: first only the dimensions, then the pixels with a sample size taken from
     * them. The height ratio sets the sample, and the width ratio replaces it only if width
     * divided by that sample still exceeds reqWidth. Example with 1000x700 limits and a 4000x2100
     * file: height gives round(3.0)=3, 4000/3=1333 is over 1000, so width gives round(4.0)=4.
     * Returns null when the file cannot be decoded.
     */
    public static Bitmap decodeSampledBitmap(String pathName, int reqWidth, int reqHeight) { // handle large images
	    // First decode with inJustDecodeBounds=true to check dimensions
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(pathName, options);
	    int hi = options.outHeight;
	    int wi = options.outWidth;
 
	    options.inPreferredConfig = Bitmap.Config.RGB_565; // Use this config to decode after sampled, very good for memory.
	    int imageHeightDownSample = 1;
	    if (hi > reqHeight) {
	        imageHeightDownSample = Math.round((float) hi / (float) reqHeight);
	    }

	    int imageWidthDownSample = imageHeightDownSample;
	    if (wi / imageHeightDownSample > reqWidth) {
	        imageWidthDownSample = Math.round((float) wi / (float) reqWidth);
	    }

	    options.inSampleSize = imageWidthDownSample;
	    options.inJustDecodeBounds = false;
	    return BitmapFactory.decodeFile(pathName, options);
	}
    
	/**
	 * The sign of the cross product of edges p0-p1 and p1-p2 gives the winding, and points[0]
	 * never moves. Example: (0,0),(0,10),(10,10) gives 0 - (-10)(-10) = -100, so [A,B,C,D] becomes
	 * [A,D,C,B]; (0,0),(10,0),(10,10) gives 100 and is left alone. Needs at least three points.
	 */
	private static void makeClockwise(Point[] points) {
        // reverse the order of points 1..last when the first three points turn the other way
        if ((points[0].x - points[1].x) * (points[1].y - points[2].y)
                - (points[0].y - points[1].y) * (points[1].x - points[2].x) < 0) {
            int last = points.length - 1;
            for (int i = 1, j = last; i < j; i++, j--) {
                Point temp = points[i];
                points[i] = points[j];
                points[j] = temp;
            }
        }
    }
    /**
     * Must run after setContentView; onCreate attaches listeners to these fields afterwards.
     */
    void bindViews() {
       	progressBar = (ProgressBar)findViewById(R.id.progressBar1);
        borderImage = (BorderDetectionImageView) findViewById(R.id.imageCamera);
        btnOk = (ImageView) findViewById(R.id.btnOK);
        btnFull = (ImageView) findViewById(R.id.btnFull);
        btnSmall = (ImageView) findViewById(R.id.btnSmall);
        btnSmallQuad = (ImageView) findViewById(R.id.btnSmallQuad);
    }
    
   	/**
   	 * Exceptions from detection are printed and swallowed instead of reaching the caller.
   	 */
   	void detectQuad(int quadtype) {
          try {
             detectQuadrangle(bitmap, quadtype);
            
          } catch (Exception e) {
             e.printStackTrace();
          }
   	}
   	/**
   	 * Reads an array kept as separate keys in the private "preferencename" file: the length under
   	 * name + "_size", each item under name + "_" + index. For "array" with array_size 2 it reads
   	 * array_0 and array_1; a missing size gives an empty array, a missing item reads as 0.
   	 */
   	public float[] loadFloatArray(String arrayName, Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(
            "preferencename", Context.MODE_PRIVATE);
        int size = prefs.getInt(arrayName + "_size", 0);
        float array[] = new float[size];
        for (int i = 0; i < size; i++)
            array[i] = prefs.getFloat(arrayName + "_" + i, 0);
        return array;
    }
/**
 * Cosine of the angle at pt0 between the rays to pt1 and pt2: dot product over the product of
 * lengths. The 1e-10 keeps the divisor above zero when points coincide, giving 0 instead of NaN.
 * Example: pt0 (0,0), pt1 (1,0), pt2 (0,1) gives 0, a right angle.
 */
private static double angleCosine(Point pt1, Point pt2, Point pt0) {
        
        double dx1 = pt1.x - pt0.x;
        double dy1 = pt1.y - pt0.y;
        double dx2 = pt2.x - pt0.x;
        double dy2 = pt2.y - pt0.y;
        return (dx1 * dx2 + dy1 * dy2) / Math.sqrt((dx1 * dx1 + dy1 * dy1) * (dx2 * dx2 + dy2 * dy2) + 1e-10);
    }

    /**
     * Simplifies the closed contour with a tolerance of 2% of its perimeter, so a 400 px perimeter
     * allows 8 px; any result other than four corners gives null.
     */
    static Point[] approximatePolygon(Point[] contour) {
        MatOfPoint2f copy = new MatOfPoint2f(contour);
        MatOfPoint2f polygon = new MatOfPoint2f();
        double arclen = Imgproc.arcLength(copy, true);
        Imgproc.approxPolyDP(copy, polygon, 0.02 * arclen, true);

        if (polygon.total() != 4L) {
            return null;
        }
        return polygon.toArray();
    }
  
    /**
     * Picks the largest contour that simplifies to four corners with near-right angles and turns
     * it into a Quadrangle. quadtype 1 uses the contour's axis-aligned bounding box; any other
     * value uses the simplified corners, ordered by makeClockwise, and also moves the corner
     * handles of borderImage. Nothing changes when no candidate is found or the box is 120 px wide
     * or narrower.
     */
    private void detectQuadrangle(Bitmap source, int quadtype) {
    	
        int thresholdLevel = 1;
        Mat orgMat = new Mat();
        Mat resultMat = new Mat();
        Utils.bitmapToMat(source, orgMat);
        Imgproc.cvtColor(orgMat, resultMat, Imgproc.COLOR_RGB2BGR);
        Mat grayscaled = resultMat.clone();
        // A 9-pixel median blur removes fine texture before edge detection.
        Imgproc.medianBlur(resultMat, grayscaled, 9);
        Mat bwImage = new Mat(grayscaled.size(), CvType.CV_8UC1);
        Mat edges = new Mat();
        List<MatOfPoint> contours = new ArrayList<MatOfPoint>();
        List<Mat> blurred = new ArrayList<Mat>();
        blurred.add(grayscaled);
        List<Mat> mask_bwimage = new ArrayList<Mat>();
        mask_bwimage.add(bwImage);
        List<MatOfPoint> squares = new ArrayList<MatOfPoint>();
        double maxArea = 0;
        int index = -1;
        // Each colour channel is searched on its own; maxArea and index carry over, so later
        // channels must beat the best area found so far.
        for (int c = 0; c < 3; c++) {
        	int ch[] = {c, 0};
            // The pair {c, 0} copies source channel c into channel 0 of the single-channel
            // bwImage.
            Core.mixChannels(blurred, mask_bwimage, new MatOfInt(ch));
            for (int l = 0; l < thresholdLevel; ++l) {
                if (l == 0) {
                 
                    Imgproc.Canny(bwImage, edges, 10, 20, 3, true);
                    
                    // One dilation with the default 3x3 kernel closes small gaps so edges form
                    // closed contours.
                    Imgproc.dilate(edges, edges, new Mat(), new Point(-1, -1), 1);
                    
                } else {
                    
                    Imgproc.adaptiveThreshold(bwImage, edges, 1, Imgproc.ADAPTIVE_THRESH_GAUSSIAN_C, Imgproc.THRESH_BINARY, (resultMat.width() + resultMat.height()) / 200, l);
                    
                }
                Imgproc.findContours(edges, contours, new Mat(), Imgproc.RETR_LIST, Imgproc.CHAIN_APPROX_SIMPLE);
                
                for (MatOfPoint cnt: contours) {
                    MatOfPoint2f curve = new MatOfPoint2f(cnt.toArray());
                    double area = Imgproc.contourArea(cnt);                   
                    MatOfPoint2f approxCurve = new MatOfPoint2f();
                    Imgproc.approxPolyDP(curve, approxCurve, Imgproc.arcLength(curve, true) * 0.02, true);
                    
                    
                    // Only four-corner shapes at least as large as the best so far are tested
                    // further; with >= an equal-area later shape can replace an earlier one.
                    if (approxCurve.total() == 4 && area >= maxArea) {
                    	
                        MatOfPoint mp = new MatOfPoint();
                        approxCurve.convertTo(mp, CvType.CV_32S);                       
                        squares.add(mp);                       
                        double maxCosine = 0;
                        List<Point> buffer = approxCurve.toList();
                        // j = 2, 3, 4 measures the angles at vertices 1, 2 and 3, with j % 4
                        // wrapping to vertex 0 as a neighbour; the angle at vertex 0 is not
                        // measured.
                        for (int j = 2; j < 5; j++) {
                            double cosine = Math.abs(angleCosine(buffer.get(j % 4), buffer.get(j - 2), buffer.get(j - 1)));
                            maxCosine = Math.max(maxCosine, cosine);
                        }
                        // An absolute cosine below 0.3 keeps each measured angle between about
                        // 72.5 and 107.5 degrees.
                        if (maxCosine < 0.3) {
                            
                            maxArea = area;
                            index = contours.indexOf(cnt);
                        }
                    }
                }
            }
        }

        if (index >= 0) {
        	Rect r = Imgproc.boundingRect(contours.get(index));
        	int w = r.width;
        	// Boxes 120 px wide or narrower, in displayed-bitmap pixels, are ignored.
        	if ((w > 120 )){
            
        	if (quadtype == 1){
        	// Each coordinate is divided by ImageSize and rounded to two decimals by formatting
        	// and reparsing; Locale.US gives a '.' separator that Float.parseFloat accepts, and
        	// the trailing F is a valid float suffix. Example: r.x 50 on a 720 px wide image gives
        	// 0.0694, "0.07F", then 0.07. Corners run top-left, top-right, bottom-left,
        	// bottom-right, as in the full-image frame from onCreate.
        	float x0 = Float.parseFloat(String.format(Locale.US, "%.2f", (double)r.x/ImageSize.width) + "F");
        	float y0 = Float.parseFloat(String.format(Locale.US, "%.2f", (double)r.y/ImageSize.height) + "F");
        	float x1 = Float.parseFloat(String.format(Locale.US, "%.2f", (double)(r.x + r.width)/ImageSize.width) + "F");
        	float y1 =  Float.parseFloat(String.format(Locale.US, "%.2f", (double)r.y/ImageSize.height) + "F");
        	float x2 =  Float.parseFloat(String.format(Locale.US, "%.2f", (double)r.x/ImageSize.width) + "F");
        	float y2 =  Float.parseFloat(String.format(Locale.US, "%.2f", (double)(r.y + r.height)/ImageSize.height) + "F");
        	float x3 = Float.parseFloat(String.format(Locale.US, "%.2f", (double)(r.x + r.width)/ImageSize.width) + "F");
        	float y3 =    Float.parseFloat(String.format(Locale.US, "%.2f", (double)(r.height + r.y)/ImageSize.height) + "F");
            quad = new Quadrangle(this,x0,y0,x1,y1,x2,y2,x3,y3);
        	} else {
              	 // Re-simplifies the winning contour; a null result leaves quad and the view
              	 // untouched.
              	 Point[] points = approximatePolygon(contours.get(index).toArray());
                
                 if (points != null) {
                     makeClockwise(points);
                     // corner coordinates relative to the image size
                     
      float x0 = Float.parseFloat(String.format(Locale.US, "%.2f", (double)points[1].x/ImageSize.width) + "F");
      float y0 = Float.parseFloat(String.format(Locale.US, "%.2f", (double)points[1].y/ImageSize.height) + "F");
      float x1 = Float.parseFloat(String.format(Locale.US, "%.2f", (double)points[2].x/ImageSize.width) + "F");
      float y1 =  Float.parseFloat(String.format(Locale.US, "%.2f", (double)points[2].y/ImageSize.height) + "F");
      float x2 =  Float.parseFloat(String.format(Locale.US, "%.2f", (double)points[0].x/ImageSize.width) + "F");
      float y2 =  Float.parseFloat(String.format(Locale.US, "%.2f", (double)points[0].y/ImageSize.height) + "F");
      float x3 = Float.parseFloat(String.format(Locale.US, "%.2f", (double)points[3].x/ImageSize.width) + "F");
      float y3 =    Float.parseFloat(String.format(Locale.US, "%.2f", (double)points[3].y/ImageSize.height) + "F");
      quad = new Quadrangle(this,x0,y0,x1,y1,x2,y2,x3,y3);
          if(quad!=null) {
                     // postInvalidate only queues a redraw, so it may be called from any thread;
                     // the second call redraws once all four corners are set.
                     borderImage.postInvalidate();
                     borderImage.setCorner(0, x0, y0);
                     borderImage.setCorner(1, x1, y1);
            	     borderImage.setCorner(2, x2, y2);
                     borderImage.setCorner(3, x3, y3);
                     borderImage.postInvalidate();
                    
                 }
        	} 
        }
    }
  
    }
    }
    private ArrayAdapter createMenuAdapter(String[] menuItems) {
    		return new TextItemAdapter(this, this, android.R.layout.simple_list_item_1, menuItems);
          
    }
    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 50 dp at density 2.625 gives
     * 131.75, so 131.
     */
    private int dpToPx(int dp) {
  	  Resources r = getResources();
  	  return (int) (r.getDisplayMetrics().density * dp + 0.5F);
  	}

    String[] menuItems;
	PopupWindow popupMenu;


    /**
     * Shows menuItems, which must already be filled, in a focusable popup 400 px wide whatever the
     * density, with height wrapping the list.
     */
    public PopupWindow createPopup() {
	        PopupWindow popupWindow;

	        popupWindow = new PopupWindow(this);
	        ListView listView = new ListView(this);
        listView.setAdapter(createMenuAdapter(menuItems));
        listView.setOnItemClickListener(new ItemClickListener());
        popupWindow.setFocusable(true);
        popupWindow.setWidth(400);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(listView);
	        return popupWindow;
	}

	 /**
	  * Order matters: the no-title feature must be requested before setContentView, views can be
	  * bound only after it, and the bitmap and ImageSize must be set before the magnifier and the
	  * detection task use them.
	  */
	 @Override
	 @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	 protected void onCreate(Bundle savedInstanceState) {

		   super.onCreate(savedInstanceState);
		   
		   
	        OpenCVLoader.initDebug();
		   requestWindowFeature(Window.FEATURE_NO_TITLE);
		   getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		   setContentView(R.layout.camera_screen);
	        File f=new File(Environment.getExternalStorageDirectory(),"/Intelligent Scan/");
	    	if (!f.exists())
	    	{
	    		f.mkdirs();
	    	}
	    	File f1=new File(Environment.getExternalStorageDirectory(),"/Intelligent Scan/Intelligent ScanRotate/");
	    	if (!f1.exists())
	    	{
	    		f1.mkdirs();
	    	}
	 
	    	File f2=new File(Environment.getExternalStorageDirectory(),"/Intelligent Scan/Intelligent ScanCropedImages/");
	    	if (!f2.exists())
	    	{
	    		f2.mkdirs();
	    	}
	    	
	       	File f3=new File(Environment.getExternalStorageDirectory(),"/Intelligent Scan/Gmail attahments/");
	    	if (!f3.exists())
	    	{
	    		f3.mkdirs();
	    	}
	    	File f4=new File(Environment.getExternalStorageDirectory(),"/Intelligent Scan/export/");
	    	if (!f4.exists())
	    	{
	    		f4.mkdirs();
	    	}
	    	
	       	File f5=new File(Environment.getExternalStorageDirectory(),"/Intelligent Scan/export/Gmail attahments/");
	    	if (!f5.exists())
	    	{
	    		f5.mkdirs();
	    	}
	    	SharedPreferences     Pref = PreferenceManager.getDefaultSharedPreferences(this);
	    	// The ad loads only while "purchase_available" is true, which is also its value when
	    	// unset; the InterstitialAd object is created either way.
	    	boolean purchse_available = Pref.getBoolean("purchase_available", true);
	    	interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
	    	if(purchse_available)
	    	{
	    		interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	    		// Create ad request.
	     		AdRequest adRequest = new AdRequest.Builder().build();
	     		interstitialAd.loadAd(adRequest);
	    	}
	    	fileStore = new ImageDatabase(getApplicationContext());
			
			// The pattern has spaces and no ':' or '/', so the formatted time can form part of a
			// file name.
			dateFormat = new SimpleDateFormat("d MMM yyyy  HH mm ss a");
	        Calendar cal = Calendar.getInstance();
	         
	        timestamp = dateFormat.format(cal.getTime());
	        bindViews();
	        int toolbarHeight = dpToPx(50);
	      Display display = getWindowManager().getDefaultDisplay();
	      android.graphics.Point size = new android.graphics.Point();
	      display.getSize(size);
	      int width = size.x;
	      int height = size.y;
	      Intent intent = getIntent();
	      imagePath = intent.getStringExtra("image");	      

	      // A missing or empty path sends the user to MainTabs, and the rest of the setup is skipped.
	      if(imagePath==null)
	      {
	    	  Intent s = new Intent(CameraImage.this,MainTabs.class);
				startActivity(s);
				finish();
				return;
	      }
	      else if(imagePath.equals(""))
	      {
	    	  Intent s = new Intent(CameraImage.this,MainTabs.class);
				startActivity(s);
				finish();
				return;
	      }
	        bitmap = null;
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
			    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			    bitmap = BitmapFactory.decodeFile(imagePath, options);  
			    // perform bitmap scaling with given scaling bounds
			    if(bitmap.getWidth() < width)
			    	width = bitmap.getWidth();
			    // The target box is the screen, shrunk to the bitmap's own width or height where
			    // that is smaller; a tall bitmap keeps the full screen height here.
			    if(bitmap.getHeight() < height-toolbarHeight)
			    	height = bitmap.getHeight();
			    bitmap = BitmapScaler.scaleBitmap(bitmap,width,height, ScaleMode.FIT);  
			    // A second fit runs only if the result is taller than the room under the toolbar,
			    // e.g. a 1920 px screen with a 100 px toolbar gives 1820 px.
			    if(bitmap.getHeight() > size.y-toolbarHeight)
			    {
			    	height =(size.y-toolbarHeight);
			    	bitmap = BitmapScaler.scaleBitmap(bitmap,width,height, ScaleMode.FIT);
			    }
 
			    // detectQuadrangle divides corner positions by these, so they must describe the
			    // displayed bitmap.
			    ImageSize.width = bitmap.getWidth();
		    	ImageSize.height = bitmap.getHeight();  
				borderImage.setImageBitmap(bitmap);
				

			} catch (Exception e) {
				Intent s = new Intent(CameraImage.this,MainTabs.class);
				startActivity(s);
				finish();
			}   	
		     
		     // The starting frame covers the whole image, corners as (x, y) fractions in the same
		     // slot order as detection uses.
		     quad = new Quadrangle(this,0F,0F,1F,0F,0F,1F,1F,1F);
		     float[] val = loadFloatArray("array", CameraImage.this);
		     magnifier = (MagnifierView) findViewById(R.id.imageCameraMView);
		     magnifier.setBitmap(bitmap);
		     
		     if(!loaded)
				{
					loadTask = new ModeChangeTask(this);
		            loadTask.execute("full");	
	        	}

		     List<String> arraylist = new ArrayList<String>();
		     	
		        
		        arraylist.add(getString(R.string.settings));
		        arraylist.add(getString(R.string.help));

		        menuItems = new String[arraylist.size()];
		        arraylist.toArray(menuItems);
		     popupMenu = createPopup();
		     btnBack = (ImageView) findViewById(R.id.imageCameraImageBack);
		     btnBack.setOnClickListener(new BackClickListener(this));
		     btnSettings = (ImageView) findViewById(R.id.imageSettingsCamera);
	        btnSettings.setOnClickListener(new PopupClickListener(this));
	        btnSmall.setOnClickListener(new SmallClickListener(this));
	        btnSmallQuad.setOnClickListener(new StartDetectionClickListener(this)); 
	        btnFull.setOnClickListener(new FullDetectClickListener(this));
	        btnOk.setOnClickListener(new CropSaveClickListener(this));
		
	 }
	 

	 public void resetQuad() {
		 quad.reset();
		    borderImage.invalidate();
		}

	 public void bindListener() {
			borderImage.setListener(new MagnifierPositionListener(this,
					CameraImage.this, magnifier));
		}
	 void updateQuad() {
		 
		    borderImage.setQuad(quad);
		    borderImage.invalidate();
		}

	 /**
	  * Acts only on REQUEST_CODE with RESULT_OK: reloads the file named from timestamp, sampled
	  * down to fit 1000x700, and updates ImageSize with the bitmap so later detection divides by
	  * the new size.
	  */
	 @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
			if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
				File file = new File(Environment.getExternalStorageDirectory()+ File.separator + timestamp + "image.png");
		bitmap = decodeSampledBitmap(file.getAbsolutePath(),1000, 700);
		ImageSize.width = bitmap.getWidth();
		ImageSize.height = bitmap.getHeight();
		magnifier.setBitmap(bitmap);
		borderImage.setImageBitmap(bitmap);
			}

		}

	@Override
    public void onBackPressed() {
		super.onBackPressed();
		 finish();

    }
	@Override
	protected void onPause() {
    
    super.onPause();
    if (loadTask != null)
        loadTask.cancel(true);
    }
	@Override
    protected void onDestroy() {
   
    super.onDestroy();
    if (loadTask != null)
        loadTask.cancel(true);
    }
	
    
}
