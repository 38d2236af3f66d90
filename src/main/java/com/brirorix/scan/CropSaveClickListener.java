/*
 * Click handler that names the cropped image by the current time, keeps the source file's
 * extension, and starts a thread that saves it under the cropped-images folder. It then shows the
 * interstitial ad if one is loaded.
 */
package com.brirorix.scan;

import android.os.Environment;
import android.view.View;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

class CropSaveClickListener implements View.OnClickListener {
    final CameraImage image;

    CropSaveClickListener(CameraImage cameraImage) {
        image = cameraImage;
    }

    @Override
    public void onClick(View view) {
        String timeStamp = new SimpleDateFormat("d MMM yyyy HH mm ss a").format(Calendar.getInstance().getTime());
        try {
            // Example: a path ending in "scan.jpg" gives the label timestamp + ".jpg". With no
            // dot, lastIndexOf gives -1 and substring throws, and so does a null path; either way
            // the label falls back to ".png".
            image.label = timeStamp + image.imagePath.substring(image.imagePath.lastIndexOf("."));
        } catch (Exception e) {
            image.label = timeStamp + ".png";
        }
        File directory = new File(Environment.getExternalStorageDirectory(), "/Intelligent Scan/Intelligent ScanCropedImages/");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Intelligent Scan/Intelligent ScanCropedImages/" + image.label;
        // Saving runs off the UI thread, and the ad check happens at once rather than after the
        // save ends.
        new Thread(new SaveUpgradeImageRunnable(this, path)).start();
        if (image.interstitialAd.isLoaded()) {
            image.interstitialAd.show();
        }
    }
}
