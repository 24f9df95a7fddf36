package com.google.ads;

/**
 * Stand-in for the AdMob SDK (there is no ad network here): an ad that reports to an AdListener.
 */
public interface Ad {
}
