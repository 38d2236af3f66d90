/*
 * List click handler for the quality dialog. It stores the chosen row's index under "q" and its
 * label under "text1" in the preferences, then toasts the label and closes the dialog. Finally it
 * starts a fresh Settings screen and finishes the current one.
 */
package com.brirorix.scan;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class QualitySelectListener implements AdapterView.OnItemClickListener {
    final Settings settings;
    final SharedPreferences preferences;
    final Dialog dialog;

    QualitySelectListener(Settings settingsActivity, SharedPreferences sharedPreferences, Dialog dialog) {
        settings = settingsActivity;
        preferences = sharedPreferences;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String data = (String) settings.qualityOptions.get(position);
        // commit writes synchronously, so the values are saved before the new Settings screen
        // starts.
        preferences.edit().putInt("q", position).putString("text1", data).commit();
        Toast.makeText(settings.getApplicationContext(), data, 1000).show();
        dialog.dismiss();
        Intent intent = new Intent(settings, Settings.class);
        settings.startActivity(intent);
        settings.finish();
    }
}
