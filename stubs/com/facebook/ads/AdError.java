/*
 * Stand-in for com.facebook.ads.AdError (Facebook Audience Network, an ad service): why an ad did
 * not load. This stand-in never reports one.
 */
package com.facebook.ads;

public class AdError {
}
