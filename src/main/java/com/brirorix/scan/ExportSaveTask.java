/*
 * AsyncTask that saves the Share screen's document and emails it behind a progress dialog.
 * onPreExecute shows the dialog. The untyped doInBackground forwards to exportInBackground, which
 * picks the PDF or image route by share.extension. onPostExecute forwards to onExportFinished,
 * which dismisses the dialog, shows the exported file's path and toasts success.
 */
package com.brirorix.scan;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

public class ExportSaveTask extends AsyncTask {
    ProgressDialog progressDialog;
    final Share share;

    public ExportSaveTask(Share shareActivity) {
        share = shareActivity;
        progressDialog = new ProgressDialog(share);
    }

    protected String exportInBackground(String... params) {
        // ".pdf" takes savePdfAndEmail, and any other extension, ".png" included, takes
        // saveAndEmailImage.
        if (share.extension.equals(".pdf")) {
            share.savePdfAndEmail();
        } else if (share.extension.equals(".png")) {
            share.saveAndEmailImage(share.image);
        } else {
            share.saveAndEmailImage(share.image);
        }
        return null;
    }

    protected void onExportFinished(String file_url) {
        super.onPostExecute(file_url);
        // Errors in dismissing the dialog or showing the path are swallowed, so the success toast
        // is still attempted.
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
        // Callers pass an empty String[], and its contents are not read.
        return exportInBackground((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onExportFinished((String) result);
    }
}
