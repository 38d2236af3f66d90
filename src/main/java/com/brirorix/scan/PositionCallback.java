/*
 * Declares a single callback that receives an integer position when it changes.
 */
package com.brirorix.scan;

public interface PositionCallback {
    void onPositionChanged(int position);
}
