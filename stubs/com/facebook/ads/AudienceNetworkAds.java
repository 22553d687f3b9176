/*
 * Stand-in for com.facebook.ads.AudienceNetworkAds (Facebook Audience Network, an ad service).
 * There is no ad server here: initialising does nothing.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
