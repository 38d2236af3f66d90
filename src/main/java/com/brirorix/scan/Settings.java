/*
 * Lets the user pick an image quality and a text size from dialog lists, and shows the stored
 * choices. The values are kept in the default SharedPreferences: quality under "text1" and text
 * size under "text". The first option of each list is the default. QualitySelectListener and
 * TextSelectListener receive the preferences and the dialog. chooseQuality and chooseText take a
 * View, the signature a layout onClick handler needs.
 */
package com.brirorix.scan;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shows the saved image quality and text choices; tapping a row lists the options.
 */
public class Settings extends Activity {
    /**
     * The order matters: index 0 is the value shown when nothing is stored.
     */
    ArrayList qualityOptions = new ArrayList(Arrays.asList("High", "Medium", "Low"));
    ArrayList textOptions = new ArrayList(Arrays.asList("Normal", "Large", "Small"));
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        ((TextView) findViewById(R.id.qualityValue)).setText(preferences.getString("text1", (String) qualityOptions.get(0)));
        ((TextView) findViewById(R.id.textValue)).setText(preferences.getString("text", (String) textOptions.get(0)));
        findViewById(R.id.settingsBack).setOnClickListener(new SettingsBackListener(this));
    }

    public void chooseQuality(View view) {
        AlertDialog dialog = optionsDialog("Image quality", qualityOptions);
        dialog.getListView().setOnItemClickListener(new QualitySelectListener(this, preferences, dialog));
        dialog.show();
    }

    public void chooseText(View view) {
        AlertDialog dialog = optionsDialog("Text size", textOptions);
        dialog.getListView().setOnItemClickListener(new TextSelectListener(this, preferences, dialog));
        dialog.show();
    }

    AlertDialog optionsDialog(String title, ArrayList options) {
        // No click listener is passed to the builder; each caller sets its own item listener on
        // the dialog's list view before showing it.
        return new AlertDialog.Builder(this).setTitle(title)
                .setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, options), null).create();
    }
}
