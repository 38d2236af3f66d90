/*
 * Drives a frame-by-frame animation on DragSortListView by reposting itself to the view's queue
 * until the duration elapses. Subclasses override the start, step and end hooks; each step
 * receives the linear time fraction and an eased fraction from interpolate.
 */
package com.brirorix.scan;

import android.os.SystemClock;

class TimedAnimator implements Runnable {
   /**
    * Protected so subclasses can reset it; run measures progress from this time, so moving it
    * forward holds the animation back.
    */
   protected long startTime;
   private boolean cancelled;
   final DragSortListView listView;
   private float accelFraction;
   private float duration;
   private float accelCoeff;
   private float decelCoeff;
   private float linearSlope;
   private float linearOffset;

   public TimedAnimator(DragSortListView listview, float accelfraction, int duration) {
      this.listView = listview;
      this.accelFraction = accelfraction;
      this.duration = duration;
      // The curve accelerates quadratically, runs linearly, then decelerates, with the pieces
      // meeting at the joins; accelFraction must lie strictly between 0 and 1 or a denominator
      // becomes zero.
      this.decelCoeff = 1.0F / (2.0F * this.accelFraction * (1.0F - this.accelFraction));
      this.accelCoeff = this.decelCoeff;
      this.linearOffset = this.accelFraction / (2.0F * (this.accelFraction - 1.0F));
      this.linearSlope = 1.0F / (1.0F - this.accelFraction);
   }

   public float interpolate(float input) {
      // Example with accelFraction 0.25: coefficient 8/3, slope 4/3, offset -1/6; input 0.25
      // yields 1/6 from either piece, 0.5 yields 0.5, and 0.75 yields 5/6.
      return input < this.accelFraction?this.accelCoeff * input * input:(input < 1.0F - this.accelFraction?this.linearOffset + this.linearSlope * input:1.0F - this.decelCoeff * (input - 1.0F) * (input - 1.0F));
   }

   public void onAnimationStart() {
   }

   public void onAnimationStep(float input, float output) {
   }

   public void onAnimationEnd() {
   }

   public void start() {
      this.startTime = SystemClock.uptimeMillis();
      this.cancelled = false;
      this.onAnimationStart();
      this.listView.post(this);
   }

   public void cancel() {
      this.cancelled = true;
   }

   public void run() {
      // A cancelled animator neither steps nor reposts, so it stops without calling
      // onAnimationEnd.
      if(!this.cancelled) {
         float input = (SystemClock.uptimeMillis() - this.startTime) / this.duration;
         if(input >= 1.0F) {
            // The final step is forced to exactly 1 so the end state is reached even when frames
            // arrive late.
            this.onAnimationStep(1.0F, 1.0F);
            this.onAnimationEnd();
         } else {
            this.onAnimationStep(input, this.interpolate(input));
            this.listView.post(this);
         }
      }

   }
}
