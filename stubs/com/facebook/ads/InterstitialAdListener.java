/*
 * Stand-in for com.facebook.ads.InterstitialAdListener (Facebook Audience Network, an ad service):
 * the callbacks of an InterstitialAd. This stand-in never calls them, as no ad ever loads.
 */
package com.facebook.ads;

public interface InterstitialAdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
