/*
 * Activity for the credits screen. It runs full screen without a title, uses a CreditsSurfaceView
 * as its content, overlays an ad layout and starts the Ads helper. It finishes itself whenever it
 * is paused, and the back key opens Main instead of the default back behaviour.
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

public class Credits extends Activity{
	// Ads
	private Ads mAds;
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must be called before setContentView, so the window is set up
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFormat(PixelFormat.TRANSLUCENT);
    	setContentView(new CreditsSurfaceView(this));
		
		//広告表示
		View adView = getLayoutInflater().inflate(R.layout.ads_wrapper, null);
        addContentView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));    
		mAds = new Ads(this);
		mAds.setAdsRandom();
    }
	@Override
	public void onPause() {
		super.onPause();
		// Finishing on pause means leaving this screen by any route destroys it, so coming back
		// always creates it fresh.
		finish();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		finish();
	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        boolean ret = false;
 
        // Back is consumed by returning true and brings Main forward with CLEAR_TOP and no
        // animation; other keys return false and get default handling.
        if ( keyCode == KeyEvent.KEYCODE_BACK ) { 
    		Intent intent0 = new Intent(this, Main.class);
    		intent0.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		intent0.setAction(Intent.ACTION_VIEW);
    		startActivity(intent0);
    		overridePendingTransition(0, 0);
    		ret = true;
        }
        return ret;
    }
}
