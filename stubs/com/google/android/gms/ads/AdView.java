/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves; an ad service is not
 * rebuilt. The banner is an empty view that a layout can hold; loading serves no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
