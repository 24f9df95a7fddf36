/*
 * Shows the ranking screen on a SurfaceView, with five stored best times and a back button drawn
 * by a separate thread. When the surface is created, start places the back button from the surface
 * size and loads the times and the sound flag from default SharedPreferences. Only then is the
 * draw thread started, so it never draws unloaded values. The thread redraws until
 * surfaceDestroyed clears the shared volatile thread field and joins it, and the sound pool is
 * released after that. Touches run on the UI thread: a press gives feedback, and a release on the
 * button opens Lib.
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

public class RankingSurfaceView  extends SurfaceView
implements SurfaceHolder.Callback, Runnable {

private int winW, winH; // 画面のサイズ幅、高さ
/**
 * Display density set in the constructor; every layout offset and the text size are multiplied by
 * it, so 230*SCALE is 460 px on a 2.0 screen.
 */
private float SCALE = 1.0f;// 画面の拡大率

//classの生成
private BoxObject mBackBoxObject = new BoxObject();
private SoundObject mSoundObject;

// 画像
private Bitmap mBgImage = BitmapFactory.decodeResource(getResources(), R.drawable.bg01);
private Bitmap mTitleImage = BitmapFactory.decodeResource(getResources(), R.drawable.title_ranking);
private Bitmap mBackImage = BitmapFactory.decodeResource(getResources(), R.drawable.icon_back);

//表示用
private float best01;
private float best02;
private float best03;
private float best04;
private float best05;

//設定函
private boolean sound;

/**
 * Volatile so the draw thread sees the null written by surfaceDestroyed; while it is non-null the
 * loop keeps drawing.
 */
private volatile Thread thread; // スレッド
private SurfaceHolder holder;

public RankingSurfaceView(Context context) {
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
	// start must finish before the thread starts, because the button layout needs winW and winH
	// and the frames read the loaded times.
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
	// Clearing the field ends the loop after its current frame; join waits for that frame, so
	// nothing draws on a destroyed surface, and only then is the sound pool released.
	thread = null;
	try {
		old.join();
	} catch (InterruptedException e) {
	}
	mSoundObject.onPause();
}

@Override
public void run() {
	
	//paintの作成
	Paint p = new Paint();
	p.setAntiAlias(true);
	p.setTextSize(30*SCALE);
	p.setColor(Color.BLACK);
	
	//src,dstの作成
	Rect src = new Rect(0, 0, mBgImage.getWidth(), mBgImage.getHeight());
	// The background is stretched from its full bitmap size to the view size read once here, so
	// later size changes do not resize it.
	Rect dst = new Rect(0, 0, getWidth(), getHeight());

	while (thread != null) {
		Canvas canvas = holder.lockCanvas();
		if (canvas != null) {
//draw ----------------------------------
			
			//polygon
			canvas.drawBitmap(mBgImage, src, dst, null);
			
			// Centres the title: with winW 720 and a 400 px wide title, x is 360-200 = 160.
			canvas.drawBitmap(mTitleImage, winW/2-mTitleImage.getWidth()/2, 30*SCALE, null);
			// Rows start at 230*SCALE and are 30*SCALE apart; a float such as 1000f prints as
			// 1000.0.
			canvas.drawText("１位　"+best01+"秒",50*SCALE, 230*SCALE, p);
			canvas.drawText("２位　"+best02+"秒",50*SCALE, 260*SCALE, p);
			canvas.drawText("３位　"+best03+"秒",50*SCALE, 290*SCALE, p);
			canvas.drawText("４位　"+best04+"秒",50*SCALE, 320*SCALE, p);
			canvas.drawText("５位　"+best05+"秒",50*SCALE, 350*SCALE, p);
			
			//btn
			mBackBoxObject.DrawBox(mBackImage, canvas, p);
			
			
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
		// A press only gives feedback: the button shines via shineStart(10), and effect 1 plays
		// when the saved sound flag is on.
		if(mBackBoxObject.defeat(nowX, nowY) == true){
			mBackBoxObject.shineStart(10);
			if(sound==true){
				mSoundObject.playSe(1);
			}
		}
		
		break;
	case MotionEvent.ACTION_UP :

		// Navigation happens on release and tests the release point again, so lifting the finger
		// off the button does nothing.
		if(mBackBoxObject.defeat(nowX, nowY) == true){
			final Intent mIntent = new Intent(getContext(), Lib.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The cast needs the view to have been built with an Activity context;
			// overridePendingTransition(0, 0) turns off the switch animation.
			getContext().startActivity(mIntent);
			((Activity) getContext()).overridePendingTransition(0, 0);
		}
		
		
		
		
		break;
		default:break;
	}

	// Returning true for every event keeps the rest of the gesture coming, so ACTION_UP still
	// arrives after ACTION_DOWN.
	return true;
}

/**
 * Runs from surfaceCreated with the current size; the button is placed once, and surfaceChanged
 * does not move it.
 */
private void start(){
	
	//btn
	mBackBoxObject.initMainBtn(SCALE, 6, mBackImage.getWidth(), mBackImage.getHeight(), winW, winH);
	
	//load data
	loadData();
}

private void loadData() {
	SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
	// A missing key reads as 1000f, so a ranking with no saved times shows 1000.0 on every row.
	best01 = mSharedPreferences.getFloat("best01", 1000f);
	best02 = mSharedPreferences.getFloat("best02", 1000f);
	best03 = mSharedPreferences.getFloat("best03", 1000f);
	best04 = mSharedPreferences.getFloat("best04", 1000f);
	best05 = mSharedPreferences.getFloat("best05", 1000f);
	// Same key and default as the flag SettingsSurfaceView saves, so toggling sound there changes
	// the press effect here.
	sound = mSharedPreferences.getBoolean("sound", true);
}
}
