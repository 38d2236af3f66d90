/*
 * Feeds made-up OpenCV frames into the camera screens' JavaCameraView and checks what the screens
 * draw, store and start. Each feed waits for the screen's processing flag to clear while it runs
 * the main looper. A shadow camera stands in for the device camera. It returns the test's JPEG on
 * takePicture and refuses a second open while the first camera is unreleased. The static jpeg is
 * shared between a test and that shadow, so it has to be set before the shutter is clicked.
 */
package com.brirorix.scan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import java.io.ByteArrayOutputStream;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.*;
import org.opencv.imgproc.Imgproc;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraScreensTest.JpegCamera.class)
public class CameraScreensTest {
    /**
     * Static because the shadow camera has no link to the test instance; its picture callback
     * receives these bytes as they are, and a test must assign them before any picture is taken.
     */
    static byte[] jpeg;

    @Before
    public void grantCamera() {
        // Cleared before each test so a camera still held by an earlier test cannot make open
        // fail.
        JpegCamera.held = null;
        // The screens open the camera, so the permission is granted up front for every test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
    }

    /** The device camera hands over the JPEG the test made. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * The camera most recently handed out; open refuses while it is set and not yet released.
         */
        static Camera held;

        /** Like a device: a camera not yet released can't be opened again. */
        @Implementation
        protected static Camera open() {
            // A second screen opening the camera while an earlier one still holds it gets this
            // exception.
            if (held != null && !shadowOf(held).isReleased()) throw new RuntimeException("Fail to connect to camera service");
            return held = ShadowCamera.open();
        }

        /**
         * Delivers the static jpeg to the JPEG callback at once, with a null camera; the shutter
         * and raw callbacks are never called.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback s, Camera.PictureCallback raw, Camera.PictureCallback jpg) {
            jpg.onPictureTaken(jpeg, null);
        }
    }

    /** A dark 640x480 camera frame, with a bright page when page is true. */
    static Mat frame(boolean page) {
        // Channels are stored as given, so the screen shows 30, 40, 30, which is 0xFF1E281E; the
        // page fill 235, 235, 225 shows as 0xFFEBEBE1.
        Mat m = new Mat(480, 640, CvType.CV_8UC4, new Scalar(30, 40, 30, 255));
        if (page) {
            // The same four corners that customCameraFindsPageAndStoresCorners expects to find
            // again.
            Imgproc.fillConvexPoly(m, new MatOfPoint(new Point(160, 80), new Point(480, 100),
                    new Point(500, 420), new Point(140, 400)), new Scalar(235, 235, 225, 255));
        }
        return m;
    }

