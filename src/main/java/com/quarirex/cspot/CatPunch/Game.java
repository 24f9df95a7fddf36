/*
 * Hosts the game screen as a full-screen, title-less activity, overlays an ad layout on the game
 * surface, and closes itself on pause. The back key returns to Main.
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

// ゲーム画面
public class Game extends Activity {

	// アドラクセス
	private Ads mAds;

	// 必須メソッド
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// フルスクリーン
		// タイトルバーを消す
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features must be requested before setContentView, so this precedes the layout
		// call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// アルファチャネル
		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		// レイアウト
		this.setContentView(new GameSurfaceView(this));

		// 広告
		View view = getLayoutInflater().inflate(R.layout.ads_wrapper, null);
		// Added on top of the surface view at wrap-content size rather than replacing it.
		addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		mAds = new Ads(this);
		mAds.setAdsRandom();
	}

	// 中断メソッド
	@Override
	public void onPause(){
		super.onPause();
		// Finishing on pause means leaving the screen ends the game instead of keeping it in the
		// back stack.
		this.finish();
	}

	// 破棄メソッド
	@Override
	public void onDestroy(){
		super.onDestroy();
		this.finish();
	}

	// 戻るキー
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back opens Main with clear-top and no transition; other keys are not handled here.
		if ( keyCode == KeyEvent.KEYCODE_BACK ) {
			Intent intent = new Intent(this, Main.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setAction(Intent.ACTION_VIEW);
			startActivity(intent);
			overridePendingTransition(0,0);
			ret = true;
		}
		return ret;
	}

}
