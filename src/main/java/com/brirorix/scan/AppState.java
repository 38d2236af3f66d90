/*
 * Holds process-wide mutable state as public static fields, so every screen reads and overwrites
 * the same values without passing them around.
 */
package com.brirorix.scan;

import java.util.ArrayList;

public class AppState {

    public static String currentImagePath = "";
    public static boolean detectionDone = false;
    public static ArrayList<String> pendingPaths = new ArrayList<String>();
    public static boolean cropEnabled = false;
    public static String sourcePath = "";
    public static String scanType = "";
    public static String saveAction = "";
}
