/*
 * Shows a web page for this app in a full-screen WebView, with a back icon laid over its
 * bottom-right corner. The page address is built from the package name. Both the icon and the Back
 * key open Main with CLEAR_TOP and no transition animation, and the activity finishes whenever it
 * is paused.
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

public class Social extends Activity implements View.OnClickListener{
private ImageView mBackImageView;

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	requestWindowFeature(Window.FEATURE_NO_TITLE);	
	getWindow().setFormat(PixelFormat.TRANSLUCENT);

	//webView
	WebView webview;
	webview = new WebView(this);
	setContentView(webview);
	// A wide viewport with overview mode lays the page out at its declared width and zooms out to
	// fit the screen; JavaScript is enabled for the page's scripts.
	webview.getSettings().setUseWideViewPort(true);
    webview.getSettings().setLoadWithOverviewMode(true);
	webview.getSettings().setJavaScriptEnabled(true);
	// The package name fills one path segment, so the address follows the installed package.
	webview.loadUrl("https://social.example/appli_social/"+getPackageName()+"/");
	
	RelativeLayout layout = new RelativeLayout(this);
	
	//back
	mBackImageView = new ImageView(this);
	mBackImageView.setImageResource(R.drawable.icon_back);
	mBackImageView.setOnClickListener(this);

	RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);	
	RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	// Margins are raw pixels, 50 on each side, so the inset looks smaller on denser screens.
	param2.setMargins(50, 50, 50, 50);
	param2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	param2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	layout.addView(mBackImageView, param2);

	// The full-size layout sits over the WebView; only the icon inside it has a click listener.
	addContentView(layout, param);
}

@Override
public void onPause() {
	super.onPause();
	// Any pause ends the activity, so returning reloads the page in a new instance.
	finish();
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
 
@Override
public void onClick(View view) {
	// Compares by identity, because the icon is the only view registered with this listener.
	if ( view == mBackImageView ) {
		final Intent mIntent = new Intent(this, Main.class);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mIntent.setAction(Intent.ACTION_VIEW);
		startActivity(mIntent);
		overridePendingTransition(0, 0);
	}
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	boolean ret = false;
	if (keyCode == KeyEvent.KEYCODE_BACK) {
		final Intent mIntent = new Intent(this, Main.class);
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
