package com.brirorix.scan;

import android.content.Context;
import android.view.View;

import com.brirorix.scan.imageprocess.MagnifierView;

/**
 * Told by BorderDetectionImageView where a dragged corner is, so the magnifier shows the picture
 * under the finger.
 */
public class MagnifierPositionListener {
    final MagnifierView magnifier;

    MagnifierPositionListener(CameraImage image, Context context, MagnifierView magnifierView) {
        magnifier = magnifierView;
    }

    /** x,y are 0..1 of the picture; the magnifier stands on the half away from the finger. */
    public void onPositionChanged(float x, float y) {
        View parent = (View) magnifier.getParent();
        // With a 1000 px parent and a 300 px magnifier, a touch at x 0.2 puts it at 700, and one
        // at x 0.8 puts it at 0.
        magnifier.setTranslationX(x < 0.5F ? parent.getWidth() - magnifier.getWidth() : 0);
        magnifier.setPosition(x, y);
        magnifier.setVisibility(View.VISIBLE);
    }

    /** The finger is lifted. */
    public void onReleased() {
        magnifier.setVisibility(View.INVISIBLE);
    }
}
