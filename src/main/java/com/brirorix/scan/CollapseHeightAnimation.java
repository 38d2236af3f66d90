package com.brirorix.scan;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

/**
 * Collapses the dragged row and the drop row back to their normal heights, and for a remove with
 * velocity first slides the float view off screen horizontally.
 */
class CollapseHeightAnimation extends TimedAnimator {
   final DragSortListView listView2;
   private float offsetX;
   private int fromPosition;
   private int dropPosition;
   private int pivotPosition;
   private int srcHeight = -1;
   private int otherHeight = -1;
   private float heightRange;
   private float otherHeightRange;

   public CollapseHeightAnimation(DragSortListView listview, float accelFraction, int duration) {
      super(listview, accelFraction, duration);
      this.listView2 = listview;
   }

   /**
    * Resets the cached heights so each run measures the rows again on its first step.
    */
   public void onAnimationStart() {
      this.srcHeight = -1;
      this.otherHeight = -1;
      this.fromPosition = this.listView2.fromPosition;
      this.dropPosition = this.listView2.dropPosition;
      this.pivotPosition = this.listView2.pivotPosition;
      this.listView2.dragState = DragSortListView.REMOVING;
      this.offsetX = (float)this.listView2.floatLocation.x;
      // With remove velocity, a zero speed becomes two list widths per second in the direction of
      // the current offset, and any nonzero speed is raised to at least four widths per second.
      // Example: width 500 gives 1000, or a floor of 2000.
      if(this.listView2.useRemoveVelocity) {
         float width = (float)(2 * this.listView2.getWidth());
         if(this.listView2.removeVelocityX == 0.0F) {
            this.listView2.removeVelocityX = width * (float)(this.offsetX < 0.0F?-1:1);
         } else {
            width *= 2.0F;
            if(this.listView2.removeVelocityX < 0.0F && this.listView2.removeVelocityX > -width) {
               this.listView2.removeVelocityX = -width;
            } else if(this.listView2.removeVelocityX > 0.0F && this.listView2.removeVelocityX < width) {
               this.listView2.removeVelocityX = width;
            }
         }
      } else {
         // Without velocity the float view is dropped at once and only the collapse runs.
         this.listView2.removeFloatView();
      }

   }

   /**
    * Until the float view leaves the list's width, each step only moves it and returns; the height
    * collapse starts only after that.
    */
   public void onAnimationStep(float fraction, float smoothFraction) {
      float remaining = 1.0F - smoothFraction;
      int firstVisible = this.listView2.getFirstVisiblePosition();
      View fromView = this.listView2.getChildAt(this.fromPosition - firstVisible);
      if(this.listView2.useRemoveVelocity) {
         // seconds since the last step
         float elapsed = (float)(SystemClock.uptimeMillis() - this.startTime) / 1000.0F;
         // A zero interval would move nothing, so the step is skipped.
         if(elapsed == 0.0F) {
            return;
         }
         float dx = this.listView2.removeVelocityX * elapsed;
         int width = this.listView2.getWidth();
         // Speed grows by one list width per second each second, in its own sign.
         this.listView2.removeVelocityX += (float)(this.listView2.removeVelocityX > 0.0F?1:-1) * elapsed * (float)width;
         this.offsetX += dx;
         this.listView2.floatLocation.x = (int)this.offsetX;
         if(this.offsetX < (float)width && this.offsetX > (float)(-width)) {
            this.startTime = SystemClock.uptimeMillis();
            this.listView2.updateFloatView(true);
            return;
         }
      }

      // The row may be scrolled off screen, in which case getChildAt gives null and it is left
      // alone.
      if(fromView != null) {
         // Target height and range are measured once, on the first step that finds the row on
         // screen.
         if(this.srcHeight == -1) {
            this.srcHeight = this.listView2.getChildHeight(this.fromPosition, fromView, false);
            this.heightRange = (float)(fromView.getHeight() - this.srcHeight);
         }
         // At least 1 pixel is kept above the target height during the animation.
         int height = Math.max((int)(this.heightRange * remaining), 1);
         ViewGroup.LayoutParams params = fromView.getLayoutParams();
         params.height = height + this.srcHeight;
         fromView.setLayoutParams(params);
      }

      // When drop and source are the same row, only one view is resized.
      if(this.dropPosition != this.fromPosition) {
         View otherView = this.listView2.getChildAt(this.dropPosition - firstVisible);
         if(otherView != null) {
            if(this.otherHeight == -1) {
               this.otherHeight = this.listView2.getChildHeight(this.dropPosition, otherView, false);
               this.otherHeightRange = (float)(otherView.getHeight() - this.otherHeight);
            }
            int height = Math.max((int)(this.otherHeightRange * remaining), 1);
            ViewGroup.LayoutParams params = otherView.getLayoutParams();
            params.height = height + this.otherHeight;
            otherView.setLayoutParams(params);
         }
      }
   }

   /**
    * The final step runs at fraction 1 before this, so the rows sit at their target heights.
    */
   public void onAnimationEnd() {
      this.listView2.completeRemove();
   }
}
