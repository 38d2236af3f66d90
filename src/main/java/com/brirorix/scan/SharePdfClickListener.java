/*
 * Click handler that stores the typed name in Share.fileName. An empty name only shows a toast;
 * otherwise it starts a PdfSaveTask, whose format follows share.extension.
 */
package com.brirorix.scan;

import android.view.View;
import android.widget.Toast;

class SharePdfClickListener implements View.OnClickListener {
    final Share share;

    SharePdfClickListener(Share shareActivity) {
        share = shareActivity;
    }

    @Override
    public void onClick(View v) {
        Share.fileName = share.fileNameEdit.getText().toString();
        if (Share.fileName.equals("")) {
            Toast.makeText(share.getApplicationContext(), "Please enter the name first", Toast.LENGTH_SHORT).show();
        } else {
            new PdfSaveTask(share).execute(new String[0]);
        }
    }
}
