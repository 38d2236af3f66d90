/*
 * Grid click handler that sets AppState to grid and rotate. It then opens RotateScreen with the
 * clicked path under "image" if that file still exists, and otherwise toasts that it was deleted.
 */
package com.brirorix.scan;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.io.File;

class ScanItemClickListener implements AdapterView.OnItemClickListener {
    final Scan scan;

    ScanItemClickListener(Scan scanActivity) {
        scan = scanActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // These values are set before the existence check, so they change even when the file is
        // gone.
        AppState.scanType = "grid";
        AppState.sourcePath = "rotate";
        File item = new File((String) scan.scanPaths.get(position));
        Intent intent;
        if (item.exists()) {
            intent = new Intent(scan, RotateScreen.class);
            intent.putExtra("image", (String) scan.scanPaths.get(position));
            scan.startActivity(intent);
            return;
        }
        Toast.makeText(scan, "Original file deleted from folder", Toast.LENGTH_SHORT).show();
    }
}
