package com.brirorix.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the document named in preferences "doc" key "p": a page is dragged to reorder,
 * pulled sideways to remove, tapped to share.
 */
public class DocumentImagesList extends Activity implements AdapterView.OnItemClickListener,
        DragSortListView.DropListener, PositionCallback {
    ImageDatabase documentStore;
    String documentName;
    List<ScanData> pages;
    /**
     * Parallel to pages, index for index; both must change together.
     */
    ArrayList<String> pagePaths = new ArrayList<String>();
    ScreenListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.document_images_list);
        documentName = getSharedPreferences("doc", MODE_PRIVATE).getString("p", "");
        documentStore = new ImageDatabase(this);
        pages = documentStore.getScansByName(documentName);
        for (ScanData page : pages) {
            pagePaths.add(page.getImagePath());
        }
        DragSortListView pageList = (DragSortListView) findViewById(R.id.pageList);
        adapter = new ScreenListAdapter(this, R.layout.screen_list, pagePaths);
        pageList.setAdapter(adapter);
        pageList.setFloatViewManager(new ListItemFloatManager(pageList));
        pageList.setDropListener(this);
        pageList.setRemoveListener(this);
        pageList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, Share.class);
        intent.putExtra("image", pagePaths.get(position));
        startActivity(intent);
    }

    /**
     * The store keeps a document's pages in the order they were filed, so all are filed again in
     * the new order.
     */
    @Override
    public void drop(int from, int to) {
        // The target index counts in the shortened list: moving A of [A,B,C] to 2 gives [B,C,A].
        pages.add(to, pages.remove(from));
        pagePaths.add(to, pagePaths.remove(from));
        adapter.notifyDataSetChanged();
        // removeScan drops every row with this name and path. addScan appends with a higher id, so
        // the rows come back in list order.
        for (ScanData page : pages) {
            documentStore.removeScan(documentName, page.getImagePath());
        }
        for (ScanData page : pages) {
            documentStore.addScan(page);
        }
    }

    /**
     * A removed page leaves the document.
     */
    @Override
    public void onPositionChanged(int position) {
        // The position counts in the list before removal; pages and the adapter lose the same
        // entry.
        ScanData page = pages.remove(position);
        documentStore.removeScan(documentName, page.getImagePath());
        adapter.remove(page.getImagePath());
    }
}
