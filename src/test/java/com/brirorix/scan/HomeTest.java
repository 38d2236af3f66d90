/*
 * Drives the home screen and the screens around it under Robolectric. Each test seeds saved scans
 * in ImageDatabase and writes files under external storage, then launches MainTabs and reaches the
 * embedded Scan activity through the local activity manager. It then acts on views or calls
 * onActivityResult directly. Outcomes are read through next(), which turns the result of an action
 * into either the Intent it started or null when a toast showed instead. Settings, Help and
 * ImageHandleIntent are built on their own, the last from an ACTION_SEND intent.
 */
package com.brirorix.scan;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.net.Uri;
import android.os.*;
import android.support.design.widget.BottomNavigationView;
import android.view.*;
import android.widget.*;
import java.io.*;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.locks.LockSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class HomeTest {
    Application app = RuntimeEnvironment.getApplication();
    MainTabs tabs;
    Scan scan;

    /**
     * Builds the one test image: a 300 by 400 PNG, dark gray with a white rectangle from (40, 50)
     * to (260, 350), so a decoded copy can be recognised by its width of 300 or its height of 400.
     */
    static byte[] page() {
        Bitmap b = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.DKGRAY);
        Paint p = new Paint();
        p.setColor(Color.WHITE);
        new Canvas(b).drawRect(40, 50, 260, 350, p);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, o);
        return o.toByteArray();
    }

    /**
     * Writes that image into the "Intelligent Scan" folder on external storage, creating the
     * folder first, and returns the path for seeding ImageDatabase or building a camera Uri.
     */
    static String png(String name) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), "Intelligent Scan/" + name);
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) { o.write(page()); }
        return f.getPath();
    }

    Uri content(byte[] bytes) {
        Uri u = Uri.parse("content://other.app/" + bytes.length);
        shadowOf(app.getContentResolver()).registerInputStream(u, new ByteArrayInputStream(bytes));
        return u;
    }

    void home(String... paths) {
        // Paths go into the database before the activity is built, so Scan finds them when it
        // starts.
        for (String p : paths) new ImageDatabase(app).addPath(p);
        tabs = Robolectric.buildActivity(MainTabs.class).setup().get();
        // The scan tab's embedded activity is looked up by its title string, which works through
        // ShadowLocalActivityManager named in the class's Config.
        scan = (Scan) tabs.getLocalActivityManager().getActivity(tabs.getString(R.string.scan));
    }

    // Idles till a screen starts (returned) or a toast shows.
    Intent next() {
        // Runs at most 200 rounds of an idle plus a 20 ms pause, about four seconds. It returns
        // null as soon as the toast count rises above its starting value, or when the rounds run
        // out.
        int toasts = ShadowToast.shownToastCount();
        for (int i = 0; i < 200 && ShadowToast.shownToastCount() == toasts; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent n = shadowOf(app).getNextStartedActivity();
            if (n != null) return n;
            // The pause lets real time pass between idles, for results that do not arrive within a
            // single idle.
            LockSupport.parkNanos(20000000);
        }
        return null;
    }

    static String screen(Intent i) {
        // Gives the class name relative to the app package, such as ".Settings", which is the form
        // the tests compare against.
        return i.getComponent().getShortClassName();
    }

    static View text(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Views match when they contain the text, ignoring case; found.get(0) throws when nothing
        // matches, so each call also asserts that the text is on screen.
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void startShowsSavedScans() throws Exception {
        String a = png("a.png"), b = png("b.png");
        home(a, b);
        assertEquals(Arrays.asList(a, b), scan.scanPaths);
        // There is one grid cell per saved path, kept in the order the paths were added.
        assertEquals(2, scan.gridView.getChildCount());
    }

    @Test
    public void bottomNavigation() {
        home();
        Menu m = ((BottomNavigationView) tabs.findViewById(R.id.bottomNavigation)).getMenu();
        for (int id : new int[]{R.id.navSettings, R.id.navHelp}) {
            m.performIdentifierAction(id, 0);
            // Each item's title is also its screen's class name, so the Settings item must start
            // ".Settings".
            assertEquals("." + m.findItem(id).getTitle(), screen(next()));
        }
        m.performIdentifierAction(R.id.navScan, 0);
        // The Scan item opens the choice dialog rather than a new screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void scanButtonOffersFiveWays() {
        home();
        tabs.findViewById(R.id.scanButton).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The five choices share one parent, so its child count is the number of ways offered.
        assertEquals(5, ((ViewGroup) d.findViewById(R.id.choiceCamera).getParent()).getChildCount());
        d.findViewById(R.id.choicePaperCamera).performClick();
        assertEquals(".CustomCameraPaper", screen(next()));
        d.findViewById(R.id.choicePlainCamera).performClick();
        assertEquals(".CameraTaken", screen(next()));
        d.findViewById(R.id.choiceLiveCamera).performClick();
        assertEquals(".CustomCamera", screen(next()));
        d.findViewById(R.id.choiceCamera).performClick();
        // The system camera is asked to write to scan.cameraUri, which is passed as the "output"
        // extra.
        assertEquals(scan.cameraUri, next().getParcelableExtra("output"));
        d.findViewById(R.id.choiceGallery).performClick();
        assertEquals(Intent.ACTION_CHOOSER, next().getAction());
    }

    @Test
    public void resultsOpenCropScreen() throws Exception {
        home();
        scan.cameraUri = Uri.fromFile(new File(png("cam.png")));
        // Code 100 is the camera request and -1 is Activity.RESULT_OK; the crop screen receives
        // the camera file's path.
        scan.onActivityResult(100, -1, null);
        assertEquals(scan.cameraUri.getPath(), next().getStringExtra("image"));
        scan.onActivityResult(scan.galleryRequestCode, -1, new Intent().setData(content(page())));
        Intent i = next();
        assertEquals(".CameraImage", screen(i));
        // The gallery content is copied to a file; a decoded height of 400 shows the file holds
        // the page image.
        assertEquals(400, BitmapFactory.decodeFile(i.getStringExtra("image")).getHeight());
    }

    @Test
    public void unusableResultsToast() {
        home();
        // This camera file is never written, so the camera result toasts instead of starting a
        // screen.
        scan.cameraUri = Uri.fromFile(new File(app.getCacheDir(), "unwritten.png"));
        scan.onActivityResult(100, -1, null);
        assertNull(next());
        // Nine zero bytes decode as no image, so this result toasts as well, giving two toasts in
        // all.
        scan.onActivityResult(scan.galleryRequestCode, -1, new Intent().setData(content(new byte[9])));
        assertNull(next());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void tapOpensScanOrToastsIfGone() throws Exception {
        String a = png("a.png"), b = png("b.png");
        home(a, b);
        // The file is deleted after the grid is filled, so cell 1 still lists a path that no
        // longer exists.
        new File(b).delete();
        scan.gridView.performItemClick(null, 0, 0);
        Intent i = next();
        assertEquals(".RotateScreen", screen(i));
        assertEquals(a, i.getStringExtra("image"));
        scan.gridView.performItemClick(null, 1, 1);
        assertNull(next());
        assertEquals("Original file deleted from folder", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteSelectedScans() throws Exception {
        String b = png("b.png");
        home(png("a.png"), b, png("c.png"));
        scan.gridView.setItemChecked(0, true);
        scan.gridView.setItemChecked(2, true);
        shadowOf(Looper.getMainLooper()).idle();
        // After the idle, a checked cell (0) and an unchecked one (1) must draw a different pixel
        // at (1, 1).
        assertNotEquals(CropTest.shot(scan.gridView.getChildAt(0)).getPixel(1, 1), CropTest.shot(scan.gridView.getChildAt(1)).getPixel(1, 1));
        text(scan, "Delete").performClick();
        // Delete drops the checked cells from both the list and the database, leaving only b.
        assertEquals(Arrays.asList(b), scan.scanPaths);
        assertEquals(Arrays.asList(b), new ImageDatabase(app).getPaths());
    }

    @Test
    public void menuOpensSettingsAndHelp() {
        home();
        scan.findViewById(R.id.scanMenuButton).performClick();
        ListView list = (ListView) scan.popupMenu.getContentView();
        assertTrue(scan.popupMenu.isShowing());
        // Row 0 of the popup opens Settings and row 1 opens Help.
        list.performItemClick(null, 0, 0);
        assertEquals(".Settings", screen(next()));
        list.performItemClick(null, 1, 1);
        assertEquals(".Help", screen(next()));
    }

    @Test
    public void backTwiceCloses() {
        home();
        scan.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        // Three seconds pass before the host's own back press, which must not finish MainTabs; the
        // next back on Scan then does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        tabs.onBackPressed();
        assertFalse(tabs.isFinishing());
        scan.onBackPressed();
        assertTrue(tabs.isFinishing());
    }

    /**
     * Taps the row holding the label, picks a position in the dialog that opens, and returns a
     * fresh Settings built from the intent that follows, since the tests read the new values from
     * that screen.
     */
    Settings pick(Settings s, String row, int position) {
        ((View) text(s, row).getParent()).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView()
                .performItemClick(null, position, position);
        return Robolectric.buildActivity(Settings.class, next()).setup().get();
    }

    @Test
    public void settingsAndHelp() {
        Settings s = Robolectric.buildActivity(Settings.class).setup().get();
        // Position 1 gives "Large" for text size and "Medium" for image quality; the first choice
        // must survive the second restart.
        s = pick(pick(s, "Text size", 1), "Image quality", 1);
        assertEquals("Large", ((TextView) s.findViewById(R.id.textValue)).getText());
        assertEquals("Medium", ((TextView) s.findViewById(R.id.qualityValue)).getText());
        s.findViewById(R.id.settingsBack).performClick();
        assertTrue(s.isFinishing());
        Help h = Robolectric.buildActivity(Help.class).setup().get();
        // Throws unless Help shows text containing "Tap Scan".
        text(h, "Tap Scan");
        h.findViewById(R.id.helpBack).performClick();
        assertTrue(h.isFinishing());
    }

    /**
     * Delivers the Uri the way another app shares an image, then returns what the handler started,
     * or null if it toasted.
     */
    Intent share(Uri uri) {
        Robolectric.buildActivity(ImageHandleIntent.class, new Intent(Intent.ACTION_SEND)
                .setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)).setup();
        return next();
    }

    @Test
    public void sharedImageOpens() {
        Intent i = share(content(page()));
        assertEquals(".CameraImage", screen(i));
        assertTrue(i.getStringExtra("image").contains("/Intelligent Scan/"));
        assertEquals(300, BitmapFactory.decodeFile(i.getStringExtra("image")).getWidth());
    }

    @Test
    public void sharedImageFailuresToast() throws Exception {
        assertNull(share(null));
        assertNull(share(content(new byte[9])));
        // A plain file now takes the folder's name, so even a valid image has nowhere to be copied
        // and toasts.
        new File(Environment.getExternalStorageDirectory(), "Intelligent Scan").createNewFile();
        assertNull(share(content(page())));
        // One toast each for the missing stream, the bytes that are not an image and the blocked
        // folder.
        assertEquals(3, ShadowToast.shownToastCount());
    }
}
