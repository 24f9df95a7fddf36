package jp.co.imobile.android;

/**
 * Stand-in for the i-mobile SDK: what an AdView tells its owner about a request.
 */
public interface AdViewRequestListener {
	public void onCompleted(AdRequestResult result, AdView view);
	public void onFailed(AdRequestResult result, AdView view);
}
