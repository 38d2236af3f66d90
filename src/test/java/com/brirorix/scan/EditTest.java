/*
 * Tests the RotateScreen editor on a 200x150 picture: a light page over x 40..160 and y 20..130,
 * with a dark line over x 60..140 and y 70..76, on a bluish dark background. The pixels sampled at
 * (100, 30), (100, 73) and (5, 5) fall on page, line and background. Each tool is clicked and the
 * test waits until its label turns grey and the filtered bitmap is shown. Saving, filing into new
 * or existing documents and the menu are checked against the stored paths, the files on disk and
 * the started screens. The AppState statics are set before every test so each one starts from the
 * same scan type, save action and pending list.
 */
package com.brirorix.scan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditTest {
	/**
	 * Text colour of the selected tool's label; every other label has a different colour.
	 */
	static final int GREY = 0xFF757575;
	String path;
	RotateScreen screen;

	@Before
	public void setUp() throws Exception {
		// A light page with a dark line of "text" on a bluish dark background.
		Bitmap b = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(Color.rgb(60, 70, 90));
		// Each clipRect narrows the clip, so each drawColor fills only the page and then only the
		// line.
		c.clipRect(40, 20, 160, 130);
		c.drawColor(Color.rgb(200, 190, 170));
		c.clipRect(60, 70, 140, 76);
		c.drawColor(Color.rgb(30, 30, 30));
		File dir = new File(Environment.getExternalStorageDirectory(), "Intelligent Scan");
		dir.mkdirs();
		path = new File(dir, "page.png").getPath();
		try (FileOutputStream out = new FileOutputStream(path)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// With "grid", a save replaces the original in the grid store;
		// saveOfADocumentPageKeepsTheOriginal switches this to "document".
		AppState.scanType = "grid";
		AppState.saveAction = "";
		AppState.pendingPaths.clear();
	}

	void open() {
		screen = Robolectric.buildActivity(RotateScreen.class, new Intent().putExtra("image", path)).setup().get();
	}

	/**
	 * Polls for up to 500 rounds of 10 ms, about 5 s, running the main looper, then fails if the
	 * condition still does not hold.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	Bitmap shown() {
		return ((BitmapDrawable) screen.cameraRotateImage.getDrawable()).getBitmap();
	}

	int shownAt(int x, int y) {
		return shown().getPixel(x, y);
	}

	// Channel by channel within 2, for rounding in native graphics.
	static void near(int expected, int actual) {
		// Shifts 0, 8, 16 and 24 cover blue, green, red and alpha.
		for (int shift = 0; shift < 32; shift += 8)
			assertEquals(expected >> shift & 0xFF, actual >> shift & 0xFF, 2);
	}

	@Test
	public void opensThePicture() {
		open();
		// With no tool picked, the picture is shown at full width with its colours unchanged.
		assertEquals(200, shown().getWidth());
		assertEquals(Color.rgb(200, 190, 170), shownAt(100, 30));
		assertEquals(Color.rgb(60, 70, 90), shownAt(5, 5));
	}

	@Test
	public void eachToolFiltersAndAloneIsHighlighted() throws Exception {
		open();
		// tool, its label, expected page, text and background pixels (-1: checked apart)
		Object[][] tools = {
				{R.id.OriginalLinear, screen.originalTextView, Color.rgb(200, 190, 170), Color.rgb(30, 30, 30), Color.rgb(60, 70, 90)},
				{R.id.PrintLinear, screen.printTextView, Color.WHITE, Color.BLACK, Color.WHITE},
				{R.id.BNWLinear, screen.bnwTextView, Color.WHITE, Color.BLACK, Color.BLACK},
				{R.id.ColorLinear, screen.colorTextView, Color.rgb(236, 221, 191), Color.rgb(0, 0, 0), Color.rgb(26, 41, 71)},
				{R.id.LightenLinear, screen.lightenTextView, Color.rgb(250, 240, 220), Color.rgb(80, 80, 80), Color.rgb(110, 120, 140)},
				{R.id.DarkerLinear, screen.darkerTextView, Color.rgb(150, 140, 120), Color.rgb(0, 0, 0), Color.rgb(10, 20, 40)},
				{R.id.GrayscaleLinear, screen.grayscaleTextView, -1, -1, -1},
				{R.id.AutoLinear, screen.autoTextView, -1, -1, -1}};
		// Tool rows list the expected page, text and background colours; Lighten adds 50 to each
		// channel (200, 190, 170 becomes 250, 240, 220), and Darker subtracts 50 and clamps at 0
		// (the line's 30 becomes 0).
		for (Object[] t : tools) {
			android.widget.TextView label = (android.widget.TextView) t[1];
			screen.findViewById((Integer) t[0]).performClick();
			// Waits until the label is grey and the screen shows lastBitmap, so the checks read
			// the filtered result and not a picture from before.
			await(() -> label.getCurrentTextColor() == GREY && shown() == screen.lastBitmap);
			if ((Integer) t[2] != -1) {
				near((Integer) t[2], shownAt(100, 30));
				near((Integer) t[3], shownAt(100, 73));
				near((Integer) t[4], shownAt(5, 5));
			}
			// Grayscale comes from the original page (luma 191), not from Darker's result.
			int p = shownAt(100, 30);
			// 0.299 × 200 + 0.587 × 190 + 0.114 × 170 ≈ 190.7, so each channel is close to 191.
			if (t[1] == screen.grayscaleTextView)
				assertTrue(Color.red(p) == Color.blue(p) && Color.green(p) == Color.blue(p) && Math.abs(Color.red(p) - 191) < 3);
			int grey = 0;
			for (android.widget.TextView v : new android.widget.TextView[] {screen.originalTextView, screen.autoTextView,
					screen.printTextView, screen.colorTextView, screen.grayscaleTextView, screen.bnwTextView,
					screen.lightenTextView, screen.darkerTextView})
				grey += v.getCurrentTextColor() == GREY ? 1 : 0;
			// Exactly one label is grey after each click.
			assertEquals(1, grey);
		}
		// Auto (last): the page stands further from the background than before.
		int page = shownAt(100, 30), bg = shownAt(5, 5);
		assertTrue(Color.red(page) - Color.red(bg) > 200 - 60);
	}

	@Test
	public void saveWritesTheEditAndSwapsTheGridPath() throws Exception {
		// The path is put into the grid store so the save can be seen to swap it.
		new ImageDatabase(app()).addPath(path);
		open();
		screen.findViewById(R.id.BNWLinear).performClick();
		await(() -> screen.bnwTextView.getCurrentTextColor() == GREY);
		screen.findViewById(R.id.rotateSave).performClick();
		// The progress dialog shows while the save runs, and it is dismissed once the done mark
		// appears.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		await(() -> screen.doneImage.getVisibility() == View.VISIBLE);
		assertEquals("Changes saved", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.progressDialog.isShowing());
		File saved = new File(Environment.getExternalStorageDirectory(), "Intelligent Scan/Intelligent ScanRotate/" + screen.fileName);
		// Black and white turns the background black, so (5, 5) of the saved file is black.
		assertEquals(Color.BLACK, android.graphics.BitmapFactory.decodeFile(saved.getPath()).getPixel(5, 5));
		// The original file is deleted, and the grid now holds the saved path in its place.
		assertFalse(new File(path).exists());
		assertEquals(saved.getPath(), screen.documentStore.getPaths().get(0));
		// The done mark is hidden again within 3 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.INVISIBLE, screen.doneImage.getVisibility());
	}

	@Test
	public void failedSaveKeepsTheOriginal() throws Exception {
		new ImageDatabase(app()).addPath(path);
		// a plain file where the folder for edited pictures goes
		new File(Environment.getExternalStorageDirectory(), "Intelligent Scan/Intelligent ScanRotate").createNewFile();
		// The plain file in the folder's place makes the save fail. The original file, the grid
		// entry and the screen's image path all stay as they were.
		open();
		screen.findViewById(R.id.rotateSave).performClick();
		await(() -> "Could not save the picture".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.progressDialog.isShowing());
		assertTrue(new File(path).exists());
		assertEquals(path, screen.documentStore.getPaths().get(0));
		assertEquals(path, screen.imagePath);
	}

	@Test
	public void saveOfADocumentPageKeepsTheOriginal() throws Exception {
		AppState.scanType = "document";
		open();
		screen.findViewById(R.id.rotateSave).performClick();
		await(() -> screen.doneImage.getVisibility() == View.VISIBLE);
		assertTrue(new File(path).exists());
		// Nothing was put in the grid store here, and saving a document page does not add anything
		// to it.
		assertTrue(screen.documentStore.getPaths().isEmpty());
	}

	@Test
	public void newDocumentFilesTheImage() {
		new ImageDatabase(app()).addPath(path);
		open();
		screen.findViewById(R.id.rotateDocument).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The new document's name is read from the "doc" preferences under "p", and the page is
		// filed under that name.
		dialog.findViewById(R.id.documentNew).performClick();
		String name = screen.getSharedPreferences("doc", Context.MODE_PRIVATE).getString("p", null);
		assertEquals(path, screen.documentStore.getScansByName(name).get(0).getImagePath());
		// filing an image already on the grid leaves it one cell
		assertEquals(java.util.Arrays.asList(path), screen.documentStore.getPaths());
		// The screen then opens the page list and finishes.
		assertEquals(DocumentImagesList.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void existingDocumentGetsThePageUnlessPending() {
		// "Bills" starts with one page; in round 1 the picture is marked pending.
		ImageDatabase store = new ImageDatabase(app());
		store.addScan(new ScanData("Bills", "/x/first.png", "1 Jan 2024"));
		for (int round = 0; round < 2; round++) {
			AppState.pendingPaths.clear();
			if (round == 1)
				AppState.pendingPaths.add(path);
			// Round 0 adds the page, giving 2 entries, and round 1 must not add it again. The
			// entry at index 1 has the date of the document's first page.
			open();
			screen.findViewById(R.id.rotateDocument).performClick();
			ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.documentList);
			// Rows are created first so the click at position 0 finds an item.
			shadowOf(list).populateItems();
			shadowOf(list).performItemClick(0);
			assertEquals(2, store.getScansByName("Bills").size());
			assertEquals("1 Jan 2024", store.getScansByName("Bills").get(1).getDate());
			assertEquals(DocumentImagesList.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void menuOpensSettingsAndBackFinishes() {
		open();
		screen.findViewById(R.id.rotateMenu).performClick();
		PopupWindow popup = screen.menuPopup;
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView();
		shadowOf(list).populateItems();
		// Menu item 0 starts Settings, and the back button finishes the screen.
		shadowOf(list).performItemClick(0);
		assertEquals(Settings.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.rotateBack).performClick();
		assertTrue(screen.isFinishing());
	}

	/**
	 * Robolectric's application, used to open the same database the screen uses.
	 */
	static android.content.Context app() {
		return org.robolectric.RuntimeEnvironment.getApplication();
	}
}
