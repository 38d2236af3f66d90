/*
 * Clears MainTabs.backPressedOnce when run.
 */
package com.brirorix.scan;

class ResetBusyFlagTask implements Runnable {
   final MainTabs tabs;

   ResetBusyFlagTask(MainTabs tabs) {
      this.tabs = tabs;
   }

   public void run() {
      this.tabs.backPressedOnce = false;
   }
}
