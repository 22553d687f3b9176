/*
 * Stand-in for com.facebook.ads.AdSettings (Facebook Audience Network, an ad service). There is no
 * ad server here: a test device changes nothing.
 */
package com.facebook.ads;

public class AdSettings {

    public static void addTestDevice(String deviceIdHash) {
    }
}
