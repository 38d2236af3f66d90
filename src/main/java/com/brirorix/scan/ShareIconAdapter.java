/*
 * List adapter that pairs Share's icons with its optionNames by position. The count comes from
 * icons, so optionNames needs at least as many entries. Each row loads its icon through Glide,
 * with the launcher icon as a placeholder, and sets the option's name.
 */
package com.brirorix.scan;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class ShareIconAdapter extends BaseAdapter {
    final Share share;

    public ShareIconAdapter(Share shareActivity) {
        share = shareActivity;
    }

    @Override
    public int getCount() {
        return share.icons.size();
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
    @SuppressLint({"NewApi"})
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated on every call, and the passed view is not reused.
        view = ((LayoutInflater) share.getSystemService("layout_inflater")).inflate(R.layout.custom_sharelist, null);
        ImageView img = (ImageView) view.findViewById(R.id.imageShare);
        TextView txt = (TextView) view.findViewById(R.id.textShare);
        Glide.with(share).load(share.icons.get(position)).placeholder(R.mipmap.ic_launcher).into(img);
        txt.setText(share.optionNames.get(position));
        return view;
    }
}
