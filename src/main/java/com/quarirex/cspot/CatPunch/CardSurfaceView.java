/*
 * Shows a page of nine cards in a three by three grid plus back, previous and next buttons. Each
 * card is drawn as the locked picture unless its "card01" to "card09" preference is true, in which
 * case reset decodes that card's own artwork. surfaceCreated measures the view and runs reset,
 * which builds the Paint, creates and lays out the grid boxes and buttons, and reads preferences.
 * It then starts a thread that repaints about every 100 ms. surfaceDestroyed stops that thread by
 * clearing the shared thread field and joining it, while touch handling on the UI thread
 * highlights pressed buttons and opens other activities on release.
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

public class CardSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable{
	// Canvas
	private float SCALE = 1f;

	// CardBox
    private static final int BOXNUM_X = 3, BOXNUM_Y = 3, BOXNUM = 9;
	
	// Main Button & CardBox
	private BoxObject[] mCardBoxObject = new BoxObject[BOXNUM];
	private BoxObject mBackBoxObject = new BoxObject();
	private BoxObject mPrevBoxObject = new BoxObject();
	private BoxObject mNextBoxObject = new BoxObject();
	
	// Bitmap
	private Bitmap mBgImage = BitmapFactory.decodeResource(getResources(), R.drawable.bg01);
	private Bitmap mBackImage = BitmapFactory.decodeResource(getResources(), R.drawable.icon_back);
	private Bitmap mPrevImage = BitmapFactory.decodeResource(getResources(), R.drawable.icon_prev);
	private Bitmap mNextImage = BitmapFactory.decodeResource(getResources(), R.drawable.icon_next);

	/**
	 * All nine begin as the same locked picture, and reset replaces each one whose saved flag is
	 * true.
	 */
	private Bitmap mCard01Image = BitmapFactory.decodeResource(getResources(), R.drawable.card_lock);
	private Bitmap mCard02Image = BitmapFactory.decodeResource(getResources(), R.drawable.card_lock);
	private Bitmap mCard03Image = BitmapFactory.decodeResource(getResources(), R.drawable.card_lock);
	private Bitmap mCard04Image = BitmapFactory.decodeResource(getResources(), R.drawable.card_lock);
	private Bitmap mCard05Image = BitmapFactory.decodeResource(getResources(), R.drawable.card_lock);
	private Bitmap mCard06Image = BitmapFactory.decodeResource(getResources(), R.drawable.card_lock);
	private Bitmap mCard07Image = BitmapFactory.decodeResource(getResources(), R.drawable.card_lock);
	private Bitmap mCard08Image = BitmapFactory.decodeResource(getResources(), R.drawable.card_lock);
	private Bitmap mCard09Image = BitmapFactory.decodeResource(getResources(), R.drawable.card_lock);

	// Thread
	private SurfaceHolder holder;
	/**
	 * Volatile because the UI thread nulls it in surfaceDestroyed while run polls it as the loop
	 * condition.
	 */
	private volatile Thread thread;
	private int winW, winH;

	// Paint
   	private Paint p;
	
	// Sound
	private SoundObject mSoundObject;
	
	// Save File
	private boolean card01, card02, card03, card04, card05, card06, card07, card08, card09;
	private boolean sound;
	
	@SuppressWarnings("deprecation")
	public CardSurfaceView(Context context){
		super(context);
	    holder = getHolder();
	    holder.addCallback(this);
	    holder.setFixedSize(getWidth(), getHeight());
		SCALE = getContext().getResources().getDisplayMetrics().density;
		mSoundObject = new SoundObject(context);
	}

	/**
	 * The grid array slots are null until reset fills them, so reset has to run here before the
	 * thread that draws them is started.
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
	 * Clearing the field lets run exit after its current frame. join waits for that, so the canvas
	 * is not locked after the surface is gone, and then the sound object is paused.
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
		// The full background bitmap is stretched over the whole view.
		Rect dst = new Rect(0, 0, winW, getHeight());
	    while(thread != null){
	        Canvas canvas = holder.lockCanvas();
	        if (canvas != null){
				canvas.drawBitmap(mBgImage, src, dst, null);
				// Slot i draws mCard0(i+1)Image, from slot 0 with mCard01Image to slot 8 with
				// mCard09Image. Adding a card means extending both the fields and this chain.
				for(int i=0; i<BOXNUM; i++){ if(i==0) mCardBoxObject[i].DrawBox(mCard01Image, canvas, p);
											 else if(i==1) mCardBoxObject[i].DrawBox(mCard02Image, canvas, p);
											 else if(i==2) mCardBoxObject[i].DrawBox(mCard03Image, canvas, p);
											 else if(i==3) mCardBoxObject[i].DrawBox(mCard04Image, canvas, p);
											 else if(i==4) mCardBoxObject[i].DrawBox(mCard05Image, canvas, p);
											 else if(i==5) mCardBoxObject[i].DrawBox(mCard06Image, canvas, p);
											 else if(i==6) mCardBoxObject[i].DrawBox(mCard07Image, canvas, p);
											 else if(i==7) mCardBoxObject[i].DrawBox(mCard08Image, canvas, p);
											 else if(i==8) mCardBoxObject[i].DrawBox(mCard09Image, canvas, p);
				}
				// The buttons are drawn after the grid, so they cover it wherever the two overlap.
				mPrevBoxObject.DrawBox(mPrevImage, canvas, p);
				mNextBoxObject.DrawBox(mNextImage, canvas, p);
				mBackBoxObject.DrawBox(mBackImage, canvas, p);
	            holder.unlockCanvasAndPost(canvas);
		        try {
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
    	
    	// Only plain ACTION_DOWN and ACTION_UP are handled. Each button is checked separately
    	// through defeat with the touch point; a hit gets shineStart(10) and, with sound on,
    	// playSe(1). The grid boxes are not touch targets here.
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
	    	// Acting on release means a press that slides off a button opens nothing. Prev and
	    	// next both open Card2 with CLEAR_TOP and no transition; the view's context must be an
	    	// Activity for the cast.
	    	case MotionEvent.ACTION_UP:
				if(mBackBoxObject.defeat(x, y)){
		    		Intent intent1 = new Intent(getContext(), Lib.class);
		    		intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    			getContext().startActivity(intent1);
	    			((Activity)getContext()).overridePendingTransition(0, 0);		
				}
				if(mPrevBoxObject.defeat(x, y)){
		    		Intent intent1 = new Intent(getContext(), Card2.class);
		    		intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    			getContext().startActivity(intent1);
	    			((Activity)getContext()).overridePendingTransition(0, 0);		
				}
				if(mNextBoxObject.defeat(x, y)){
		    		Intent intent1 = new Intent(getContext(), Card2.class);
		    		intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    			getContext().startActivity(intent1);
	    			((Activity)getContext()).overridePendingTransition(0, 0);		
				}
				break;
           
        }
        // Claiming every event keeps the rest of a gesture, including its ACTION_UP, coming to
        // this view.
        return true;
    }

	private void reset(){
        p = new Paint();
		p.setAntiAlias(true);
		// Text size is 45 dp converted to pixels, e.g. 90 px at density 2.
		p.setTextSize(15*3*SCALE);
		p.setTextAlign(Paint.Align.CENTER);
		p.setColor(Color.BLACK);

		mBackBoxObject.initMainBtn(SCALE, 6, mBackImage.getWidth(), mBackImage.getHeight(), winW, winH);
		mPrevBoxObject.initCardBtn(SCALE, 0, mPrevImage.getWidth(), mPrevImage.getHeight(), winW, winH);
		mNextBoxObject.initCardBtn(SCALE, 1, mNextImage.getWidth(), mNextImage.getHeight(), winW, winH);
		// BOXNUM equals BOXNUM_X times BOXNUM_Y. It sizes the array and this loop, while
		// initCardIcon gets the grid dimensions plus the slot index. Every slot is sized from
		// mCard01Image, and the saved flags are only read afterwards, so the layout uses the
		// locked picture's dimensions even for unlocked cards.
		for(int i=0; i<BOXNUM; i++){
			mCardBoxObject[i] = new BoxObject();
			mCardBoxObject[i].initCardIcon(SCALE, i, BOXNUM_X, BOXNUM_Y, mCard01Image.getWidth(), mCard01Image.getHeight(), winW, winH);
		}
		
		// Missing keys leave every card locked and sound on.
		SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(getContext());
		card01 = data.getBoolean("card01", false);
		card02 = data.getBoolean("card02", false);
		card03 = data.getBoolean("card03", false);
		card04 = data.getBoolean("card04", false);
		card05 = data.getBoolean("card05", false);
		card06 = data.getBoolean("card06", false);
		card07 = data.getBoolean("card07", false);
		card08 = data.getBoolean("card08", false);
		card09 = data.getBoolean("card09", false);
		sound = data.getBoolean("sound", true);

		// Each true flag swaps in that card's artwork; a false flag keeps the locked picture
		// decoded when the field was initialised.
		if(card01) mCard01Image = BitmapFactory.decodeResource(getResources(), R.drawable.card_01);
		if(card02) mCard02Image = BitmapFactory.decodeResource(getResources(), R.drawable.card_02);
		if(card03) mCard03Image = BitmapFactory.decodeResource(getResources(), R.drawable.card_03);
		if(card04) mCard04Image = BitmapFactory.decodeResource(getResources(), R.drawable.card_04);
		if(card05) mCard05Image = BitmapFactory.decodeResource(getResources(), R.drawable.card_05);
		if(card06) mCard06Image = BitmapFactory.decodeResource(getResources(), R.drawable.card_06);
		if(card07) mCard07Image = BitmapFactory.decodeResource(getResources(), R.drawable.card_07);
		if(card08) mCard08Image = BitmapFactory.decodeResource(getResources(), R.drawable.card_08);
		if(card09) mCard09Image = BitmapFactory.decodeResource(getResources(), R.drawable.card_09);
	}
	
}
