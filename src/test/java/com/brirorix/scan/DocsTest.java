/*
 * Tests the document page list, where pages can be dragged to new places or swiped away, and the
 * share screen that exports pages. Before each test three PNG pages, 60, 80 and 100 px wide, are
 * stored under the document "doc", p[1] is also filed under "other", and the "doc" preferences
 * name "doc" as the current document. AsyncTasks run inline, so exports finish within the click
 * that starts them. Each check reads the order back from the database and compares it with what
 * the list shows.
 */
package com.brirorix.scan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.content.Intent;
import android.graphics.*;
import android.os.*;
import android.view.MotionEvent;
import android.widget.*;
import com.lowagie.text.pdf.PdfReader;
import java.io.*;
import java.time.Duration;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class DocsTest {
    Application app = RuntimeEnvironment.getApplication();
    ImageDatabase db = new ImageDatabase(app);
    String[] p = new String[3];
    /**
     * Folder where the share screen writes PDF and e-mail exports.
     */
    File export = new File(Environment.getExternalStorageDirectory(), "Intelligent Scan/export");

    @Before public void pages() throws Exception {
        // Runs every AsyncTask on the calling thread as soon as it is executed.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (int i = 0; i < 3; i++) {
            // Widths 60, 80, 100 and distinct colours, so each exported page can be told apart by
            // its width.
            Bitmap b = Bitmap.createBitmap(60 + 20 * i, 80, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.rgb(80 * i, 100, 200));
            p[i] = new File(app.getCacheDir(), i + ".png").getPath();
            try (OutputStream o = new FileOutputStream(p[i])) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
            db.addScan(new ScanData("doc", p[i], "d" + i));
        }
        // The same file in a second document, so a removal from "doc" can be checked to leave
        // "other" alone.
        db.addScan(new ScanData("other", p[1], "d"));
        app.getSharedPreferences("doc", Context.MODE_PRIVATE).edit().putString("p", "doc").commit();
    }

    /**
     * Paths in the order getScansByName returns them, which is the document's page order.
     */
    List<String> order(String name) {
        List<String> l = new ArrayList<>();
        for (ScanData s : db.getScansByName(name)) l.add(s.getImagePath());
        return l;
    }

    DragSortListView list() {
        DocumentImagesList a = Robolectric.buildActivity(DocumentImagesList.class).setup().get();
        // Runs posted work so the list has its rows and adapter before the test touches them.
        idle();
        return (DragSortListView) a.findViewById(R.id.pageList);
    }

    void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    void touch(DragSortListView l, int action, int x, int y) {
        // Each event is 20 ms after the last, so the list sees increasing event times.
        ShadowSystemClock.advanceBy(Duration.ofMillis(20));
        long t = SystemClock.uptimeMillis();
        l.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    // long press on (x, y), pull to (x2, y2), let go
    void drag(DragSortListView l, int x, int y, int x2, int y2) {
        idle();
        touch(l, MotionEvent.ACTION_DOWN, x, y);
        // Holding still for a second turns the press into a long press, which starts the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(DragSortListView.DRAGGING, l.dragState);
        touch(l, MotionEvent.ACTION_MOVE, (x + x2) / 2, (y + y2) / 2);
        touch(l, MotionEvent.ACTION_MOVE, x2, y2);
        touch(l, MotionEvent.ACTION_UP, x2, y2);
    }

    @Test public void listsPagesAsThumbnails() {
        DragSortListView l = list();
        assertTrue(l.getAdapter() instanceof ScreenListAdapter);
        assertEquals(3, l.getCount());
        for (int i = 0; i < 3; i++) assertEquals(p[i], l.getItemAtPosition(i));
        assertNotNull(l.getChildAt(0).findViewById(R.id.imgIcon));
    }

    @Test public void dragMovesPageAndKeepsOrder() {
        DragSortListView l = list();
        int h = l.getChildAt(0).getHeight();
        // From the middle of row 0 to the middle of row 2, so the first page ends up last.
        drag(l, 100, h / 2, 100, 2 * h + h / 2);
        assertEquals(Arrays.asList(p[1], p[2], p[0]), order("doc"));
        assertEquals(p[0], l.getItemAtPosition(2));
    }

    @Test public void swipeRemovesPageAfterCollapse() {
        DragSortListView l = list();
        int h = l.getChildAt(0).getHeight();
        // A sideways pull from the second row's left part to near the right edge removes that row.
        drag(l, 40, h + h / 2, l.getWidth() - 10, h + h / 2);
        assertEquals(DragSortListView.REMOVING, l.dragState);
        // The collapse runs on posted steps, so the clock moves 10 ms per task, up to 200 tasks,
        // until the list is idle.
        for (int i = 0; i < 200 && l.dragState != DragSortListView.IDLE; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(Arrays.asList(p[0], p[2]), order("doc"));
        assertEquals(Arrays.asList(p[1]), order("other"));
        assertEquals(2, l.getCount());
    }

    @Test public void tapOpensShareForPage() {
        DragSortListView l = list();
        // Tapping row 1 starts Share through the application with that page's path.
        l.performItemClick(l.getChildAt(1), 1, 1);
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(Share.class.getName(), i.getComponent().getClassName());
        assertEquals(p[1], Robolectric.buildActivity(Share.class, i).setup().get().image);
    }

    Share share(String name) {
        // The share screen is opened on p[2]; the name field sets the exported file's name.
        Share s = Robolectric.buildActivity(Share.class, new Intent().putExtra("image", p[2])).setup().get();
        idle();
        s.fileNameEdit.setText(name);
        return s;
    }

    @Test public void savesPdfOfPagesInOrder() throws Exception {
        // Removing p[0] and adding it again puts it last, giving pages 80, 100 and 60 wide.
        db.removeScan("doc", p[0]);
        db.addScan(new ScanData("doc", p[0], "d0"));
        Share s = share("out");
        s.findViewById(R.id.pdfButton).performClick();
        idle();
        PdfReader r = new PdfReader(new File(export, "out.pdf").getPath());
        assertEquals(3, r.getNumberOfPages());
        // Each PDF page is as wide as its picture, in the document's order.
        for (int i = 0; i < 3; i++) assertEquals(new int[]{80, 100, 60}[i], (int) r.getPageSize(i + 1).getWidth());
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation names the exported file, and its positive button closes it.
        assertTrue(shadowOf(d).getMessage().toString().contains(s.exportFile));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(d.isShowing());
    }

    @Test public void exportOptionEmailsPng() {
        Share s = share("pic");
        ((Spinner) s.findViewById(R.id.formatSpinner)).setSelection(1);
        // Spinner index 1 picks PNG, and option 1 sends it by e-mail; both are idled so their work
        // completes.
        idle();
        ((ListView) s.findViewById(R.id.optionList)).performItemClick(null, 1, 1);
        idle();
        File f = new File(export, "Gmail attahments/pic.png");
        // The attachment is p[2], 100 px wide, and the chooser carries the ACTION_SEND intent with
        // the file as its stream.
        assertEquals(100, BitmapFactory.decodeFile(f.getPath()).getWidth());
        Intent send = shadowOf(s).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(f.getPath(), ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("Successfully save", ShadowToast.getTextOfLatestToast());
    }

    @Test public void emptyNameIsRefusedAndBackCloses() {
        Share s = share("");
        s.findViewById(R.id.pngButton).performClick();
        idle();
        // With no name nothing is written.
        assertEquals("Please enter the name first", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(export, "Gmail attahments/.pdf").exists());
        s.findViewById(R.id.backButton).performClick();
        assertTrue(s.isFinishing());
    }
}
