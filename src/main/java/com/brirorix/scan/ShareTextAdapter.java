/*
 * Adapter that lists Share's extensions as text rows. It reuses the custom_sharelist layout from
 * the icon list, and items and ids are plain positions. Because its count comes from extensions,
 * the same list that FormatSelectListener indexes, each position maps to one extension.
 */
package com.brirorix.scan;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ShareTextAdapter extends BaseAdapter {
    final Share share;

    public ShareTextAdapter(Share shareActivity) {
        share = shareActivity;
    }

    @Override
    public int getCount() {
        return share.extensions.size();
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
        // A new row is inflated on every call, and the passed view is not reused.
        view = ((LayoutInflater) share.getSystemService("layout_inflater")).inflate(R.layout.custom_sharelist, null);
        ImageView img = (ImageView) view.findViewById(R.id.imageShare);
        TextView txt = (TextView) view.findViewById(R.id.textShare);
        // Rows show text only.
        img.setVisibility(View.GONE);
        txt.setText(share.extensions.get(position));
        return view;
    }
}
