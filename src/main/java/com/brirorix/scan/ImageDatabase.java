package com.brirorix.scan;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's store: the scans shown on the home grid (table paths) and the images filed in
 * documents (table scans: document name, image path, date), each in the order added.
 */
public class ImageDatabase extends SQLiteOpenHelper {

    public ImageDatabase(Context context) {
        // Version 1, and onUpgrade does nothing: raising the version leaves the old tables as they
        // are.
        super(context, "scans.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids only grow and are never reused, so ordering by id gives insertion
        // order.
        db.execSQL("CREATE TABLE paths (id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT)");
        db.execSQL("CREATE TABLE scans (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, path TEXT, date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Adds a scan to the home grid, unless it is there already. */
    public void addPath(String path) {
        SQLiteDatabase db = getWritableDatabase();
        // Grid entries are unique by path.
        if (DatabaseUtils.queryNumEntries(db, "paths", "path = ?", new String[]{path}) > 0) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("path", path);
        db.insert("paths", null, values);
    }

    /** The home grid's scans, oldest first. */
    public ArrayList<String> getPaths() {
        ArrayList<String> paths = new ArrayList<String>();
        Cursor cursor = getReadableDatabase().query("paths", new String[]{"path"}, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            paths.add(cursor.getString(0));
        }
        cursor.close();
        return paths;
    }

    /** Files an image in a document. */
    public void addScan(ScanData scan) {
        // No duplicate check: the same image can be filed twice in one document.
        ContentValues values = new ContentValues();
        values.put("name", scan.getName());
        values.put("path", scan.getImagePath());
        values.put("date", scan.getDate());
        getWritableDatabase().insert("scans", null, values);
    }

    /** The images of the named document, in page order. */
    public List<ScanData> getScansByName(String name) {
        List<ScanData> scans = new ArrayList<ScanData>();
        Cursor cursor = getReadableDatabase().query("scans", new String[]{"name", "path", "date"},
                "name = ?", new String[]{name}, null, null, "id");
        while (cursor.moveToNext()) {
            scans.add(new ScanData(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        return scans;
    }

    /** The names of all documents, each once, in the order they were made. */
    public ArrayList<String> getDocumentNames() {
        ArrayList<String> names = new ArrayList<String>();
        // Grouped by name and sorted by each name's lowest id. The document whose oldest remaining
        // row is oldest comes first.
        Cursor cursor = getReadableDatabase().query("scans", new String[]{"name"}, null, null, "name", null, "MIN(id)");
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
        }
        cursor.close();
        return names;
    }

    /** Takes one image out of the named document. */
    public void removeScan(String name, String path) {
        // Removes every row with this name and path, duplicates included.
        getWritableDatabase().delete("scans", "name = ? AND path = ?", new String[]{name, path});
    }

    /** Points the grid and the documents at an image's new file. */
    public void replacePath(String oldPath, String newPath) {
        ContentValues values = new ContentValues();
        values.put("path", newPath);
        SQLiteDatabase db = getWritableDatabase();
        // Both tables are updated so no document keeps the old file's path.
        db.update("paths", values, "path = ?", new String[]{oldPath});
        db.update("scans", values, "path = ?", new String[]{oldPath});
    }

    /** Removes a scan from the grid and from every document. */
    public void deleteDocument(String path) {
        // Deletes by path, not by document name: the image leaves the grid and all documents,
        // while their other pages stay.
        SQLiteDatabase db = getWritableDatabase();
        db.delete("paths", "path = ?", new String[]{path});
        db.delete("scans", "path = ?", new String[]{path});
    }
}
