// Stand-in for the ad service's interstitial ad: no ad service is reached, so an ad never loads.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Asks for an ad; none ever arrives. */
    public void loadAd(AdRequest request) {
    }

    /**
     * Always false here. The real ad reports true once one has loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the ad when one has loaded, which never happens here. */
    public void show() {
    }
}
