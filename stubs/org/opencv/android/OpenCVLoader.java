// Stand-in for OpenCV's Android loader, whose natives load only on Android: it hands on to the
// host OpenCV library of org.openpnp:opencv.
package org.opencv.android;

import android.content.Context;

public class OpenCVLoader {

    /** Loads the host OpenCV library; true when it is usable. */
    public static boolean initDebug() {
        try {
            nu.pattern.OpenCV.loadLocally();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** There is no OpenCV Manager to ask here: tries the host library and reports the outcome. */
    public static boolean initAsync(String version, Context context, BaseLoaderCallback callback) {
        // Calls back before returning. OpenCV's version binds the OpenCV Manager and calls back
        // later.
        callback.onManagerConnected(initDebug() ? BaseLoaderCallback.SUCCESS : BaseLoaderCallback.INIT_FAILED);
        return true;
    }
}
