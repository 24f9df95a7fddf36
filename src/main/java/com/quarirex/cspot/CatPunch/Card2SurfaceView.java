/*
 * Shows a single card screen: a stretched background, one card picture, and back, previous and
 * next buttons. The card stays the locked picture unless the "card00" preference is true.
 * surfaceCreated measures the view and calls reset, which builds the Paint, lays out the three
 * BoxObject buttons and reads preferences. It then starts a thread that repaints about every 100
 * ms until surfaceDestroyed clears the shared thread field and joins it. Touches arrive on the UI
 * thread: a press highlights a hit button and may play a sound, and a release over a button opens
 * another activity.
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

public class Card2SurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable{
	// Canvas
	private float SCALE = 1f;

	// Main Button
	private BoxObject mBackBoxObject = new BoxObject();
	private BoxObject mPrevBoxObject = new BoxObject();
	private BoxObject mNextBoxObject = new BoxObject();
	
	// Bitmap
	private Bitmap mBgImage = BitmapFactory.decodeResource(getResources(), R.drawable.bg01);
	private Bitmap mBackImage = BitmapFactory.decodeResource(getResources(), R.drawable.icon_back);
	private Bitmap mPrevImage = BitmapFactory.decodeResource(getResources(), R.drawable.icon_prev);
	private Bitmap mNextImage = BitmapFactory.decodeResource(getResources(), R.drawable.icon_next);

	/**
	 * Starts as the locked picture; reset swaps in the card artwork when the saved flag is set,
	 * and the drawing thread draws whichever bitmap this field holds.
	 */
	private Bitmap mCard00Image = BitmapFactory.decodeResource(getResources(), R.drawable.card_lock2);

	// Thread
	private SurfaceHolder holder;
	/**
	 * Volatile because the UI thread sets it to null in surfaceDestroyed while run polls it; a
	 * non-null value keeps the render loop going.
	 */
	private volatile Thread thread;
	private int winW, winH;

	// Paint
   	private Paint p;
	
	// Sound
	private SoundObject mSoundObject;
	
	// Save File
	private boolean card00;
	private boolean sound;
	
	@SuppressWarnings("deprecation")
	public Card2SurfaceView(Context context){
		super(context);
	    holder = getHolder();
	    holder.addCallback(this);
	    holder.setFixedSize(getWidth(), getHeight());
		SCALE = getContext().getResources().getDisplayMetrics().density;
		mSoundObject = new SoundObject(context);
	}

	/**
	 * The size is read here because the view has been measured by now. reset must finish before
	 * the thread starts, since run draws with p and the button layout it sets up.
	 */
	public void surfaceCreated(SurfaceHolder holder){
		winW = getWidth();
		winH = getHeight();
		reset();
	    thread = new Thread(this);
	    thread.start();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h){
	}

	/**
	 * Clearing the field ends the loop in run after its current frame. join then waits until the
	 * thread has stopped, so nothing locks the canvas after the surface is released; only then is
	 * the sound object paused. An interrupted join is ignored.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
	    final Thread old = thread;
	    thread = null;
	    try {
	        old.join();
	    } catch (InterruptedException e) {
	    }
	    mSoundObject.onPause();
	}

	public void run(){
		Rect src = new Rect(0, 0, mBgImage.getWidth(), mBgImage.getHeight());
		// The whole background bitmap is scaled onto the full view, e.g. a 480x800 image onto a
		// 720x1280 view.
		Rect dst = new Rect(0, 0, winW, getHeight());
	    while(thread != null){
	        Canvas canvas = holder.lockCanvas();
	        if (canvas != null){
				canvas.drawBitmap(mBgImage, src, dst, null);
				// Centres the card horizontally 100 dp from the top: with winW 720, a 300 px wide
				// card and SCALE 2 it is drawn at x 210, y 200.
				canvas.drawBitmap(mCard00Image, winW/2 - mCard00Image.getWidth()/2, 100*SCALE, null);
				mPrevBoxObject.DrawBox(mPrevImage, canvas, p);
				mNextBoxObject.DrawBox(mNextImage, canvas, p);
				mBackBoxObject.DrawBox(mBackImage, canvas, p);
	            holder.unlockCanvasAndPost(canvas);
		        try {
		        	// Limits repainting to about ten frames per second; the sleep only follows a
		        	// frame that was posted.
		        	Thread.sleep(100);
	            } catch(Exception e){
	            }
	        }
	    }
	    
	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	int action = event.getAction();
    	int x = (int) event.getX();
    	int y = (int) event.getY();
    	
    	// Only plain ACTION_DOWN and ACTION_UP are handled. Each button is tested on its own, with
    	// defeat deciding whether the touch point counts for it; a hit gets shineStart(10) and,
    	// when sound is on, playSe(1).
    	switch(action){
	    	case MotionEvent.ACTION_DOWN:
				if(mBackBoxObject.defeat(x, y)){
					mBackBoxObject.shineStart(10);
					if(sound){
						mSoundObject.playSe(1);					
				}}
				if(mPrevBoxObject.defeat(x, y)){
					mPrevBoxObject.shineStart(10);
					if(sound){
						mSoundObject.playSe(1);					
				}}
				if(mNextBoxObject.defeat(x, y)){
					mNextBoxObject.shineStart(10);
					if(sound){
						mSoundObject.playSe(1);					
				}}
				break;
	    	// Navigation happens on release, and only if the finger is still over the button. Prev
	    	// and next both open Card, so the two card screens alternate. The cast requires the
	    	// view's context to be an Activity.
	    	case MotionEvent.ACTION_UP:
				if(mBackBoxObject.defeat(x, y)){
		    		Intent intent1 = new Intent(getContext(), Lib.class);
		    		intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    			getContext().startActivity(intent1);
	    			((Activity)getContext()).overridePendingTransition(0, 0);		
				}
				if(mPrevBoxObject.defeat(x, y)){
		    		Intent intent1 = new Intent(getContext(), Card.class);
		    		intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    			getContext().startActivity(intent1);
	    			((Activity)getContext()).overridePendingTransition(0, 0);		
				}
				if(mNextBoxObject.defeat(x, y)){
		    		Intent intent1 = new Intent(getContext(), Card.class);
		    		intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    			getContext().startActivity(intent1);
	    			((Activity)getContext()).overridePendingTransition(0, 0);		
				}
				break;
           
        }
        // Returning true for every event keeps the ACTION_UP of a gesture coming to this view
        // after its ACTION_DOWN.
        return true;
    }

	private void reset(){
        p = new Paint();
		p.setAntiAlias(true);
		// Text size is 45 dp in pixels, e.g. 90 px at density 2.
		p.setTextSize(15*3*SCALE);
		p.setTextAlign(Paint.Align.CENTER);
		p.setColor(Color.BLACK);

		mBackBoxObject.initMainBtn(SCALE, 6, mBackImage.getWidth(), mBackImage.getHeight(), winW, winH);
		mPrevBoxObject.initCardBtn(SCALE, 0, mPrevImage.getWidth(), mPrevImage.getHeight(), winW, winH);
		mNextBoxObject.initCardBtn(SCALE, 1, mNextImage.getWidth(), mNextImage.getHeight(), winW, winH);
		
		// Missing keys fall back to a locked card and sound on.
		SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(getContext());
		card00 = data.getBoolean("card00", false);
		sound = data.getBoolean("sound", true);
		if(card00) mCard00Image = BitmapFactory.decodeResource(getResources(), R.drawable.card_00);

	}
	
}
