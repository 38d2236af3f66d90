/*
 * Shows CameraImage's popupMenu as a drop-down under the clicked view, shifted 5 pixels to the
 * right.
 */
package com.brirorix.scan;

import android.view.View;

class PopupClickListener implements View.OnClickListener {
    final CameraImage image;

    PopupClickListener(CameraImage cameraImage) {
        image = cameraImage;
    }

    @Override
    public void onClick(View view) {
        image.popupMenu.showAsDropDown(view, 5, 0);
    }
}
