package com.brirorix.scan;

/**
 * One image filed in a document: the document's name, the image's path and the date it was filed.
 */
public class ScanData {
    /**
     * Immutable, and the date stays as stored text, not parsed.
     */
    private final String name;
    private final String imagePath;
    private final String date;

    public ScanData(String name, String imagePath, String date) {
        this.name = name;
        this.imagePath = imagePath;
        this.date = date;
    }

    /** The document's name. */
    public String getName() {
        return name;
    }

    /** The image's path. */
    public String getImagePath() {
        return imagePath;
    }

    /** The date the image was filed. */
    public String getDate() {
        return date;
    }
}
