/*
 * Runs the scan tab: a grid of saved scan paths loaded from ImageDatabase, a popup menu, and a
 * dialog for choosing where a new picture comes from. onResume refills the list the grid adapter
 * displays. onScanClick builds the source dialog and gives each choice a listener made with this
 * activity and the dialog. onActivityResult passes accepted camera (request 100) and gallery
 * results to a ScanResultTask on a new thread, which calls openResult to turn the result into a
 * file and start CameraImage on it.
 */
package com.brirorix.scan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The Scan tab: a grid of the saved scans, the capture choice and the menu.
 */
public class Scan extends Activity {
    /**
     * The grid adapter holds this same list, so it must be changed in place rather than replaced
     * for the grid to see updates.
     */
    ArrayList scanPaths = new ArrayList();
    ScreenListAdapter gridAdapter;
    GridView gridView;
    ImageDatabase documentStore;
    PopupWindow popupMenu;
    boolean fromCamera;
    /**
     * Read by openResult for request code 100; if it is null there, the exception is caught and
     * the error runnable is shown.
     */
    Uri cameraUri;
    /**
     * Gallery results are told apart from camera results (code 100) by this value.
     */
    int galleryRequestCode = 1;
    /**
     * Set by onScanClick, which also posts a ScanStateResetRunnable to run 1000 ms later.
     */
    boolean scanBusy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan);
        documentStore = new ImageDatabase(getApplicationContext());
        gridView = (GridView) findViewById(R.id.gridView);
        gridAdapter = new ScreenListAdapter(this, R.layout.screen_list, scanPaths);
        gridView.setAdapter(gridAdapter);
        // Modal multiple choice makes a long press start a selection action mode, handled by
        // ScanSelectionCallback.
        gridView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        gridView.setMultiChoiceModeListener(new ScanSelectionCallback(this));
        gridView.setOnItemClickListener(new ScanItemClickListener(this));
        popupMenu = createPopup();
        findViewById(R.id.scanMenuButton).setOnClickListener(new PopupOpenListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded in place: the adapter shares this list.
        scanPaths.clear();
        scanPaths.addAll(documentStore.getPaths());
        gridAdapter.notifyDataSetChanged();
    }

    PopupWindow createPopup() {
        PopupWindow popupWindow = new PopupWindow(this);
        ListView listView = new ListView(this);
        listView.setBackgroundColor(getResources().getColor(R.color.primary));
        listView.setAdapter(new TextListAdapter(this, this, android.R.layout.simple_list_item_1,
                new String[]{getString(R.string.settings), getString(R.string.help)}));
        listView.setOnItemClickListener(new ItemClickListener());
        popupWindow.setFocusable(true);
        // The width is in raw pixels, so the menu stays 400 px wide at any screen density.
        popupWindow.setWidth(400);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(listView);
        return popupWindow;
    }

    public void onScanClick() {
        // Ignores a second tap until the first has had a moment to open the dialog.
        if (scanBusy) {
            return;
        }
        scanBusy = true;
        new Handler().postDelayed(new ScanStateResetRunnable(this), 1000);
        View view = getLayoutInflater().inflate(R.layout.scan_choice, null);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        view.findViewById(R.id.choiceCamera).setOnClickListener(new CameraCaptureListener(this, dialog));
        view.findViewById(R.id.choiceGallery).setOnClickListener(new GalleryPickListener(this, dialog));
        view.findViewById(R.id.choiceLiveCamera).setOnClickListener(new OpenCustomCameraListener(this, dialog));
        view.findViewById(R.id.choicePaperCamera).setOnClickListener(new OpenCustomCameraListener(this, dialog, CustomCameraPaper.class));
        view.findViewById(R.id.choicePlainCamera).setOnClickListener(new OpenCustomCameraListener(this, dialog, CameraTaken.class));
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, and any request code other than the camera's 100 or
        // galleryRequestCode, are ignored.
        if (resultCode != RESULT_OK || (requestCode != 100 && requestCode != galleryRequestCode)) {
            return;
        }
        // Decoding and copying run off the UI thread; data can be null for a camera result, so
        // only a present Intent supplies a Uri.
        new Thread(new ScanResultTask(this, requestCode, data == null ? null : data.getData())).start();
    }

    /**
     * Runs off the UI thread: the camera's file, or a copy of the picked image in the app's folder,
     * goes to the crop screen.
     */
    void openResult(int requestCode, Uri uri) {
        try {
            File file;
            if (requestCode == 100) {
                file = new File(cameraUri.getPath());
            } else {
                // The picked image is decoded fully and re-encoded as PNG, so any format
                // BitmapFactory reads becomes a file the crop screen can open by path.
                InputStream in = getContentResolver().openInputStream(uri);
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                if (bitmap == null) {
                    throw new IOException("not an image: " + uri);
                }
                File dir = new File(Environment.getExternalStorageDirectory(), "/Intelligent Scan/");
                dir.mkdirs();
                file = new File(dir, System.currentTimeMillis() + ".png");
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            }
            // With inJustDecodeBounds set, only the size is read; outWidth is not positive when
            // the file cannot be decoded, for example an empty camera file.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            if (options.outWidth <= 0) {
                throw new IOException("not an image: " + file);
            }
            Intent intent = new Intent(this, CameraImage.class);
            intent.putExtra("image", file.getAbsolutePath());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(new ImageErrorRunnable(this));
        }
    }

    @Override
    public void onBackPressed() {
        // Back belongs to MainTabs, which asks for a second press.
        getParent().onBackPressed();
    }
}
