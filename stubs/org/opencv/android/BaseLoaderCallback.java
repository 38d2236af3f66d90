// Stand-in for OpenCV's Android loader callback (OpenCV's Android natives load only on Android).
package org.opencv.android;

import android.content.Context;

public abstract class BaseLoaderCallback {
    public static final int SUCCESS = 0;
    /**
     * -1 here. OpenCV's own INIT_FAILED is 255.
     */
    public static final int INIT_FAILED = -1;

    protected Context mAppContext;

    public BaseLoaderCallback(Context context) {
        mAppContext = context;
    }

    /** Told whether OpenCV loaded: SUCCESS or INIT_FAILED. */
    public abstract void onManagerConnected(int status);
}
