/*
 * Animates removing a dragged item from DragSortListView: the floating view may first slide off
 * sideways, then the row at fromPosition, and the row at dropPosition if different, shrink toward
 * their measured heights before the list completes the removal. It reads and writes the list's
 * drag fields directly and reuses TimedAnimator's startTime as a per-step clock while sliding.
 */
package com.brirorix.scan;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

class CollapseHeightAnimation extends TimedAnimator {
   private float offsetX;
   private int fromPosition;
   private int dropPosition;
   private int pivotPosition;
   /**
    * -1 marks a target height not yet measured; each is measured on the first step in which its
    * row is visible.
    */
   private int srcHeight = -1;
   private int otherHeight = -1;
   private float heightRange;
   private float otherHeightRange;

   public CollapseHeightAnimation(DragSortListView listview, float accelFraction, int duration) {
      super(listview, accelFraction, duration);
   }

   public void onAnimationStart() {
      this.srcHeight = -1;
      this.otherHeight = -1;
      this.fromPosition = this.listView.fromPosition;
      this.dropPosition = this.listView.dropPosition;
      this.pivotPosition = this.listView.pivotPosition;
      this.listView.dragState = DragSortListView.REMOVING;
      this.offsetX = this.listView.floatLocation.x;
      // The starting speed gets a floor. Example with list width 500: zero speed and offset -30
      // becomes -1000; a speed of -1200 is raised to -2000; 2500 stays unchanged.
      if(this.listView.useRemoveVelocity) {
         float width = 2 * this.listView.getWidth();
         if(this.listView.removeVelocityX == 0.0F) {
            this.listView.removeVelocityX = width * (this.offsetX < 0.0F?-1:1);
         } else {
            width *= 2.0F;
            if(this.listView.removeVelocityX < 0.0F && this.listView.removeVelocityX > -width) {
               this.listView.removeVelocityX = -width;
            } else if(this.listView.removeVelocityX > 0.0F && this.listView.removeVelocityX < width) {
               this.listView.removeVelocityX = width;
            }
         }
      } else {
         // Without remove velocity the float view goes at once and only the row collapse plays.
         this.listView.removeFloatView();
      }

   }

   public void onAnimationStep(float fraction, float smoothFraction) {
      float remaining = 1.0F - smoothFraction;
      int firstVisible = this.listView.getFirstVisiblePosition();
      View fromView = this.listView.getChildAt(this.fromPosition - firstVisible);
      if(this.listView.useRemoveVelocity) {
         // seconds since the last step
         float elapsed = (SystemClock.uptimeMillis() - this.startTime) / 1000.0F;
         if(elapsed == 0.0F) {
            return;
         }
         float dx = this.listView.removeVelocityX * elapsed;
         int width = this.listView.getWidth();
         // The speed grows in magnitude by one list width per second, so the slide accelerates in
         // its current direction.
         this.listView.removeVelocityX += (this.listView.removeVelocityX > 0.0F?1:-1) * elapsed * width;
         this.offsetX += dx;
         this.listView.floatLocation.x = (int)this.offsetX;
         // Until the float view has moved a full list width either way, startTime is reset and the
         // step ends early, which holds the time fraction near zero so rows start collapsing only
         // after the slide.
         if(this.offsetX < width && this.offsetX > -width) {
            this.startTime = SystemClock.uptimeMillis();
            this.listView.updateFloatView(true);
            return;
         }
      }

      if(fromView != null) {
         if(this.srcHeight == -1) {
            this.srcHeight = this.listView.getChildHeight(this.fromPosition, fromView, false);
            this.heightRange = fromView.getHeight() - this.srcHeight;
         }
         // Example: current height 180 and measured 60 give a range of 120; remaining 0.5 sets
         // 120, remaining 0 sets 61, the max keeping one pixel above the measured height.
         int height = Math.max((int)(this.heightRange * remaining), 1);
         ViewGroup.LayoutParams params = fromView.getLayoutParams();
         params.height = height + this.srcHeight;
         fromView.setLayoutParams(params);
      }

      if(this.dropPosition != this.fromPosition) {
         View otherView = this.listView.getChildAt(this.dropPosition - firstVisible);
         if(otherView != null) {
            if(this.otherHeight == -1) {
               this.otherHeight = this.listView.getChildHeight(this.dropPosition, otherView, false);
               this.otherHeightRange = otherView.getHeight() - this.otherHeight;
            }
            int height = Math.max((int)(this.otherHeightRange * remaining), 1);
            ViewGroup.LayoutParams params = otherView.getLayoutParams();
            params.height = height + this.otherHeight;
            otherView.setLayoutParams(params);
         }
      }
   }

   public void onAnimationEnd() {
      this.listView.completeRemove();
   }
}
