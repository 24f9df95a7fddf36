/*
 * Full-screen activity showing a RankingSurfaceView with an inflated ad layout laid over it. It
 * finishes whenever it is paused, and the back key returns to Main.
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

public class Ranking extends Activity {
	private Ads mAds;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN );
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(new RankingSurfaceView(this));

		// addContentView adds the ad layout on top of the surface view at its natural size,
		// without replacing it.
		final View adsView = getLayoutInflater().inflate(R.layout.ads_wrapper, null);
		this.addContentView(adsView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
	            ViewGroup.LayoutParams.WRAP_CONTENT));
    	mAds=new Ads(this);
    	mAds.setAdsRandom();
	}

	@Override
	public void onPause() {
		super.onPause();
        // Finishing on pause keeps this screen out of the back stack.
        finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens Main with CLEAR_TOP and no animation, and returning true stops the default
		// back handling; any other key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			final Intent intent=new Intent(this,Main.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setAction(Intent.ACTION_VIEW);
			startActivity(intent);
			overridePendingTransition(0, 0);
			return true;
		}
		return false;
	}
}
