/*
 * Forwards the selected item and its id to MainTabs.handleMenuItem and returns true, which lets
 * BottomNavigationView mark the item as selected.
 */
package com.brirorix.scan;

import android.view.MenuItem;

class TabMenuItemListener implements android.support.design.widget.BottomNavigationView.OnNavigationItemSelectedListener {
   final MainTabs tabs;

   TabMenuItemListener(MainTabs tabs) {
      this.tabs = tabs;
   }

   public boolean onNavigationItemSelected(MenuItem item) {
      this.tabs.handleMenuItem(item.getItemId(), item);
      return true;
   }
}
