package com.brirorix.scan;

import android.view.View;
import android.widget.AdapterView;

class FormatSelectListener implements AdapterView.OnItemSelectedListener {
    final Share share;

    FormatSelectListener(Share shareActivity) {
        share = shareActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The chosen extension is what the save tasks use to pick a format.
        share.extension = share.extensions.get(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
