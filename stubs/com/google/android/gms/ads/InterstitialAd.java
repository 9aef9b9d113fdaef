/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves; an ad service is not
 * rebuilt. No ad is served, so the interstitial never loads and showing it does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
