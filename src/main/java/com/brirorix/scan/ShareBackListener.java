/*
 * Click handler that makes a view act as the back key on the Share screen.
 */
package com.brirorix.scan;

import android.view.View;

class ShareBackListener implements View.OnClickListener {
    final Share share;

    ShareBackListener(Share shareActivity) {
        share = shareActivity;
    }

    @Override
    public void onClick(View v) {
        share.onBackPressed();
    }
}
