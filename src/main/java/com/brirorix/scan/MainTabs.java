/*
 * Builds the home screen. A TabHost holds one tab whose content is the Scan activity, run inside
 * this activity. Below it are a bottom navigation and a scan button. Navigation choices go through
 * handleMenuItem: the scan entry calls the embedded Scan's onScanClick, and the other two open
 * Settings or Help. A first back press only warns and arms backPressedOnce; a second press while
 * it is set goes to the default back handling.
 */
package com.brirorix.scan;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomNavigationView;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.Toast;

/**
 * The home screen: the Scan tab above a bottom navigation and a scan button.
 */
public class MainTabs extends TabActivity implements TabHost.TabContentFactory {
    /**
     * Set by the first back press; while it stays true, the next press reaches
     * super.onBackPressed.
     */
    boolean backPressedOnce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tabs);
        TabHost tabHost = getTabHost();
        // The scan string serves as the tab tag, which createTabContent gets as its activity id
        // and which handleMenuItem uses to look the Scan activity up again. All three must use the
        // same string.
        tabHost.addTab(tabHost.newTabSpec(getString(R.string.scan)).setIndicator(getString(R.string.scan))
                .setContent(this));
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.bottomNavigation);
        navigation.setOnNavigationItemSelectedListener(new TabMenuItemListener(this));
        findViewById(R.id.scanButton).setOnClickListener(new ScanTabClickListener(this));
    }

    @Override
    public View createTabContent(String tag) {
        // Scan runs under this activity's LocalActivityManager, and its window's decor view
        // becomes the tab's content.
        View view = getLocalActivityManager().startActivity(tag, new Intent(this, Scan.class)).getDecorView();
        // Placed here too, as Robolectric's TabHost keeps tab content to itself.
        ((FrameLayout) findViewById(android.R.id.tabcontent)).addView(view);
        return view;
    }

    /**
     * Only the id is used. Ids other than the three cases are ignored.
     */
    void handleMenuItem(int id, MenuItem item) {
        switch (id) {
            // The cast depends on the tab's activity being a Scan, which createTabContent
            // guarantees by starting it under this tag.
            case R.id.navScan:
                ((Scan) getLocalActivityManager().getActivity(getString(R.string.scan))).onScanClick();
                break;
            case R.id.navSettings:
                startActivity(new Intent(this, Settings.class));
                break;
            case R.id.navHelp:
                startActivity(new Intent(this, Help.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            // The default handling finishes the activity.
            super.onBackPressed();
            return;
        }
        backPressedOnce = true;
        Toast.makeText(this, "Press back again to exit", Toast.LENGTH_SHORT).show();
        // A second press within two seconds closes the app.
        new Handler().postDelayed(new ResetBusyFlagTask(this), 2000);
    }
}
