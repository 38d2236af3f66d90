/*
 * Share list click handler that first stores the typed name. Row 0 starts a PdfSaveTask and row 1
 * an ExportSaveTask, both choosing the format by share.extension. Other rows do nothing, and an
 * empty name is not checked here.
 */
package com.brirorix.scan;

import android.view.View;
import android.widget.AdapterView;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final Share share;

    ShareItemClickListener(Share shareActivity) {
        share = shareActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Share.fileName = share.fileNameEdit.getText().toString();
        if (position == 0) {
            new PdfSaveTask(share).execute(new String[0]);
        } else if (position == 1) {
            new ExportSaveTask(share).execute(new String[0]);
        }
    }
}
