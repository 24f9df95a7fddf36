package com.google.ads;

/**
 * Stand-in for the AdMob SDK: a request for one banner.
 */
public class AdRequest {
	public enum ErrorCode {
		NETWORK_ERROR
	}
}
