/*
 * AsyncTask that saves the Share screen's document behind a progress dialog. onPreExecute shows
 * the dialog. The untyped doInBackground hands off to saveInBackground, which calls savePdf or
 * saveImage by share.extension. onPostExecute hands off to onSaveFinished, which dismisses the
 * dialog, shows the exported file's path and toasts success.
 */
package com.brirorix.scan;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

public class PdfSaveTask extends AsyncTask {
    ProgressDialog progressDialog;
    final Share share;

    public PdfSaveTask(Share shareActivity) {
        share = shareActivity;
        progressDialog = new ProgressDialog(share);
    }

    protected String saveInBackground(String... params) {
        // Any extension other than ".pdf" takes the image path.
        if (share.extension.equals(".pdf")) {
            share.savePdf();
        } else if (share.extension.equals(".png")) {
            share.saveImage(share.image);
        } else {
            share.saveImage(share.image);
        }
        return null;
    }

    protected void onSaveFinished(String file_url) {
        super.onPostExecute(file_url);
        // Errors in dismissing the dialog or showing the path are swallowed, so the success toast
        // still runs.
        try {
            progressDialog.dismiss();
            share.showFilePath(share.exportFile);
        } catch (Exception e) {
        }
        try {
            Toast.makeText(share.getApplicationContext(), "Successfully save", Toast.LENGTH_SHORT).show();
        } catch (Exception e2) {
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.setMessage("Wait...");
        progressDialog.show();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Listeners pass an empty String[], and its contents are not read.
        return saveInBackground((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onSaveFinished((String) result);
    }
}
