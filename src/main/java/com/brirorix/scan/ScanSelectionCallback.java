/*
 * Multi-choice action mode for the scan grid. Creating the mode inflates the main_tabs menu. Each
 * check change retitles the mode with the grid's checked count and toggles the adapter's
 * selection. Delete removes every selected entry from the adapter and the document store and ends
 * the mode. Ending the mode clears the adapter's selection.
 */
package com.brirorix.scan;

import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;

class ScanSelectionCallback implements AbsListView.MultiChoiceModeListener {
    final Scan scan;

    ScanSelectionCallback(Scan scanActivity) {
        scan = scanActivity;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.main_tabs, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False tells the framework that the menu did not change.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean returnVal = true;
        switch (item.getItemId()) {
            case R.id.delete:
                SparseBooleanArray selected = scan.gridAdapter.getSelectedItems();
                int size = selected.size();
                // Walks from the highest key down, so removing an entry does not shift the
                // positions still to visit; e.g. with 2 and 5 selected, 5 goes first and 2 still
                // points at the right item.
                for (int i = size - 1; i >= 0; i--) {
                    // Keys whose stored value is false are skipped.
                    if (selected.valueAt(i)) {
                        String adapterItem = (String) scan.gridAdapter.getItem(selected.keyAt(i));
                        String selectedItem = (String) scan.scanPaths.get(selected.keyAt(i));
                        scan.gridAdapter.removePath(adapterItem);
                        scan.documentStore.deleteDocument(selectedItem);
                    }
                }
                mode.finish();
                break;
            default:
                // Other menu items are not handled here, so false lets the framework deal with
                // them.
                returnVal = false;
                break;
        }
        return returnVal;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        scan.gridAdapter.clearSelection();
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        // The count comes from the grid itself and is read before the adapter toggles its own
        // record.
        mode.setTitle(scan.gridView.getCheckedItemCount() + " " + scan.getString(R.string.selected));
        scan.gridAdapter.toggleSelection(position);
    }
}
