/*
 * Highlights one of eight filter tools on RotateScreen: it first paints every tool icon, through a
 * color filter, and every label white, then repaints only the pair whose container id matches
 * selectedId in bottom_grey. Because all eight are reset on each run, at most one tool stays
 * highlighted afterward. It changes views, so it has to run on the UI thread.
 */
package com.brirorix.scan;

import android.support.v4.content.ContextCompat;

class HighlightSelectedToolRunnable implements Runnable {
   final RotateScreen screen;
   /**
    * Boxed layout id of the tool to highlight; a null value throws NullPointerException when the
    * switch unboxes it.
    */
   final Integer selectedId;

   HighlightSelectedToolRunnable(RotateScreen screen, Integer selectedId) {
      this.screen = screen;
      this.selectedId = selectedId;
   }

   public void run() {
      // Reset pass: every icon gets a white color filter, so the tool highlighted before loses its
      // grey whichever one it was. ContextCompat.getColor resolves each color resource to a packed
      // ARGB int.
      this.screen.originalImageView.setColorFilter(ContextCompat.getColor(this.screen.getApplicationContext(), R.color.white));
      this.screen.autoImageView.setColorFilter(ContextCompat.getColor(this.screen.getApplicationContext(), R.color.white));
      this.screen.printImageView.setColorFilter(ContextCompat.getColor(this.screen.getApplicationContext(), R.color.white));
      this.screen.colorImageView.setColorFilter(ContextCompat.getColor(this.screen.getApplicationContext(), R.color.white));
      this.screen.grayscaleImageView.setColorFilter(ContextCompat.getColor(this.screen.getApplicationContext(), R.color.white));
      this.screen.bnwImageView.setColorFilter(ContextCompat.getColor(this.screen.getApplicationContext(), R.color.white));
      this.screen.lightenImageView.setColorFilter(ContextCompat.getColor(this.screen.getApplicationContext(), R.color.white));
      this.screen.darkerImageView.setColorFilter(ContextCompat.getColor(this.screen.getApplicationContext(), R.color.white));
      // Labels are reset the same way through setTextColor, so each icon and its label always end
      // in the same color.
      this.screen.originalTextView.setTextColor(ContextCompat.getColor(this.screen.getApplicationContext(), R.color.white));
      this.screen.autoTextView.setTextColor(ContextCompat.getColor(this.screen.getApplicationContext(), R.color.white));
      this.screen.printTextView.setTextColor(ContextCompat.getColor(this.screen.getApplicationContext(), R.color.white));
      this.screen.colorTextView.setTextColor(ContextCompat.getColor(this.screen.getApplicationContext(), R.color.white));
      this.screen.grayscaleTextView.setTextColor(ContextCompat.getColor(this.screen.getApplicationContext(), R.color.white));
      this.screen.bnwTextView.setTextColor(ContextCompat.getColor(this.screen.getApplicationContext(), R.color.white));
      this.screen.lightenTextView.setTextColor(ContextCompat.getColor(this.screen.getApplicationContext(), R.color.white));
      this.screen.darkerTextView.setTextColor(ContextCompat.getColor(this.screen.getApplicationContext(), R.color.white));
      // Each case greys the icon and label belonging to the matched container id and leaves the
      // other seven white from the reset pass.
      switch(this.selectedId) {
      // Example: OriginalLinear greys originalImageView and originalTextView; the seven cases
      // below follow the same pattern with their own pair.
      case R.id.OriginalLinear:
         this.screen.originalImageView.setColorFilter(ContextCompat.getColor(this.screen.getApplicationContext(), R.color.bottom_grey));
         this.screen.originalTextView.setTextColor(ContextCompat.getColor(this.screen.getApplicationContext(), R.color.bottom_grey));
         break;
      case R.id.AutoLinear:
         this.screen.autoImageView.setColorFilter(ContextCompat.getColor(this.screen.getApplicationContext(), R.color.bottom_grey));
         this.screen.autoTextView.setTextColor(ContextCompat.getColor(this.screen.getApplicationContext(), R.color.bottom_grey));
         break;
      case R.id.PrintLinear:
         this.screen.printImageView.setColorFilter(ContextCompat.getColor(this.screen.getApplicationContext(), R.color.bottom_grey));
         this.screen.printTextView.setTextColor(ContextCompat.getColor(this.screen.getApplicationContext(), R.color.bottom_grey));
         break;
      case R.id.ColorLinear:
         this.screen.colorImageView.setColorFilter(ContextCompat.getColor(this.screen.getApplicationContext(), R.color.bottom_grey));
         this.screen.colorTextView.setTextColor(ContextCompat.getColor(this.screen.getApplicationContext(), R.color.bottom_grey));
         break;
      case R.id.GrayscaleLinear:
         this.screen.grayscaleImageView.setColorFilter(ContextCompat.getColor(this.screen.getApplicationContext(), R.color.bottom_grey));
         this.screen.grayscaleTextView.setTextColor(ContextCompat.getColor(this.screen.getApplicationContext(), R.color.bottom_grey));
         break;
      case R.id.BNWLinear:
         this.screen.bnwImageView.setColorFilter(ContextCompat.getColor(this.screen.getApplicationContext(), R.color.bottom_grey));
         this.screen.bnwTextView.setTextColor(ContextCompat.getColor(this.screen.getApplicationContext(), R.color.bottom_grey));
         break;
      case R.id.LightenLinear:
         this.screen.lightenImageView.setColorFilter(ContextCompat.getColor(this.screen.getApplicationContext(), R.color.bottom_grey));
         this.screen.lightenTextView.setTextColor(ContextCompat.getColor(this.screen.getApplicationContext(), R.color.bottom_grey));
         break;
      case R.id.DarkerLinear:
         this.screen.darkerImageView.setColorFilter(ContextCompat.getColor(this.screen.getApplicationContext(), R.color.bottom_grey));
         this.screen.darkerTextView.setTextColor(ContextCompat.getColor(this.screen.getApplicationContext(), R.color.bottom_grey));
         break;
      // An id that matches none of the eight tools leaves every tool white, which shows no
      // selection.
      default:
         break;
      }

   }
}
