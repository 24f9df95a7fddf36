package com.google.ads;

/**
 * Stand-in for the AdMob SDK: what an AdView tells its owner about a request.
 */
public interface AdListener {
	public void onReceiveAd(Ad ad);
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode);
	public void onPresentScreen(Ad ad);
	public void onDismissScreen(Ad ad);
	public void onLeaveApplication(Ad ad);
}
