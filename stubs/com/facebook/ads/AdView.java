/*
 * Stand-in for com.facebook.ads.AdView (Facebook Audience Network, an ad service): a banner. There
 * is no ad server here, so it never loads an ad and stays an empty view with no size of its own.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    // No ad server: nothing is loaded and nothing is shown.
    public void loadAd() {
    }

    public void destroy() {
    }
}
