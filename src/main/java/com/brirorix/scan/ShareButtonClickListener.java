/*
 * Click handler that copies the typed name into the static Share.fileName. An empty name only
 * shows a toast; otherwise it starts a PdfSaveTask, which saves in whatever format share.extension
 * names.
 */
package com.brirorix.scan;

import android.view.View;
import android.widget.Toast;

class ShareButtonClickListener implements View.OnClickListener {
    final Share share;

    ShareButtonClickListener(Share shareActivity) {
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
