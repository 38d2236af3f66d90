package com.brirorix.scan.imageprocess;

/**
 * Size of the last camera frame the page was looked for in (CustomCamera).
 */
public class FrameSize {
    /**
     * Static, so every screen shares one value; both stay 0 until assigned.
     */
    public static int width;
    public static int height;
}
