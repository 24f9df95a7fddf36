/*
 * Shows LibSurfaceView full screen with an inflated ad layer added over it, and sends the back key
 * to Main. onPause finishes the activity, so leaving this screen by any route discards it instead
 * of keeping it in the back stack.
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

public class Lib extends Activity {
	
	private Ads mAds;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    // Window features must be requested before setContentView installs the content.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFormat(PixelFormat.TRANSLUCENT);
	    setContentView(new LibSurfaceView(this));
	    
	    View wrapper = getLayoutInflater().inflate(R.layout.ads_wrapper, null);
		addContentView(wrapper, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		if(keyCode == KeyEvent.KEYCODE_BACK){
			// CLEAR_TOP returns to an existing Main instead of stacking a new one.
			Intent intent = new Intent(this, Main.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        intent.setAction(Intent.ACTION_VIEW);
	        startActivity(intent);
		    overridePendingTransition(0, 0);
	        result = true;
 		}

		// Only the back key is consumed; false for any other key lets the default handling run.
		return result;
	}
}
