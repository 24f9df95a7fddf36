/*
 * Full-screen translucent activity that shows a fixed web page in a WebView with a back icon
 * floating over it; the icon and the Back key both reopen Recommend and close this screen.
 * onCreate sets the WebView as content first and adds the overlay afterwards, which keeps the icon
 * drawn above the page.
 */
package com.quarirex.cspot.CatPunch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

public class AdCspot extends Activity implements View.OnClickListener{
	private ImageView mBackImageView;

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
		
        WebView webview = new WebView(this);
        setContentView(webview);
        // Wide viewport plus overview mode lays the page out at its own viewport width and then
        // zooms out so that whole width fits the screen; JavaScript is enabled so scripted pages
        // run.
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl("http://www.catgame.example/android/");
		
		// The overlay is a window-filling RelativeLayout holding the icon at the bottom-right
		// corner with 50-pixel margins.
		RelativeLayout rel = new RelativeLayout(this);
		mBackImageView = new ImageView(this);
		mBackImageView.setImageResource(R.drawable.icon_back);
		mBackImageView.setOnClickListener(this);

		LayoutParams mainParam = new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT
		);

		LayoutParams btnParam = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT
		);
		btnParam.setMargins(50,50,50,50);

		btnParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		btnParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		rel.addView(mBackImageView,btnParam);
		// addContentView stacks this layout on top of the WebView instead of replacing it; a
		// second setContentView here would remove the page.
		addContentView(rel, mainParam);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		finish();
	}

	public void onClick(View view) {
		if(view == mBackImageView){
			// CLEAR_TOP brings back an existing Recommend by clearing what sits above it, and
			// finish() removes this screen in either case.
			Intent mIntent = new Intent(this,Recommend.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mIntent.setAction(Intent.ACTION_VIEW);
			startActivity(mIntent);
			finish();
		}
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	// Back is consumed by returning true, so the default back handling does not also run;
    	// other keys return false.
    	if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent mIntent = new Intent(this,Recommend.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mIntent.setAction(Intent.ACTION_VIEW);
			startActivity(mIntent);
			finish();
			return true;
    	}
	return false;
	}
}
