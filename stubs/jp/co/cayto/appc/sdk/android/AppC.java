package jp.co.cayto.appc.sdk.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the AppC SDK (there is no ad network here): callWebActivity() hands the screen to
 * the network's web page, here a placeholder page opened in the browser.
 */
public class AppC {
	private Activity mActivity;

	public AppC(Activity activity) {
		mActivity = activity;
	}

	public void callWebActivity() {
		mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://appc.example/")));
	}
}
