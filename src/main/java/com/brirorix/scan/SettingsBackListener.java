/*
 * Click handler that makes a view act as the back key on the Settings screen.
 */
package com.brirorix.scan;

import android.view.View;

class SettingsBackListener implements View.OnClickListener {
    final Settings settings;

    SettingsBackListener(Settings settingsActivity) {
        settings = settingsActivity;
    }

    @Override
    public void onClick(View v) {
        settings.onBackPressed();
    }
}
