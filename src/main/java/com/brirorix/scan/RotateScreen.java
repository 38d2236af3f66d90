/*
 * Lets the user filter one image, save it, or file it in a document. onCreate decodes the file
 * named by the "image" extra into displayBitmap and routes eight filter rows plus the save and
 * document buttons to onClick. Each filter and the save run on a new thread through their task
 * classes. The helpers showRotating, hideRotating, highlightSelectedTool, showProgress and
 * onImageSaved post their view changes to the UI thread, so they can be called from those threads.
 * The bitmap helpers never change their source: ColorMatrix filters draw into a new bitmap, and
 * the OpenCV ones convert to a Mat and back.
 */
package com.brirorix.scan;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class RotateScreen extends Activity implements View.OnClickListener {

	ImageView cameraRotateImage, doneImage;
	ImageView originalImageView, autoImageView, printImageView, colorImageView, grayscaleImageView, bnwImageView, lightenImageView, darkerImageView;
	TextView originalTextView, autoTextView, printTextView, colorTextView, grayscaleTextView, bnwTextView, lightenTextView, darkerTextView;
	ProgressBar rotatingBar;
	/**
	 * displayBitmap is the decoded picture shown on screen, and lastBitmap starts as the same
	 * object.
	 */
	Bitmap displayBitmap, lastBitmap;
	/**
	 * sharePath always starts as the opened file. croppedPath is set only when AppState.saveAction
	 * is "crop".
	 */
	String imagePath, croppedPath, sharePath, fileName;
	ImageDatabase documentStore;
	/**
	 * Read once in onCreate. The document dialog's adapter wraps this same list object each time
	 * it opens.
	 */
	ArrayList<String> distinctNames;
	ArrayList<String> dateList = new ArrayList<String>();
	/**
	 * A single toast with empty text, created once in onCreate.
	 */
	Toast toast;
	ProgressDialog progressDialog;
	PopupWindow menuPopup;

	static {
		// Loads OpenCV's native libraries into the app when the class loads, before any instance
		// can build a Mat.
		OpenCVLoader.initDebug();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rotate_screen);
		imagePath = getIntent().getStringExtra("image");
		sharePath = imagePath;
		// The crop screen hands over its cropped file.
		if (AppState.saveAction.equals("crop"))
			croppedPath = imagePath;
		documentStore = new ImageDatabase(getApplicationContext());
		distinctNames = documentStore.getDocumentNames();
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		progressDialog = new ProgressDialog(this);

		cameraRotateImage = (ImageView) findViewById(R.id.cameraRotateImage);
		doneImage = (ImageView) findViewById(R.id.doneImage);
		rotatingBar = (ProgressBar) findViewById(R.id.rotateProgress);
		originalImageView = (ImageView) findViewById(R.id.originalImage);
		autoImageView = (ImageView) findViewById(R.id.autoImage);
		printImageView = (ImageView) findViewById(R.id.printImage);
		colorImageView = (ImageView) findViewById(R.id.colorImage);
		grayscaleImageView = (ImageView) findViewById(R.id.grayscaleImage);
		bnwImageView = (ImageView) findViewById(R.id.bnwImage);
		lightenImageView = (ImageView) findViewById(R.id.lightenImage);
		darkerImageView = (ImageView) findViewById(R.id.darkerImage);
		originalTextView = (TextView) findViewById(R.id.originalText);
		autoTextView = (TextView) findViewById(R.id.autoText);
		printTextView = (TextView) findViewById(R.id.printText);
		colorTextView = (TextView) findViewById(R.id.colorText);
		grayscaleTextView = (TextView) findViewById(R.id.grayscaleText);
		bnwTextView = (TextView) findViewById(R.id.bnwText);
		lightenTextView = (TextView) findViewById(R.id.lightenText);
		darkerTextView = (TextView) findViewById(R.id.darkerText);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// decodeFile returns null when the file cannot be decoded. ARGB_8888 gives four 8-bit
		// channels, which the OpenCV helpers below convert with the RGBA codes.
		displayBitmap = BitmapFactory.decodeFile(imagePath, options);
		lastBitmap = displayBitmap;
		cameraRotateImage.setImageBitmap(displayBitmap);

		// All ten views share this activity as listener. onClick tells them apart by view id.
		int[] clickable = {R.id.OriginalLinear, R.id.AutoLinear, R.id.PrintLinear, R.id.ColorLinear, R.id.GrayscaleLinear,
				R.id.BNWLinear, R.id.LightenLinear, R.id.DarkerLinear, R.id.rotateSave, R.id.rotateDocument};
		for (int id : clickable)
			findViewById(id).setOnClickListener(this);
		findViewById(R.id.rotateBack).setOnClickListener(new BackAndFinishClickListener(this));

		menuPopup = new PopupWindow(this);
		ListView menuList = new ListView(this);
		// The rows are settings, then help, matching ItemClickListener, which opens Settings for
		// position 0 and Help otherwise.
		menuList.setAdapter(new TextItemAdapter(this, this, android.R.layout.simple_list_item_1,
				new String[] {getString(R.string.settings), getString(R.string.help)}));
		menuList.setOnItemClickListener(new ItemClickListener());
		menuPopup.setFocusable(true);
		// The width is 400 pixels, and the height follows the list's content.
		menuPopup.setWidth(400);
		menuPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		menuPopup.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.primary_dark)));
		menuPopup.setContentView(menuList);
		findViewById(R.id.rotateMenu).setOnClickListener(new ShowPopupClickListener(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.OriginalLinear:
			new Thread(new ShowOriginalTask(this)).start();
			break;
		case R.id.AutoLinear:
			new Thread(new ApplyAutoFilterTask(this)).start();
			break;
		case R.id.PrintLinear:
			new Thread(new ApplyPrintFilterTask(this)).start();
			break;
		case R.id.ColorLinear:
			new Thread(new ApplyColorFilterTask(this)).start();
			break;
		case R.id.GrayscaleLinear:
			new Thread(new GrayscaleRunnable(this)).start();
			break;
		case R.id.BNWLinear:
			new Thread(new BnwRunnable(this)).start();
			break;
		case R.id.LightenLinear:
			new Thread(new LightenRunnable(this)).start();
			break;
		case R.id.DarkerLinear:
			new Thread(new ApplyDarkerTask(this)).start();
			break;
		case R.id.rotateSave:
			// The subfolder is created before the save thread starts, so it exists when the file
			// is written.
			new File(Environment.getExternalStorageDirectory(), "/Intelligent Scan/Intelligent ScanRotate/").mkdirs();
			// The name combines day, month, year, 24-hour time to the second and the AM/PM marker.
			fileName = new SimpleDateFormat("d MMM yyyy HH mm ss a").format(Calendar.getInstance().getTime()) + ".png";
			// An earlier dialog goes and a fresh one shows for this save.
			runOnUiThread(new DismissProgressAndRefreshRunnable(this));
			// onClick runs on the UI thread, so the runOnUiThread call above has already run by
			// the time this thread starts.
			new Thread(new SaveRotatedImageTask(this)).start();
			break;
		case R.id.rotateDocument:
			// Each click builds a new dialog, passed to both of its listeners.
			Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.rotate_document_dialog);
			dialog.findViewById(R.id.documentNew).setOnClickListener(new SaveDocumentDialogListener(this, dialog));
			ListView documents = (ListView) dialog.findViewById(R.id.documentList);
			documents.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, distinctNames));
			documents.setOnItemClickListener(new DocumentItemClickListener(this, dialog));
			dialog.show();
			break;
		}
	}

	void highlightSelectedTool(Integer id) {
		// The tool id may come from a worker thread, so the highlight is posted to the UI thread.
		runOnUiThread(new HighlightSelectedToolRunnable(this, id));
	}

	void showRotating() {
		// Filter threads call this, and views may only be changed on the UI thread.
		runOnUiThread(() -> rotatingBar.setVisibility(View.VISIBLE));
	}

	void hideRotating() {
		runOnUiThread(() -> rotatingBar.setVisibility(View.GONE));
	}

	void showProgress() {
		runOnUiThread(new ShowProgressRunnable(this));
	}

	/**
	 * Called from the saving thread: the done message shows, and the done image goes two seconds later.
	 */
	void onImageSaved() {
		hideRotating();
		runOnUiThread(new ShowDoneMessageRunnable(this));
		// This is called from the saving thread, which has no Looper of its own, so the Handler is
		// bound to the main looper. A plain new Handler() would throw on that thread.
		new Handler(Looper.getMainLooper()).postDelayed(new HideViewRunnable(this), 2000);
	}

	void scanMediaFile(String path) {
		// Asks the media scanner to index the file. With a null MIME type, the type is inferred
		// from the file extension, and the null callback means no completion notice is sent.
		MediaScannerConnection.scanFile(getApplicationContext(), new String[] {path}, null, null);
	}

	/**
	 * Auto: the lightness is stretched to the full range, colours kept.
	 */
	static Bitmap enhanceContrast(Bitmap source, Context context) {
		Mat lab = new Mat();
		Utils.bitmapToMat(source, lab);
		// Lab conversion needs three channels, so the alpha channel from bitmapToMat is dropped
		// first.
		Imgproc.cvtColor(lab, lab, Imgproc.COLOR_RGBA2RGB);
		Imgproc.cvtColor(lab, lab, Imgproc.COLOR_RGB2Lab);
		List<Mat> channels = new ArrayList<Mat>();
		Core.split(lab, channels);
		// NORM_MINMAX maps the lowest lightness to 0 and the highest to 255. For example,
		// lightness 40..200 becomes 0..255, and a pixel at 120 lands at about 128. The a and b
		// channels are left alone, so the colours stay.
		Core.normalize(channels.get(0), channels.get(0), 0, 255, Core.NORM_MINMAX);
		Core.merge(channels, lab);
		Imgproc.cvtColor(lab, lab, Imgproc.COLOR_Lab2RGB);
		// matToBitmap accepts this three-channel Mat and fills the bitmap with opaque alpha.
		return toBitmap(lab);
	}

	Bitmap increaseContrast(Bitmap source) {
		// The shift keeps mid-grey fixed: with scale 1.5 the shift is -64, so 128 stays 128, 200
		// becomes 236, and 40 becomes -4, which is clamped to 0.
		float scale = 1.5F, shift = (1 - scale) * 128;
		return filter(source, new ColorMatrix(new float[] {
				scale, 0, 0, 0, shift,
				0, scale, 0, 0, shift,
				0, 0, scale, 0, shift,
				0, 0, 0, 1, 0}));
	}

	Bitmap applyAdaptiveThreshold(Bitmap source) {
		Mat gray = toGrayMat(source);
		// Each pixel is compared with the Gaussian-weighted mean of its 15x15 neighbourhood minus
		// 10. With a local mean of 180, the cut is 170: a pixel at 175 becomes white and one at
		// 160 becomes black.
		Imgproc.adaptiveThreshold(gray, gray, 255, Imgproc.ADAPTIVE_THRESH_GAUSSIAN_C, Imgproc.THRESH_BINARY, 15, 10);
		return toBitmap(gray);
	}

	/**
	 * Black and white with one threshold for the whole page, chosen by Otsu's method.
	 */
	Bitmap toBinary(Bitmap source) {
		Mat gray = toGrayMat(source);
		// With THRESH_OTSU, the 0 passed as threshold is ignored and the level is computed from
		// the image's histogram.
		Imgproc.threshold(gray, gray, 0, 255, Imgproc.THRESH_BINARY | Imgproc.THRESH_OTSU);
		return toBitmap(gray);
	}

	static Bitmap toGrayscale(Bitmap source) {
		ColorMatrix matrix = new ColorMatrix();
		// Saturation 0 gives all three colour channels the same weighted luminance, and alpha is
		// kept.
		matrix.setSaturation(0);
		return filter(source, matrix);
	}

	Bitmap lighten(Bitmap source) {
		// Adds 50 to red, green and blue, clamped at 255, so 220 becomes 255 and 100 becomes 150.
		// darken subtracts 50 the same way, clamped at 0.
		return filter(source, shift(50));
	}

	Bitmap darken(Bitmap source) {
		return filter(source, shift(-50));
	}

	private static ColorMatrix shift(float amount) {
		return new ColorMatrix(new float[] {
				1, 0, 0, 0, amount,
				0, 1, 0, 0, amount,
				0, 0, 1, 0, amount,
				0, 0, 0, 1, 0});
	}

	private static Bitmap filter(Bitmap source, ColorMatrix matrix) {
		// The source is drawn into a new bitmap of the same size through the colour filter, so the
		// source itself is never changed.
		Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(result).drawBitmap(source, 0, 0, paint);
		return result;
	}

	private static Mat toGrayMat(Bitmap source) {
		Mat mat = new Mat();
		Utils.bitmapToMat(source, mat);
		// bitmapToMat yields four RGBA channels, which RGBA2GRAY reduces to one, as both
		// thresholding calls require.
		Imgproc.cvtColor(mat, mat, Imgproc.COLOR_RGBA2GRAY);
		return mat;
	}

	private static Bitmap toBitmap(Mat mat) {
		// The result is sized from the Mat, because matToBitmap requires the bitmap and the Mat to
		// match.
		Bitmap result = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888);
		Utils.matToBitmap(mat, result);
		return result;
	}
}
