package com.brirorix.scan.imageprocess;

/**
 * Size of the picture shown on the crop screen; the corners are fractions of it.
 */
public class ImageSize {
    /**
     * Static and shared by every screen; both stay 0 until assigned.
     */
    public static int width;
    public static int height;
}
