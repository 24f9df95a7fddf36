/*
 * Shows the help screen as a full-screen, untitled HelpSurfaceView with an ad layout laid over it;
 * it finishes itself whenever it is paused and sends the back key to Main.
 */
package com.quarirex.cspot.CatPunch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class Help extends Activity {
	private Ads mAds;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// requestWindowFeature has to come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		setContentView(new HelpSurfaceView(this));
		View view = getLayoutInflater().inflate(R.layout.ads_wrapper, null);
		// addContentView lays the ad wrapper on top of the surface view instead of replacing it.
		addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		mAds = new Ads(this);
		mAds.setAdsRandom();

	}

	public void onPause() {
		super.onPause();
		// Finishing on pause means leaving this screen always ends it, so coming back needs a new
		// launch.
		this.finish();
	}

	public void onDestroy() {
		super.onDestroy();
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean isReturn = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, Main.class);
			// CLEAR_TOP finishes any activities above an existing Main in the task, and only the
			// back key is consumed.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setAction(Intent.ACTION_VIEW);
			startActivity(intent);
			overridePendingTransition(0,0);
			isReturn = true;
		}

		return isReturn;
	}



}
