/*
 * Looks up the embedded activity registered under the scan string in the LocalActivityManager,
 * casts it to Scan and calls onScanClick.
 */
package com.brirorix.scan;

import android.view.View;

class ScanTabClickListener implements View.OnClickListener {
   final MainTabs tabs;

   ScanTabClickListener(MainTabs tabs) {
      this.tabs = tabs;
   }

   public void onClick(View view) {
      Scan scan = (Scan)this.tabs.getLocalActivityManager().getActivity(this.tabs.getString(R.string.scan));
      scan.onScanClick();
   }
}