    /**
     * Any screen that is not a CustomCamera is cast to CustomCameraPaper, so only these two types
     * can be fed. A null frame only waits. The wait lasts at most 500 rounds of 20 ms, about 10 s.
     */
    static <T extends Activity> T feed(T screen, Mat frame) throws Exception {
        org.opencv.android.JavaCameraView view = screen.findViewById(R.id.HelloOpenCvView);
        if (frame != null) assertSame(frame, view.deliverFrame(frame));
        for (int i = 0; i < 500 && ((screen instanceof CustomCamera) ? ((CustomCamera) screen).processing
                : ((CustomCameraPaper) screen).processing); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    /**
     * Reads the bitmap that the screen's result ImageView currently shows.
     */
    static Bitmap shown(Activity screen) {
        return ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.myImageView)).getDrawable()).getBitmap();
    }

    /** The pixel of the drawn screen where the frame's point (x, y) shows. */
    static int drawn(Activity screen, double x, double y) {
        // Assumes the 640x480 frame is scaled to fit the view and centred in it. For example, a
        // 1280x720 view gives s = min(2, 1.5) = 1.5 and a 960x720 picture with 160 px margins, so
        // frame point (40, 40) lands at (220, 60) past the view's window offset.
        View view = screen.findViewById(R.id.HelloOpenCvView);
        Bitmap b = CropTest.shot(screen.getWindow().getDecorView());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float s = Math.min(view.getWidth() / 640f, view.getHeight() / 480f);
        return b.getPixel((int) (at[0] + (view.getWidth() - 640 * s) / 2 + x * s), (int) (at[1] + (view.getHeight() - 480 * s) / 2 + y * s));
    }

    /**
     * Reads the corners through a plain CameraImage instance, the same way the crop screen reads
     * them.
     */
    static float[] stored(Activity a) {
        return new CameraImage().loadFloatArray("array", a);
    }

    @Test
    public void customCameraFindsPageAndStoresCorners() throws Exception {
        // Point (40, 40) lies outside the page and shows the raw background. The centre lies
        // inside the outline, and its fill there changes the page colour.
        CustomCamera camera = feed(Robolectric.buildActivity(CustomCamera.class).setup().get(), frame(true));
        // the screen shows the frame, and the outline's fill over the page
        assertEquals(0xFF1E281E, drawn(camera, 40, 40));
        assertNotEquals(0xFFEBEBE1, drawn(camera, 320, 240));
        float[] pts = stored(camera);
        // Four x, y pairs on the frame.
        assertEquals(8, pts.length);
        // the page's corners on the 640x480 frame, in any order
        double[][] page = {{160, 80}, {480, 100}, {500, 420}, {140, 400}};
        // Each stored corner must lie within 6 px of one of the drawn corners; the order is not
        // checked.
        for (int i = 0; i < 8; i += 2) {
            double best = 1e9;
            for (double[] c : page) best = Math.min(best, Math.hypot(pts[i] - c[0], pts[i + 1] - c[1]));
            assertTrue(best < 6);
        }
        // Keeps the earlier result so the test can see it emptied once a second frame has been
        // analysed.
        Mat first = camera.lastResult;
        feed(camera, frame(true));
        // the frame kept before is released once a newer one replaces it
        assertTrue(first.empty());
        assertFalse(camera.lastResult.empty());
    }

    @Test
    public void takeSavesPageFrameAndOpensCropScreen_cancelCloses() throws Exception {
        CustomCamera camera = feed(Robolectric.buildActivity(CustomCamera.class).setup().get(), frame(true));
        // Needs the page found by the feed above; the click saves the frame and starts the crop
        // screen with the file's path.
        camera.findViewById(R.id.takeClick).performClick();
        Intent crop = shadowOf(camera).getNextStartedActivity();
        assertEquals(CameraImage.class.getName(), crop.getComponent().getClassName());
        File png = new File(crop.getStringExtra("image"));
        assertEquals("Intelligent Scan", png.getParentFile().getName());
        Bitmap saved = BitmapFactory.decodeFile(png.getPath());
        // The saved picture is the full 640x480 frame. The centre has the raw page colour, without
        // the on-screen outline.
        assertEquals(640, saved.getWidth());
        assertEquals(0xFFEBEBE1, saved.getPixel(320, 240));
        assertEquals(0xFF1E281E, saved.getPixel(10, 10));
        camera.findViewById(R.id.imageCancel).performClick();
        assertTrue(camera.isFinishing());
    }

    @Test
    public void paperScreenDrawsFoundShapes_backCloses() throws Exception {
        CustomCameraPaper paper = feed(Robolectric.buildActivity(CustomCameraPaper.class).setup().get(), frame(true));
        Bitmap result = shown(paper);
        // The page's left edge runs from (160, 80) to (140, 400); at y = 240 it is at x = 160 - 20
        // * 160 / 320 = 150, so this pixel lies on the drawn outline.
        assertEquals(0xFF00FF00, result.getPixel(150, 240));
        assertEquals(0xFFEBEBE1, result.getPixel(320, 240));
        paper.findViewById(R.id.imageCancel).performClick();
        assertTrue(paper.isFinishing());
    }

    @Test
    public void cameraTakenSnapsAndShowsPicture() throws Exception {
        // A 64x48 solid picture compressed to JPEG at quality 90 becomes the bytes the shadow
        // camera returns.
        Bitmap pic = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        new Canvas(pic).drawColor(0xFF2040C0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        pic.compress(Bitmap.CompressFormat.JPEG, 90, out);
        jpeg = out.toByteArray();
        CameraTaken screen = Robolectric.buildActivity(CameraTaken.class).setup().get();
        FrameLayout preview = screen.findViewById(R.id.camera_preview);
        SurfaceView surface = (SurfaceView) preview.getChildAt(0);
        // Robolectric never creates the surface by itself, so each holder callback is told about
        // it by hand, which starts the preview.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceCreated(holder);
        assertTrue(shadowOf(screen.camera).isPreviewing());
        ((android.view.ViewGroup) preview.getParent()).getChildAt(2).performClick();
        // After the click on the preview parent's third child, the picture is shown at its full 64
        // px width.
        Bitmap shown = ((BitmapDrawable) screen.imageView.getDrawable()).getBitmap();
        assertEquals(64, shown.getWidth());
        // Exactly one file is saved, and its length equals the JPEG's, so the bytes are written
        // with nothing added.
        File[] files = new File(android.os.Environment.getExternalStorageDirectory(), "Intelligent Scan").listFiles();
        assertEquals(1, files.length);
        assertEquals(jpeg.length, files[0].length());
    }

    @Test
    public void cameraTakenClosesWhileCameraIsHeldAndReleasesItOnDestroy() {
        // The first screen keeps the camera through setup, so the second one's open fails, and
        // that screen shows a toast and finishes.
        org.robolectric.android.controller.ActivityController<CameraTaken> first =
                Robolectric.buildActivity(CameraTaken.class).setup();
        assertTrue(Robolectric.buildActivity(CameraTaken.class).setup().get().isFinishing());
        assertEquals("Camera is not available", ShadowToast.getTextOfLatestToast());
        // Destroying the first screen must release the camera, or the third screen would finish as
        // well.
        first.pause().stop().destroy();
        assertFalse(Robolectric.buildActivity(CameraTaken.class).setup().get().isFinishing());
    }

    @Test
    public void frameWithoutPageLeavesScreensRunning() throws Exception {
        CustomCamera camera = feed(Robolectric.buildActivity(CustomCamera.class).setup().get(), frame(false));
        // With no page found, the flag still clears and the frame is shown with no fill over it.
        assertFalse(camera.processing);
        assertEquals(0xFF1E281E, drawn(camera, 320, 240));
        // No corners are stored, so taking a picture is refused with a toast and nothing is
        // started.
        assertEquals(0, stored(camera).length);
        camera.findViewById(R.id.takeClick).performClick();
        assertEquals("No page found yet", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(camera).getNextStartedActivity());
        // A frame with a page still works after an empty one, so a failed search does not stop the
        // screen.
        feed(camera, frame(true));
        assertNotNull(camera.lastResult);
        // The paper screen likewise shows background where the outline would go, then green once a
        // page appears.
        CustomCameraPaper paper = feed(Robolectric.buildActivity(CustomCameraPaper.class).setup().get(), frame(false));
        assertEquals(0xFF1E281E, shown(paper).getPixel(150, 240));
        feed(paper, frame(true));
        assertEquals(0xFF00FF00, shown(paper).getPixel(150, 240));
    }

    @Test
    public void pauseDuringAnalysisDoesNotStopLaterFrames() throws Exception {
        org.robolectric.android.controller.ActivityController<CustomCamera> c =
                Robolectric.buildActivity(CustomCamera.class).setup();
        ((org.opencv.android.JavaCameraView) c.get().findViewById(R.id.HelloOpenCvView)).deliverFrame(frame(true));
        c.pause();
        // The feed gets no new frame and only waits; the analysis started before the pause must
        // still clear the flag.
        assertFalse(feed(c.get(), null).processing);
        c.resume();
        // After resume, the result of the new frame is displayed in the image view, which this
        // check reads.
        feed(c.get(), frame(true));
        assertEquals(500, shown(c.get()).getHeight());
    }
}
