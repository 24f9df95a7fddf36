/*
 * Renders the library menu on a SurfaceView from its own thread: a title and four image buttons
 * for ranking, collection, gacha and back. Tapping a button opens the matching activity. As on the
 * help screen, surfaceCreated lays out every box and reads the sound preference before starting
 * the render thread. surfaceDestroyed clears the volatile thread field and joins, so drawing ends
 * before the sound object is paused. Each BoxObject is shared: the render thread draws it, and the
 * UI thread hit-tests it and calls shineStart.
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

public class LibSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	private SurfaceHolder holder;
	/**
	 * Volatile so the render loop sees the null written on the UI thread by surfaceDestroyed and
	 * stops.
	 */
	private volatile Thread thread;
	private int winW;
	private int winH;
	
	private boolean sound;
	
	/**
	 * Display density, replaced in the constructor and used to scale offsets and text size into
	 * pixels.
	 */
	private float SCALE = 1.0f;
	
	/**
	 * Each box is laid out in start and drawn with the bitmap of the same name.
	 */
	private BoxObject mBackBoxObject = new BoxObject();
	private BoxObject mRankingBoxObject = new BoxObject();
	private BoxObject mCollectionBoxObject = new BoxObject();
	private BoxObject mGachaBoxObject = new BoxObject();

	
	private Bitmap mBgImage;
	private Bitmap mTitleImage;
	private Bitmap mBackImage;
	private Bitmap mRankingImage;
	private Bitmap mCollectionImage;
	private Bitmap mGachaImage;


	private SoundObject mSoundObject;
	
	public LibSurfaceView(Context context) {
		super(context);

		mBgImage = BitmapFactory.decodeResource(getResources(), R.drawable.bg01);
		mTitleImage = BitmapFactory.decodeResource(getResources(), R.drawable.title_lib);
		mBackImage = BitmapFactory.decodeResource(getResources(), R.drawable.icon_back);
		mRankingImage = BitmapFactory.decodeResource(getResources(), R.drawable.icon_ranking);
		mCollectionImage = BitmapFactory.decodeResource(getResources(), R.drawable.icon_collection);
		mGachaImage = BitmapFactory.decodeResource(getResources(), R.drawable.icon_gacha);
		
		holder = getHolder();
		holder.addCallback(this);
		holder.setFixedSize(this.getWidth(), this.getHeight());
		
		SCALE = getContext().getResources().getDisplayMetrics().density;

		mSoundObject = new SoundObject(context);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		winW = this.getWidth();
		winH = this.getHeight();
		// Boxes are initialised and the sound flag read before the thread starts, so drawing and
		// touch tests never see unset boxes.
		start();
		this.thread = new Thread(this);
		this.thread.start();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		winW = width;
		winH = height;
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		final Thread old = this.thread;
		this.thread = null;
		try {
			// Blocks until the loop ends its current frame, so no canvas is locked once the
			// surface is destroyed.
			old.join();
		} catch (InterruptedException e) {
		}
		mSoundObject.onPause();
	}

	public void run() {
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setTextSize(16 * SCALE);
		p.setColor(Color.BLACK);
		
		Rect src = new Rect(0, 0, mBgImage.getWidth(), mBgImage.getHeight());
		// dst takes the view size once per thread start, while the title is centred from winW,
		// which surfaceChanged can update.
		Rect dst = new Rect(0, 0, this.getWidth(), this.getHeight());
		
		while(thread != null) {
			Canvas canvas = holder.lockCanvas();
			
			if(canvas != null) {
				canvas.drawBitmap(mBgImage, src, dst, null);
				// With winW 720 and a 300 px title, x is 360 - 150 = 210; at density 1.5 its top
				// is at 45 px.
				canvas.drawBitmap(mTitleImage, winW/2 - mTitleImage.getWidth()/2, 30 * SCALE, null);

				mRankingBoxObject.DrawBox(mRankingImage, canvas, p);
				mCollectionBoxObject.DrawBox(mCollectionImage, canvas, p);
				mGachaBoxObject.DrawBox(mGachaImage, canvas, p);
				// Back is drawn last, so it paints over any menu box that shares its pixels.
				mBackBoxObject.DrawBox(mBackImage, canvas, p);
				
				holder.unlockCanvasAndPost(canvas);
				
				try {
					// Pausing 50 ms after each frame keeps the redraw rate below about 20 per
					// second.
					Thread.sleep(50);
				}catch (Exception e) {
				}
				
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int touchX;
		int touchY;
		
		touchX = (int)event.getX();
		touchY = (int)event.getY();
		
		Intent i;
		
		switch(action) {
		case MotionEvent.ACTION_DOWN:
			//タッチ・選択判定
			if(mBackBoxObject.defeat(touchX, touchY)){
				mBackBoxObject.shineStart(10);
				
				if(sound)
					mSoundObject.playSe(1);
			}
			if(mRankingBoxObject.defeat(touchX, touchY)){
				mRankingBoxObject.shineStart(10);
				
				if(sound)
					mSoundObject.playSe(1);
			}
			if(mCollectionBoxObject.defeat(touchX, touchY)){
				mCollectionBoxObject.shineStart(10);
				
				if(sound)
					mSoundObject.playSe(1);
			}
			if(mGachaBoxObject.defeat(touchX, touchY)){
				mGachaBoxObject.shineStart(10);
				
				if(sound)
					mSoundObject.playSe(1);
			}
			break;
		case MotionEvent.ACTION_UP:
			// Each box is checked in its own if statement, and the release point must lie inside
			// that box, so dragging off a button cancels it. Every target opens with CLEAR_TOP and
			// no transition animation, and the cast requires an Activity as the view's context.
			if (mBackBoxObject.defeat(touchX, touchY)) {
				//Activityの切り替え
				i = new Intent(getContext(), Main.class);
			    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    getContext().startActivity(i);
			    ((Activity)this.getContext()).overridePendingTransition(0, 0);
			}
			if(mRankingBoxObject.defeat(touchX, touchY)){
				//Activityの切り替え
			    i = new Intent(getContext(), Ranking.class);
			    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    getContext().startActivity(i);
			    ((Activity)this.getContext()).overridePendingTransition(0, 0);
			}
			if(mCollectionBoxObject.defeat(touchX, touchY)){
				//Activityの切り替え
			    i = new Intent(getContext(), Card.class);
			    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    getContext().startActivity(i);
			    ((Activity)this.getContext()).overridePendingTransition(0, 0);
			}
			if(mGachaBoxObject.defeat(touchX, touchY)){
				//Activityの切り替え
			    i = new Intent(getContext(), Gacha.class);
			    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    getContext().startActivity(i);
			    ((Activity)this.getContext()).overridePendingTransition(0, 0);
			}
			break;
		default:
			break;
		}
		// Always true, so the view keeps getting the ACTION_UP that follows a handled ACTION_DOWN.
		return true;
	}
	
	private void start() {
		// Back uses initMainBtn with 6, as on the help screen. The menu boxes use initLibBtn with
		// 1, 2 and 3 in ranking, collection, gacha order. Each box is sized from its bitmap and
		// the surface size read in surfaceCreated.
		mBackBoxObject.initMainBtn(SCALE, 6, mBackImage.getWidth(), mBackImage.getHeight(), winW, winH);
		mRankingBoxObject.initLibBtn(SCALE, 1, mRankingImage.getWidth(), mRankingImage.getHeight(), winW, winH);
		mCollectionBoxObject.initLibBtn(SCALE, 2, mCollectionImage.getWidth(), mCollectionImage.getHeight(), winW, winH);
		mGachaBoxObject.initLibBtn(SCALE, 3, mGachaImage.getWidth(), mGachaImage.getHeight(), winW, winH);
		loadData();
	}
	
	private void loadData() {
		// The sound flag defaults to on when it has never been saved.
		SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		//効果音
		sound = mSharedPreferences.getBoolean("sound", true);
		
	}

}
