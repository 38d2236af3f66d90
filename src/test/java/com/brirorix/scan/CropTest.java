/*
 * Opens the crop screen on a 400x300 PNG with a white quadrilateral on dark grey. It waits while
 * the screen's loaded flag shows that detection is running, then checks the screen's quad, whose
 * corners are fractions 0..1 of the picture. Helpers turn those fractions into view pixels,
 * assuming the picture is drawn unscaled and centred, for screenshots and touch events. Further
 * tests cover the detection buttons, dragging a corner, the OK crop, the menu, unreadable input,
 * detection after a pause and the stored-corner round trip.
 */
package com.brirorix.scan;

import android.content.Intent;
import android.graphics.*;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.brirorix.scan.imageprocess.Quadrangle;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CropTest {
    // page corners TL, TR, BL, BR on a 400x300 picture, and their bounding box
    static final float[] PAGE = {80, 50, 330, 70, 60, 250, 340, 240};
    /**
     * Min and max of PAGE: x from 60 to 340 and y from 50 to 250, in the same corner order.
     */
    static final float[] BOX = {60, 50, 340, 50, 60, 250, 340, 250};

    static String picture() throws Exception {
        Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(0xFF303030);
        Path p = new Path();
        // Drawn clockwise: TL, TR, BR, BL; PAGE lists BL before BR.
        p.moveTo(80, 50); p.lineTo(330, 70); p.lineTo(340, 240); p.lineTo(60, 250); p.close();
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        c.drawPath(p, white);
        // The file lies in Robolectric's external storage directory, and its path is what the crop
        // screen is given.
        File f = new File(Environment.getExternalStorageDirectory(), "page.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    static CameraImage open(String path) throws Exception {
        // The image extra carries the path; a null extra or an unreadable path is what
        // noPictureGoesHome passes here.
        CameraImage image = Robolectric.buildActivity(CameraImage.class, new Intent().putExtra("image", path)).setup().get();
        waitDone(image);
        return image;
    }

    /**
     * Polls for up to 3000 rounds of 10 ms, about 30 s, running the main looper so the detection
     * result is delivered. It fails if detection is still running at the end.
     */
    static void waitDone(CameraImage image) throws Exception {
        for (int i = 0; i < 3000 && image.loaded; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertFalse(image.loaded);
    }

    // each corner in pixels is one of the quad (in its own place unless anyPlace)
    static void assertQuad(float[] pixels, CameraImage image, boolean anyPlace) {
        // Pixel corners are divided by 400 and 300, so 0.02 allows 8 px across and 6 px down. With
        // anyPlace false the inner loop visits only j = i.
        float[] q = image.quad.getPoints();
        for (int i = 0; i < 8; i += 2) {
            boolean found = false;
            for (int j = anyPlace ? 0 : i; j <= (anyPlace ? 6 : i); j += 2)
                found |= Math.abs(pixels[i] / 400 - q[j]) < 0.02 && Math.abs(pixels[i + 1] / 300 - q[j + 1]) < 0.02;
            assertTrue(found);
        }
    }

    static Bitmap shot(View view) {
        // The view must already be laid out, since a zero width or height makes createBitmap
        // throw.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    static void click(CameraImage image, int id) {
        image.findViewById(id).performClick();
    }

    @Test
    public void findsThePageOnOpening() throws Exception {
        CameraImage image = open(picture());
        // The opening detection yields the bounding box, corner for corner.
        assertQuad(BOX, image, false);
        View view = image.findViewById(R.id.imageCamera);
        // a corner mark is drawn at the top left corner
        assertEquals(0xFFFF6F00, shot(view).getPixel((int) x(view, image, 0.15F), (int) y(view, image, 0.16F)));
        // where numbers are written with a decimal comma too
        java.util.Locale was = java.util.Locale.getDefault();
        // Restored in finally so the German locale cannot leak into later tests.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            assertQuad(BOX, open(picture()), false);
        } finally {
            java.util.Locale.setDefault(was);
        }
    }

    @Test
    public void buttonsDetectAgainAndReset() throws Exception {
        CameraImage image = open(picture());
        // Starts a new detection, so the following full-detection click is refused with a toast
        // while it runs.
        click(image, R.id.btnSmallQuad);
        click(image, R.id.btnFull);
        assertEquals("Detection already running", ShadowToast.getTextOfLatestToast());
        waitDone(image);
        // This detection follows the page's slanted edges, in any corner order.
        assertQuad(PAGE, image, true);
        click(image, R.id.btnSmall);
        // The full-picture button resets the quad to the picture's corners, with exact equality.
        assertArrayEquals(new float[]{0, 0, 1, 0, 0, 1, 1, 1}, image.quad.getPoints(), 0);
        // Full detection returns the bounding box again after the reset.
        click(image, R.id.btnFull);
        waitDone(image);
        assertQuad(BOX, image, false);
    }

    @Test
    public void draggingACornerMovesItUnderTheMagnifier() throws Exception {
        CameraImage image = open(picture());
        View view = image.findViewById(R.id.imageCamera);
        View magnifier = image.findViewById(R.id.imageCameraMView);
        // Moving to (0.5, 0.5) pulls the top-left corner there; the touch starts 3 px inside the
        // corner mark at (0.15, 0.16), which is BOX's top-left 60/400, 50/300.
        float cx = x(view, image, 0.5F), cy = y(view, image, 0.5F);
        touch(view, MotionEvent.ACTION_DOWN, x(view, image, 0.15F) + 3, y(view, image, 0.16F) + 3);
        touch(view, MotionEvent.ACTION_MOVE, cx, cy);
        assertEquals(0.5F, image.quad.getPoints()[0], 0.01F);
        assertEquals(0.5F, image.quad.getPoints()[1], 0.01F);
        assertEquals(View.VISIBLE, magnifier.getVisibility());
        // the middle of the picture is the white page
        assertEquals(Color.WHITE, shot(magnifier).getPixel(magnifier.getWidth() / 2, magnifier.getHeight() / 2));
        // Releasing hides the magnifier again.
        touch(view, MotionEvent.ACTION_UP, cx, cy);
        assertEquals(View.INVISIBLE, magnifier.getVisibility());
    }

    // view pixels of a point 0..1 of the picture centred in the view
    static float x(View view, CameraImage image, float x) {
        // For example, a 500 px view and a 400 px bitmap give 50 + x * 400.
        return (view.getWidth() - image.bitmap.getWidth()) / 2F + x * image.bitmap.getWidth();
    }

    static float y(View view, CameraImage image, float y) {
        return (view.getHeight() - image.bitmap.getHeight()) / 2F + y * image.bitmap.getHeight();
    }

    static void touch(View view, int action, float x, float y) {
        // Down time and event time are both 0 and no meta keys are set; only the action and
        // position vary.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void okCropsThePageAndOpensIt() throws Exception {
        CameraImage image = open(picture());
        // The slanted-edge detection sets the quad on the page itself, so the crop is all page.
        click(image, R.id.btnSmallQuad);
        waitDone(image);
        click(image, R.id.btnOK);
        Intent next = null;
        // Polls for up to about 30 s until the crop screen has started the next screen.
        for (int i = 0; i < 3000 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
            next = shadowOf(image).getNextStartedActivity();
        }
        assertEquals(RotateScreen.class.getName(), next.getComponent().getClassName());
        String path = next.getStringExtra("image");
        // The crop is saved under the label the screen chose, is added to its file store, and the
        // save action is recorded as "crop".
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Intelligent Scan/Intelligent ScanCropedImages/" + image.label).getPath(), path);
        assertTrue(image.fileStore.getPaths().contains(path));
        assertEquals("crop", AppState.saveAction);
        Bitmap crop = BitmapFactory.decodeFile(path);
        // the page straightened upright: its longer edges at the scale shown (320 of 400), all white
        assertEquals(224, crop.getWidth(), 6);
        // Top edge ≈ 250.8 px, bottom ≈ 280.2, so 280 × 0.8 = 224 wide; left ≈ 201.0, right ≈
        // 170.3, so 201 × 0.8 ≈ 160 high. A 9x9 grid of inner pixels must all be white.
        assertEquals(160, crop.getHeight(), 6);
        for (int x = 1; x < 10; x++)
            for (int y = 1; y < 10; y++)
                assertEquals(Color.WHITE, crop.getPixel(crop.getWidth() * x / 10, crop.getHeight() * y / 10));
    }

    @Test
    public void menuOpensSettingsAndHelpAndBackCloses() throws Exception {
        CameraImage image = open(picture());
        click(image, R.id.imageSettingsCamera);
        assertTrue(image.popupMenu.isShowing());
        // The popup's content is a ListView; item 0 starts Settings and item 1 starts Help.
        ListView list = (ListView) image.popupMenu.getContentView();
        list.performItemClick(null, 0, 0);
        assertEquals(Settings.class.getName(), shadowOf(image).getNextStartedActivity().getComponent().getClassName());
        list.performItemClick(null, 1, 1);
        assertEquals(Help.class.getName(), shadowOf(image).getNextStartedActivity().getComponent().getClassName());
        click(image, R.id.imageCameraImageBack);
        assertTrue(image.isFinishing());
    }

    @Test
    public void noPictureGoesHome() throws Exception {
        File text = new File(Environment.getExternalStorageDirectory(), "note.png");
        java.nio.file.Files.write(text.toPath(), "not a picture".getBytes());
        // A missing path, an empty path and a file that does not decode as a picture must each
        // send the user to MainTabs and close the screen.
        for (String path : new String[]{null, "", text.getPath()}) {
            CameraImage image = open(path);
            assertEquals(MainTabs.class.getName(), shadowOf(image).getNextStartedActivity().getComponent().getClassName());
            assertTrue(image.isFinishing());
        }
    }

    @Test
    public void detectsAgainAfterLeaving() throws Exception {
        ArrayList<Runnable> held = new ArrayList<>();
        // Queues the tasks instead of running them, so the detection begun at setup is still
        // pending while the screen pauses and resumes.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        CameraImage image = Robolectric.buildActivity(CameraImage.class, new Intent().putExtra("image", picture())).setup().pause().resume().get();
        // Restores the normal executor so the later button click runs its detection.
        ShadowPausedAsyncTask.reset();
        // The held detection then finishes after the pause; the button must still be able to start
        // a new one afterwards.
        held.get(0).run();
        waitDone(image);
        click(image, R.id.btnFull);
        assertTrue(image.loaded);
        waitDone(image);
        assertQuad(BOX, image, false);
    }

    @Test
    public void sampledDecodeKeepsTheHeightFactor() throws Exception {
        // 400x300 into 200x200: halving for the height makes the width fit too
        assertEquals(200, CameraImage.decodeSampledBitmap(picture(), 200, 200).getWidth());
    }

    @Test
    public void storedPointsAreWhatTheCropScreenReads() {
        // Built without setup, so only the store and load helpers of the instance are used.
        CameraImage image = Robolectric.buildActivity(CameraImage.class).get();
        float[] pts = {10, 20.5F, 300, 20, 10, 400, 300, 410};
        // The quad's own corners do not matter here; the values written are pts, including the
        // fraction 20.5, which must come back exactly.
        new Quadrangle(image, 0, 0, 1, 0, 0, 1, 1, 1).storePoints(pts, "array", image);
        assertArrayEquals(pts, image.loadFloatArray("array", image), 0);
    }
}
