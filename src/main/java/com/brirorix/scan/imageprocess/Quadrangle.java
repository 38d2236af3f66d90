package com.brirorix.scan.imageprocess;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Four corners as x,y pairs in the order top left, top right, bottom left, bottom right, each
 * a fraction 0..1 of the picture's width or height.
 */
public class Quadrangle {
    /**
     * Always eight values. reset copies into this same array, so anyone holding getPoints sees the
     * change.
     */
    private final float[] points;

    public Quadrangle(Context context, float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3) {
        points = new float[]{x0, y0, x1, y1, x2, y2, x3, y3};
    }

    /**
     * The corners themselves, not a copy, so a corner moved on the screen is the one cropped to.
     */
    public float[] getPoints() {
        return points;
    }

    /**
     * Saves the array as "<name>_size" and one "<name>_<i>" per value in the preferences
     * "preferencename", the form CameraImage.loadFloatArray reads.
     */
    public void storePoints(float[] pts, String name, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("preferencename", Context.MODE_PRIVATE).edit();
        editor.putInt(name + "_size", pts.length);
        for (int i = 0; i < pts.length; i++)
            editor.putFloat(name + "_" + i, pts[i]);
        // commit writes before returning, so a read straight after sees the values.
        editor.commit();
    }

    /** Back to the whole picture. */
    public void reset() {
        float[] whole = {0F, 0F, 1F, 0F, 0F, 1F, 1F, 1F};
        System.arraycopy(whole, 0, points, 0, whole.length);
    }
}
