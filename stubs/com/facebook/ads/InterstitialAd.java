/*
 * Stand-in for com.facebook.ads.InterstitialAd (Facebook Audience Network, an ad service): a
 * full-screen ad. There is no ad server here: loading does nothing, no ad is ever loaded, and
 * nothing is ever shown.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    public void show() {
    }

    public void destroy() {
    }
}
