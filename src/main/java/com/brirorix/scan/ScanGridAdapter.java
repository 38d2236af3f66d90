/*
 * Grid adapter over the Scan activity's scanPaths list, showing each file as a thumbnail decoded
 * for a 200 by 200 request. Items and ids are plain positions. It also holds a SparseBooleanArray
 * of checked positions.
 */
package com.brirorix.scan;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;

public class ScanGridAdapter extends BaseAdapter {
    final Scan scan;
    SparseBooleanArray checkedItems = new SparseBooleanArray();

    public ScanGridAdapter(Scan scanActivity) {
        scan = scanActivity;
    }

    @Override
    public int getCount() {
        return scan.scanPaths.size();
    }

    @Override
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The passed view is never reused: each call inflates a new row and decodes the file
        // again.
        view = ((LayoutInflater) scan.getSystemService("layout_inflater")).inflate(R.layout.screen_list, null);
        ((ImageView) view.findViewById(R.id.imgIcon)).setImageBitmap(CameraImage.decodeSampledBitmap((String) scan.scanPaths.get(position), 200, 200));
        return view;
    }
}
