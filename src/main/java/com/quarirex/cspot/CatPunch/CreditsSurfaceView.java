/*
 * Draws the credits screen: a stretched background, a title image, centred lines of text and a
 * back button, repainted by a worker thread about every 50 ms. surfaceCreated measures the view
 * and calls start, which lays out the back button and loads the sound setting, before the thread
 * begins. surfaceDestroyed stops the thread by clearing the shared field and joining it. Pressing
 * the back button highlights it and may play a sound, and releasing over it opens Main.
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

public class CreditsSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable{
	// Canvas
	private float SCALE = 1f;

	// Main Button
	private BoxObject mBackBoxObject = new BoxObject();
	
	// Bitmap
	private Bitmap mBgImage = BitmapFactory.decodeResource(getResources(), R.drawable.bg01);
	private Bitmap mTitleImage = BitmapFactory.decodeResource(getResources(), R.drawable.title_credits);
	private Bitmap mBackImage = BitmapFactory.decodeResource(getResources(), R.drawable.icon_back);

	// Thread
	private SurfaceHolder holder;
	private volatile Thread thread;
	private int winW, winH;

	// Sound
	private SoundObject mSoundObject;
	
	// Save File
	private boolean sound;
	
	@SuppressWarnings("deprecation")
	public CreditsSurfaceView(Context context){
		super(context);
	    holder = getHolder();
	    holder.addCallback(this);
	    holder.setFixedSize(getWidth(), getHeight());
		SCALE = getContext().getResources().getDisplayMetrics().density;
		mSoundObject = new SoundObject(context);
	}

	public void surfaceCreated(SurfaceHolder holder){
		winW = getWidth();
		winH = getHeight();
		start();
	    thread = new Thread(this);
	    thread.start();
	}

	/**
	 * run reads winW each frame, so the centred title and text follow a width change. The back
	 * button keeps the layout made in start.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h){
		winW = w;
		winH = h;
	}

	/**
	 * Nulling the field ends the loop in run, and join waits for it to finish before the sound
	 * object is paused.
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
        // The Paint belongs to the render thread and is also passed to DrawBox. Text is 16 dp,
        // e.g. 32 px at density 2.
        Paint p = new Paint();
		p.setAntiAlias(true);
		p.setTextSize(16*SCALE);
		p.setTextAlign(Paint.Align.CENTER);
	    p.setColor(Color.BLACK);
	    
		Rect src = new Rect(0, 0, mBgImage.getWidth(), mBgImage.getHeight());
		// The destination is fixed at thread start, so the background keeps that size until the
		// surface is recreated.
		Rect dst = new Rect(0, 0, getWidth(), getHeight());
	    while(thread != null){
	        Canvas canvas = holder.lockCanvas();
	        if (canvas != null){
				canvas.drawBitmap(mBgImage, src, dst, null);
	            // Align.CENTER puts each line's middle at winW/2. Rows are 20 dp apart with larger
	            // gaps between groups, e.g. at density 2 the first two lines sit at y 400 and 440.
	            canvas.drawBitmap(mTitleImage, winW/2 - mTitleImage.getWidth()/2, 30*SCALE, null);
	            canvas.drawText("- Programming, Design -", winW/2, 200*SCALE, p);
	            canvas.drawText("Example Studio", winW/2, 220*SCALE, p);
	            canvas.drawText("- Music, Sound -", winW/2, 250*SCALE, p);
	            canvas.drawText("MaouDamashii", winW/2, 270*SCALE, p);
	            canvas.drawText("Sample Composer", winW/2, 290*SCALE, p);
	            canvas.drawText("(c)2012 Example Studio", winW/2, 330*SCALE, p);
				mBackBoxObject.DrawBox(mBackImage, canvas, p);
	            holder.unlockCanvasAndPost(canvas);
		        try {
		        	// A 50 ms sleep gives up to about twenty frames per second.
		        	Thread.sleep(50);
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
    	
    	switch(action){
	    	case MotionEvent.ACTION_DOWN:
				if(mBackBoxObject.defeat(x, y)){
					mBackBoxObject.shineStart(10);
					if(sound){
						mSoundObject.playSe(1);					
				}}
				break;
	    	case MotionEvent.ACTION_UP:
				// Opening Main only on release lets a press that slides off the button do nothing;
				// the cast needs the view's context to be an Activity.
				if(mBackBoxObject.defeat(x, y)){
		    		Intent intent1 = new Intent(getContext(), Main.class);
		    		intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    		getContext().startActivity(intent1);
	    			((Activity)getContext()).overridePendingTransition(0, 0);
				}
				break;
           
        }
        // Returning true keeps the ACTION_UP of a gesture arriving here after its ACTION_DOWN.
        return true;
    }

	private void start(){
		mBackBoxObject.initMainBtn(SCALE, 6, mBackImage.getWidth(), mBackImage.getHeight(), winW, winH);
		loadData();
	}
	
	private void loadData(){
		SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(getContext());
		sound = data.getBoolean("sound", true);
	}
}
