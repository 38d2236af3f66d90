/*
 * Picks how BitmapScaler meets a new size: CROP trims the source, while FIT keeps all of it and
 * shrinks the output.
 */
package com.brirorix.scan;

public enum ScaleMode {
    CROP,
    FIT
}
