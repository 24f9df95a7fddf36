/*
 * Runs the settings screen, where the music and sound-effect flags are toggled and kept in default
 * SharedPreferences. surfaceCreated lays out the back button and two toggle buttons, loads both
 * flags and then starts the draw thread. Each frame, that thread picks the on or off icon from the
 * current flags and draws background, title, labels and buttons. Toggles happen on the UI thread
 * at ACTION_DOWN and are saved at once, so the next frame shows them. Back navigates to Main on
 * release, and surfaceDestroyed stops and joins the thread before releasing the sound pool.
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

public class SettingsSurfaceView  extends SurfaceView
implements SurfaceHolder.Callback, Runnable {

private int winW, winH; // 画面のサイズ幅、高さ
private float SCALE = 1.0f;// 画面の拡大率

//classの生成
private BoxObject mBackBoxObject = new BoxObject();
private BoxObject mSoundBoxObject = new BoxObject();
private BoxObject mMusicBoxObject = new BoxObject();
private SoundObject mSoundObject;

// 画像
private Bitmap mBgImage = BitmapFactory.decodeResource(getResources(), R.drawable.bg01);
private Bitmap mTitleImage = BitmapFactory.decodeResource(getResources(), R.drawable.title_settings);
private Bitmap mBackImage = BitmapFactory.decodeResource(getResources(), R.drawable.icon_back);
private Bitmap mSubMusicImage = BitmapFactory.decodeResource(getResources(), R.drawable.sub_music);
private Bitmap mSubSoundImage = BitmapFactory.decodeResource(getResources(), R.drawable.sub_sound);
private Bitmap mOnImage = BitmapFactory.decodeResource(getResources(), R.drawable.icon_on);
private Bitmap mOffImage = BitmapFactory.decodeResource(getResources(), R.drawable.icon_off);
/**
 * Current toggle icons, reassigned to mOnImage or mOffImage by the draw thread at the top of every
 * frame.
 */
private Bitmap mMusicImage;
private Bitmap mSoundImage;

//設定変数
private boolean music,sound;

/**
 * Volatile so the draw thread sees the null written by surfaceDestroyed; while it is non-null the
 * loop keeps drawing.
 */
private volatile Thread thread; // スレッド
private SurfaceHolder holder;

public SettingsSurfaceView(Context context) {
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
	// start must finish first, because button layout needs winW and winH and the first frame reads
	// the loaded flags.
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
	// join waits for the frame in progress, so nothing draws on a destroyed surface before the
	// sound pool is released.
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
	p.setTextSize(16*SCALE);
	p.setColor(Color.BLACK);
	
	//src,dstの作成
	Rect src = new Rect(0, 0, mBgImage.getWidth(), mBgImage.getHeight());
	Rect dst = new Rect(0, 0, getWidth(), getHeight());

	while (thread != null) {
		// Icons are chosen each frame, not on tap, so a toggle made on the UI thread shows within
		// one frame.
		if(music==true){
			mMusicImage = mOnImage;
		}else{
			mMusicImage = mOffImage;
		}
		if(sound==true){
			mSoundImage = mOnImage;
		}else{
			mSoundImage = mOffImage;
		}
		Canvas canvas = holder.lockCanvas();
		if (canvas != null) {
//draw ----------------------------------
			
			//polygon
			canvas.drawBitmap(mBgImage, src, dst, null);
			
			// Centres the title: with winW 720 and a 400 px wide title, x is 360-200 = 160.
			canvas.drawBitmap(mTitleImage, winW/2-mTitleImage.getWidth()/2, 30*SCALE, null);
			
			//utility
			canvas.drawBitmap(mSubMusicImage, winW/2-mSubMusicImage.getWidth()/2, 190*SCALE, null);
			// The music and sound labels are centred at 190*SCALE and 310*SCALE.
			canvas.drawBitmap(mSubSoundImage, winW/2-mSubSoundImage.getWidth()/2, 310*SCALE, null);
			
			//btn
			mMusicBoxObject.DrawBox(mMusicImage, canvas, p);
			mSoundBoxObject.DrawBox(mSoundImage, canvas, p);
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
		if(mBackBoxObject.defeat(nowX, nowY) == true){
			mBackBoxObject.shineStart(10);
			if(sound==true){
				mSoundObject.playSe(1);
			}
		}
		if(mMusicBoxObject.defeat(nowX, nowY) == true){
			mMusicBoxObject.shineStart(10);
			if(sound==true){
				mSoundObject.playSe(1);
			}
			// Music flips and is saved at once; this view only stores the flag.
			music = !music;
			
			saveData();
		}
		if(mSoundBoxObject.defeat(nowX, nowY) == true){
			mSoundBoxObject.shineStart(10);
			// The effect is checked before the flip: with sound on, a tap plays effect 1 and then
			// turns sound off; with sound off, it plays nothing and turns sound on.
			if(sound==true){
				mSoundObject.playSe(1);
			}
			sound = !sound;
			
			// saveData writes both flags, so the music flag is rewritten unchanged here.
			saveData();
		}
		
		break;
	case MotionEvent.ACTION_UP :

		// Navigation happens on release and tests the release point again, so sliding off the
		// button cancels it.
		if(mBackBoxObject.defeat(nowX, nowY) == true){
			final Intent mIntent = new Intent(getContext(), Main.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The cast needs an Activity context; overridePendingTransition(0, 0) turns off the
			// switch animation.
			getContext().startActivity(mIntent);
			((Activity) getContext()).overridePendingTransition(0, 0);
		}
		
		
		break;
		default:break;
	}

	// Returning true keeps the gesture coming, so ACTION_UP still arrives after ACTION_DOWN.
	return true;
}

/**
 * Toggle slots 1 and 2 are sized from mOnImage; the back button uses slot 6 with its own icon
 * size.
 */
private void start(){
	
	//btn
	mBackBoxObject.initMainBtn(SCALE, 6, mBackImage.getWidth(), mBackImage.getHeight(), winW, winH);
	
	//settings
	mMusicBoxObject.initSettingsBtn(SCALE, 1, mOnImage.getWidth(), mOnImage.getHeight(), winW, winH);
	mSoundBoxObject.initSettingsBtn(SCALE, 2, mOnImage.getWidth(), mOnImage.getHeight(), winW, winH);	
	
	//load data
	loadData();
}

private void loadData() {
	SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
	// Both flags default to true when nothing has been saved yet.
	music = mSharedPreferences.getBoolean("music", true);
	sound = mSharedPreferences.getBoolean("sound", true);
}

private void saveData() {
	SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
	SharedPreferences.Editor mEditor = mSharedPreferences.edit();
	
	mEditor.putBoolean("music", music);	
	mEditor.putBoolean("sound", sound);
	
	// commit writes before returning, so a toggle is stored even though the activity finishes as
	// soon as it is paused.
	mEditor.commit();
}

}
