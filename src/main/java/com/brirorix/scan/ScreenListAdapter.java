/*
 * Adapts a list of image file paths to thumbnail rows and tracks a set of selected positions.
 * Removal edits the same list handed to ArrayAdapter, so the row count and the path at each
 * position stay in step.
 */
package com.brirorix.scan;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class ScreenListAdapter extends ArrayAdapter {
   Context context;
   LayoutInflater inflater;
   ArrayList paths;
   /**
    * Holds only selected positions mapped to true; deselection deletes the key, so size() equals
    * the number of selected rows.
    */
   private SparseBooleanArray selectedItems = new SparseBooleanArray();

   public ScreenListAdapter(Context context, int resource, ArrayList paths) {
      super(context, resource, paths);
      this.context = context;
      this.paths = paths;
      this.inflater = LayoutInflater.from(context);
   }

   public void clearSelection() {
      // A fresh array replaces the old one, so a reference taken earlier from getSelectedItems
      // keeps the old selection.
      this.selectedItems = new SparseBooleanArray();
      this.notifyDataSetChanged();
   }

   public void toggleSelection(int position) {
      // The default false treats unknown positions as unselected; toggling position 3 twice adds
      // the key and then deletes it.
      this.setSelected(position, !this.selectedItems.get(position, false));
   }

   public void setSelected(int position, boolean selected) {
      if(selected) {
         this.selectedItems.put(position, selected);
      } else {
         this.selectedItems.delete(position);
      }

      this.notifyDataSetChanged();
   }

   public void removePath(String path) {
      // Removes the first equal path string; a missing path leaves the list unchanged but still
      // triggers a refresh.
      this.paths.remove(path);
      this.notifyDataSetChanged();
   }

   public View getView(int position, View convertView, ViewGroup viewGroup) {
      ImageViewHolder viewHolder = null;
      if(convertView == null) {
         viewHolder = new ImageViewHolder(this);
         convertView = this.inflater.inflate(R.layout.screen_list, null);
         viewHolder.thumbnail = (ImageView)convertView.findViewById(R.id.imgIcon);
         convertView.setTag(viewHolder);
      } else {
         viewHolder = (ImageViewHolder)convertView.getTag();
      }

      // Glide loads the file off the main thread, shows the launcher icon meanwhile, and cancels
      // an earlier load into the same recycled ImageView.
      Glide.with(this.context).load(new File((String)this.paths.get(position))).placeholder(R.mipmap.ic_launcher).into(viewHolder.thumbnail);
      return convertView;
   }

   public SparseBooleanArray getSelectedItems() {
      return this.selectedItems;
   }

   /**
    * Routes ArrayAdapter removal through removePath; an item that is not a String throws
    * ClassCastException.
    */
   public void remove(Object item) {
      this.removePath((String)item);
   }
}
