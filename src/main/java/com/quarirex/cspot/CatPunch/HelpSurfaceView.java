/*
 * Draws the help screen on a SurfaceView from a separate render thread and goes back to Main when
 * the back box is tapped. The constructor decodes the bitmaps and reads the display density.
 * surfaceCreated lays out the back box and reads the sound preference, and only then starts the
 * thread. surfaceDestroyed stops the thread by clearing the shared volatile thread field and
 * joining it. Touches are handled on the UI thread, while run reads winW and winH, which
 * surfaceChanged can update.
 */
package com.quarirex.cspot.CatPunch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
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

public class HelpSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	private SurfaceHolder holder;
	/**
	 * Volatile so the render loop sees the null that surfaceDestroyed writes on the UI thread and
	 * leaves its loop.
	 */
	private volatile Thread thread;
	private Resources res;
	private int winW;
	private int winH;
	
	private boolean sound;
	
	/**
	 * Display density, which turns layout offsets into pixels; the constructor replaces the 1.0
	 * default before any drawing.
	 */
	private float SCALE = 1.0f;
	
	private BoxObject mBackBoxObject = new BoxObject();
	
	private Bitmap mBgImage;
	private Bitmap mTitleImage;
	private Bitmap mImgImage;
	private Bitmap mBackImage;
	
	private SoundObject mSoundObject;
	
	public HelpSurfaceView(Context context) {
		super(context);
		
		res = getResources();
		mBgImage = BitmapFactory.decodeResource(getResources(), R.drawable.bg01);
		mTitleImage = BitmapFactory.decodeResource(getResources(), R.drawable.title_help);
		mImgImage = BitmapFactory.decodeResource(getResources(), R.drawable.img_help);
		mBackImage = BitmapFactory.decodeResource(getResources(), R.drawable.icon_back);
		
		holder = getHolder();
		holder.addCallback(this);
		holder.setFixedSize(this.getWidth(), this.getHeight());
		
		SCALE = getContext().getResources().getDisplayMetrics().density;
		
		mSoundObject = new SoundObject(context);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		winW = this.getWidth();
		winH = this.getHeight();
		// start must run before the thread so the first frame and the first touch test see a
		// laid-out back box and the loaded sound flag.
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
			// Waits for run to finish its current frame, so no canvas is locked after the surface
			// is gone; an interrupt only ends the wait.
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
		// dst is fixed when the thread starts, so the background is stretched to the view size at
		// that moment, while the centred images read winW on every frame.
		Rect dst = new Rect(0, 0, this.getWidth(), this.getHeight());
		
		while(thread != null) {
			Canvas canvas = holder.lockCanvas();
			
			if(canvas != null) {
				canvas.drawBitmap(mBgImage, src, dst, null);
				// Centred horizontally: with winW 1080 and a 400 px title, x is 540 - 200 = 340,
				// and at density 2.0 the top sits at 60 px.
				canvas.drawBitmap(mTitleImage, winW/2 - mTitleImage.getWidth()/2, 30 * SCALE, null);
				// At density 2.0 the four text rows fall at y 400, 440, 500 and 540 px, and the
				// image below them starts at 560.
				canvas.drawText(res.getString(R.string.text_help1), 20*SCALE, 200*SCALE, p);
				canvas.drawText(res.getString(R.string.text_help2), 20*SCALE, 220*SCALE, p);
				canvas.drawText(res.getString(R.string.text_help3), 20*SCALE, 250*SCALE, p);
				canvas.drawText(res.getString(R.string.text_help4), 20*SCALE, 270*SCALE, p);
				canvas.drawBitmap(mImgImage, winW/2 - mImgImage.getWidth()/2, 280*SCALE, null);

				mBackBoxObject.DrawBox(mBackImage, canvas, p);
				
				holder.unlockCanvasAndPost(canvas);
				
				try {
					// A 50 ms pause after each posted frame keeps redraws below about 20 per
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
		
		switch(action) {
		case MotionEvent.ACTION_DOWN:
			//タッチ・選択判定
			if(mBackBoxObject.defeat(touchX, touchY)){
				// A press only highlights the box and, when the sound preference is on, plays
				// effect 1; the screen switch waits for the release.
				mBackBoxObject.shineStart(10);
				
				if(sound)
					mSoundObject.playSe(1);
			}
			break;
		case MotionEvent.ACTION_UP:
			// The release point must also lie inside the back box, so sliding off it cancels the
			// switch. CLEAR_TOP reuses an existing Main, and the cast needs the view to be hosted
			// by an Activity.
			if (mBackBoxObject.defeat(touchX, touchY)) {
				//Activityの切り替え
			    Intent i = new Intent(getContext(), Main.class);
			    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    getContext().startActivity(i);
			    ((Activity)this.getContext()).overridePendingTransition(0, 0);
			}
			break;
		default:
			break;
		}
		// Returning true for every event, including ACTION_DOWN, keeps the rest of the gesture,
		// such as ACTION_UP, coming to this view.
		return true;
	}

	private void start() {
		mBackBoxObject.initMainBtn(SCALE, 6, mBackImage.getWidth(), mBackImage.getHeight(), winW, winH);
		
		loadData();
	}
	
	private void loadData() {
		// The sound flag defaults to on when it has never been saved.
		SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		//効果音
		sound = mSharedPreferences.getBoolean("sound", true);
		
	}
}
