/*
 * Hosts the settings screen: a full-screen translucent window showing a SettingsSurfaceView, with
 * the ads_wrapper layout added on top and handed to Ads. It finishes whenever it is paused, and
 * Back opens Main in place of default handling.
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

public class Settings extends Activity {
private Ads mAds;	
@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	// requestWindowFeature has to come before setContentView adds the content.
	requestWindowFeature(Window.FEATURE_NO_TITLE);	
	getWindow().setFormat(PixelFormat.TRANSLUCENT);

	// SurfaceViewの生成
	setContentView(new SettingsSurfaceView(this));
	
	View view = getLayoutInflater().inflate(R.layout.ads_wrapper, null);
	addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	mAds = new Ads(this);
	mAds.setAdsRandom();
}
 	

@Override
public void onPause() {
	super.onPause();
	// Any pause ends the activity, so the screen is rebuilt by onCreate on each visit.
	finish();
}

@Override
public void onDestroy() {
	super.onDestroy();
	finish();
}
 
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	boolean ret = false;
	if (keyCode == KeyEvent.KEYCODE_BACK) {
		final Intent mIntent = new Intent(this, Main.class);
		// CLEAR_TOP removes activities above an existing Main in the task instead of stacking
		// another one.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mIntent.setAction(Intent.ACTION_VIEW);
		startActivity(mIntent);
		overridePendingTransition(0, 0);
		ret =true;
	}
	// Only Back is consumed; other keys return false and are left unhandled here.
	return ret;
}
 
}
