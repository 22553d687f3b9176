/*
 * Stand-in for com.facebook.ads.Ad (Facebook Audience Network, an ad service): an ad. There is no
 * ad server here, so no ad is ever loaded.
 */
package com.facebook.ads;

public interface Ad {
}
