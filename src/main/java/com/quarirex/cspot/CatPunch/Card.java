/*
 * Library detail screen that draws a CardSurfaceView full screen with a banner wrapper layered on
 * top, whose ads_parent slot Ads fills at random. The screen never outlives a pause: onPause
 * finishes it, so leaving for Lib or any other activity ends it.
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

public class Card extends Activity{

	private Ads mAds;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// hide statusbar of Android
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Make application title bar disappear.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Make transpalent
		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		// Use custom surface view
                setContentView(new CardSurfaceView(this));

		//For Banner Advertise
		View mNewContentView = getLayoutInflater().inflate(R.layout.ads_wrapper, null);
		// The wrapper must be added before setAdsRandom, because Ads finds ads_parent through this
		// activity's findViewById.
		addContentView(mNewContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mAds = new Ads(this);
		mAds.setAdsRandom();

	}

	@Override
	public void onPause() {
		super.onPause();
		finish();
   }

	@Override
	public void onDestroy() {
		super.onDestroy();
		finish();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
	boolean flag = false;
	// Back starts Lib without calling finish(); CLEAR_TOP removes this screen if Lib is below it,
	// and otherwise the finish in onPause closes it. overridePendingTransition(0, 0) makes the
	// switch instant.
	if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent mIntent = new Intent(this,Lib.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mIntent.setAction(Intent.ACTION_VIEW);
			startActivity(mIntent);
			overridePendingTransition(0, 0);
			return true;
	}
	return flag;
	}
}
