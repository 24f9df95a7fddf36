/*
 * Draws the recommendation screen on a SurfaceView: background, title, three banner buttons and a
 * back button, redrawn by a separate thread. surfaceCreated measures the surface, lays out all
 * four BtnObj buttons and loads the sound flag before starting the thread. surfaceDestroyed clears
 * the volatile thread field, joins the thread and releases the sound pool. Touch events arrive on
 * the UI thread: a press plays the effect and shines only the back button, and a release over a
 * banner opens AdCspot, AdGameFeat or AdAppc, while back opens Main.
 */
package com.quarirex.cspot.CatPunch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.quarirex.cspot.library.BtnObj;

public class RecommendSurfaceView extends SurfaceView
implements SurfaceHolder.Callback, Runnable {

private int winW, winH; // 画面のサイズ幅、高さ
private float SCALE = 1.0f;// 画面の拡大率

//classの生成
private BtnObj mBackBtnObj = new BtnObj();
private BtnObj mAd01BtnObj = new BtnObj();
private BtnObj mAd02BtnObj = new BtnObj();
private BtnObj mAd03BtnObj = new BtnObj();
private SoundObject mSoundObject;

// 画像
private Bitmap mBgImage = BitmapFactory.decodeResource(getResources(), R.drawable.bg01);
private Bitmap mTitleImage = BitmapFactory.decodeResource(getResources(), R.drawable.title_recommend);
private Bitmap mBackImage = BitmapFactory.decodeResource(getResources(), R.drawable.icon_back);
private Bitmap mAd01Image = BitmapFactory.decodeResource(getResources(), R.drawable.banner_ad01);
private Bitmap mAd02Image = BitmapFactory.decodeResource(getResources(), R.drawable.banner_ad02);
private Bitmap mAd03Image = BitmapFactory.decodeResource(getResources(), R.drawable.banner_ad03);

/*変数*/
private boolean sound;

/**
 * Volatile so the draw thread sees the null written by surfaceDestroyed; while it is non-null the
 * loop keeps drawing.
 */
private volatile Thread thread; // スレッド
private SurfaceHolder holder;

public RecommendSurfaceView(Context context) {
	super(context);

	// SurfaceHolderの取得
	holder = getHolder();
	// SurfaceHolderにコールバックを登録
	holder.addCallback(this);
	// SurfaceHolderにバッファリングする画面のサイズを登録
	holder.setFixedSize(getWidth(), getHeight());
	// density(拡大率)を取得
	SCALE = getContext().getResources().getDisplayMetrics().density;	
	
	mSoundObject = new SoundObject(context);	
}

@Override
public void surfaceCreated(SurfaceHolder holder) {
	winW = getWidth();
	winH = getHeight();
	// Layout and loadData must run before the thread starts, because the buttons are placed from
	// winW and winH.
	start();
	thread = new Thread(this);
	thread.start();
}

@Override
public void surfaceChanged(SurfaceHolder holder, int format,
		int width, int height) {
	winW = width;
	winH = height;
}

@Override
public void surfaceDestroyed(SurfaceHolder holder) {
	final Thread old = thread;
	thread = null;
	try {
		// join waits for the frame in progress, so nothing draws on a destroyed surface before the
		// sound pool is released.
		old.join();
	} catch (InterruptedException e) {
	}
	mSoundObject.onPause();
}

@Override
public void run() {
	Paint p = new Paint();
	p.setAntiAlias(true);
	// Text size is scaled by density, but here p is only handed to the buttons' draw calls.
	p.setTextSize(16*SCALE);
	p.setColor(Color.BLACK);
	
	//src,dstの作成
	Rect src = new Rect(0, 0, mBgImage.getWidth(), mBgImage.getHeight());
	// The destination size is read once when the thread starts, so later size changes do not
	// resize the background.
	Rect dst = new Rect(0, 0, getWidth(), getHeight());

	while (thread != null) {
		Canvas canvas = holder.lockCanvas();
		if (canvas != null) {
//draw ----------------------------------
			
			//polygon
			canvas.drawBitmap(mBgImage, src, dst, null);
			
			// Centres the title: with winW 720 and a 400 px wide title, x is 360-200 = 160.
			canvas.drawBitmap(mTitleImage, winW/2-mTitleImage.getWidth()/2, 30*SCALE, null);
			
			//btn
			mAd01BtnObj.draw(mAd01Image,canvas, p);
			mAd02BtnObj.draw(mAd02Image,canvas, p);
			mAd03BtnObj.draw(mAd03Image,canvas, p);
			// Back is drawn last, so it ends up on top of anything it overlaps.
			mBackBtnObj.draw(mBackImage,canvas, p);
			
// ----------------------------------	    		
			holder.unlockCanvasAndPost(canvas);
			try {
				// A 50 ms pause after each posted frame keeps the loop to at most about 20 frames
				// per second.
				Thread.sleep(50);
			} catch (Exception e) {}
		}
	}
	
}

@Override
 public boolean onTouchEvent(MotionEvent event) {
	int action = event.getAction();
	int nowX = (int) event.getX();
	int nowY = (int) event.getY();
	// getAction is compared unmasked, so moves and secondary-pointer events fall to default.
	switch(action) {
	case MotionEvent.ACTION_DOWN :
		// Each button is tested on its own with no else, so every button containing the point
		// responds to the same press.
		if(mBackBtnObj.defeat(nowX, nowY) == true){
			mBackBtnObj.shineStart(10);
			if(sound==true){
				mSoundObject.playSe(1);
			}
		}

		// Banners play the effect on press but, unlike back, do not shine.
		if(mAd01BtnObj.defeat(nowX, nowY) == true){
			if(sound==true){
				mSoundObject.playSe(1);
			}
		}
		if(mAd02BtnObj.defeat(nowX, nowY) == true){
			if(sound==true){
				mSoundObject.playSe(1);
			}
		}
		if(mAd03BtnObj.defeat(nowX, nowY) == true){
			if(sound==true){
				mSoundObject.playSe(1);
			}
		}
		
		
		break;
	case MotionEvent.ACTION_UP :

		// Each release tests its own point, so a finger that slides off a button before lifting
		// opens nothing.
		if(mBackBtnObj.defeat(nowX, nowY) == true){
			final Intent mIntent = new Intent(getContext(), Main.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The cast needs an Activity context; overridePendingTransition(0, 0) turns off the
			// switch animation.
			getContext().startActivity(mIntent);
			((Activity) getContext()).overridePendingTransition(0, 0);
		}
		if(mAd01BtnObj.defeat(nowX, nowY) == true){
			// Banner intents set CLEAR_TOP but do not call overridePendingTransition, so they keep
			// the default animation.
			final Intent mIntent = new Intent(getContext(), AdCspot.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			getContext().startActivity(mIntent);
		}
		if(mAd02BtnObj.defeat(nowX, nowY) == true){
			final Intent mIntent = new Intent(getContext(), AdGameFeat.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			getContext().startActivity(mIntent);
		}
		if(mAd03BtnObj.defeat(nowX, nowY) == true){
			final Intent mIntent = new Intent(getContext(), AdAppc.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			getContext().startActivity(mIntent);
		}
		break;
		default:break;
	}

	// Returning true keeps the gesture coming, so ACTION_UP still arrives after ACTION_DOWN.
	return true;
}

// ------------------------------

private void start(){
	
	//btn
	mBackBtnObj.init((winW/4)*3-(mBackImage.getWidth()/2), (winH-55*SCALE)-(mBackImage.getHeight()), mBackImage.getWidth(), mBackImage.getHeight());
	
	// Banners are centred on winW and stacked at 170, 240 and 310 times SCALE. The back button
	// placed just above has its centre at three quarters of the width and its bottom 55*SCALE
	// above the surface bottom: winW 720 and a 100 px icon give x = 180*3-50 = 490.
	mAd01BtnObj.init((winW/2)-(mAd01Image.getWidth()/2), 170*SCALE, mAd01Image.getWidth(), mAd01Image.getHeight());
	mAd02BtnObj.init((winW/2)-(mAd02Image.getWidth()/2), 240*SCALE, mAd02Image.getWidth(), mAd02Image.getHeight());
	mAd03BtnObj.init((winW/2)-(mAd03Image.getWidth()/2), 310*SCALE, mAd03Image.getWidth(), mAd03Image.getHeight());
	
	//load data
	loadData();
}

private void loadData() {
	SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
	// Defaults to true when Settings has never saved the flag.
	sound = mSharedPreferences.getBoolean("sound", true);
}

}
