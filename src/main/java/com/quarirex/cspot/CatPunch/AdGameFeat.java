/*
 * Full-screen translucent activity that places a back icon in the bottom-right corner and then
 * asks GameFeatAppController to show its content for this activity. Tapping the icon or pressing
 * Back starts Recommend with CLEAR_TOP and finishes this screen; every other key is left
 * unhandled.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import jp.basicinc.gamefeat.android.sdk.controller.GameFeatAppController;

public class AdGameFeat extends Activity implements View.OnClickListener{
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
		
		// The RelativeLayout fills the window while the icon wraps its image, so the 50-pixel
		// margins plus the bottom and right rules set its distance from the corner.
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
		// The overlay is attached before GameFeatAppController.show, so the icon is already part
		// of the activity when the controller receives it.
		addContentView(rel, mainParam);

		GameFeatAppController.show(this);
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

	/**
	 * The comparison against mBackImageView is what limits the return path to the icon.
	 */
	public void onClick(View view) {
		if(view == mBackImageView){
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
    	// Returning true after finish() marks Back as handled; returning false lets other keys
    	// pass on.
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
