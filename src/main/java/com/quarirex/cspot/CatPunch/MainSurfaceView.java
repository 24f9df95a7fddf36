/*
 * Draws and runs the animated title menu on a SurfaceView. surfaceCreated records the view size
 * and calls start(), which lays out the buttons, reads the sound preference and launches a worker
 * thread that fetches an XML feed and an icon. It then starts the render thread, which redraws the
 * whole scene about every 50 ms while the `thread` field is non-null. surfaceDestroyed clears that
 * field and waits for the loop to exit. Touches make buttons shine on press and open activities on
 * release. The volatile CspotAd flag links the worker thread to the render and touch code: it
 * turns on only once the ad icon, link and box are ready.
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
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Xml;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

public class MainSurfaceView extends SurfaceView implements SurfaceHolder.Callback,Runnable {
	/**
	 * Replaced in the constructor by the display density and used to turn fixed offsets into
	 * pixels; at density 2.0, 310*SCALE is 620 px.
	 */
	private float SCALE = 1.0f;
	private boolean sound;
	/**
	 * Written by the fetch thread and read by the render and UI threads; because it is volatile
	 * and set last, a reader that sees true also sees mCspotAdImage, xmlUrl and the ad box's
	 * layout.
	 */
	private volatile boolean CspotAd = false;
	private Paint paint;
	/**
	 * Zero until surfaceCreated copies the laid-out size, so start() and all drawing must run
	 * after that.
	 */
	private int winW,winH;
	/**
	 * Filled from the text of the feed's "url" and "icon" elements; the last non-blank text for
	 * each wins.
	 */
	private String xmlUrl,xmlIcon;

	private BoxObject mPlayBoxObject=new BoxObject();
	private BoxObject mRecommendBoxObject=new BoxObject();
	private BoxObject mSettingsBoxObject=new BoxObject();
	private BoxObject mInfoBoxObject=new BoxObject();
	private BoxObject mHelpBoxObject=new BoxObject();
	private BoxObject mLibBoxObject=new BoxObject();
	private BoxObject mCspotAdBoxObject=new BoxObject();
	private BoxObject mCatBoxObject=new BoxObject();

	private Bitmap mBgImage,mCspotAdImage,
		mBrickImage,mCatImage,mHandRImage,mHandLImage,
		mTitleImage,mPlayImage,mRecommendImage,mTwitterImage,
		mSettingsImage,mInfoImage,mHelpImage,mLibImage,mCspotImage;

	private SurfaceHolder holder;
	/**
	 * Doubles as the render loop's stop signal: setting it to null ends the loop at its next
	 * check.
	 */
	private volatile Thread thread;
	private SoundObject mSoundObject;


	public MainSurfaceView(Context context) {
		super(context);

		mBgImage = BitmapFactory.decodeResource(getResources(), R.drawable.bg01);
		mBrickImage = BitmapFactory.decodeResource(getResources(), R.drawable.img_brick);
		mCatImage = BitmapFactory.decodeResource(getResources(), R.drawable.img_cat);
		mHandRImage = BitmapFactory.decodeResource(getResources(), R.drawable.img_hand_r);
		mHandLImage = BitmapFactory.decodeResource(getResources(), R.drawable.img_hand_l);
		mTitleImage = BitmapFactory.decodeResource(getResources(), R.drawable.title_logo);
		mPlayImage = BitmapFactory.decodeResource(getResources(), R.drawable.icon_play);
		mLibImage = BitmapFactory.decodeResource(getResources(), R.drawable.icon_lib);
		mCspotImage = BitmapFactory.decodeResource(getResources(), R.drawable.icon_cspot);
		mRecommendImage = BitmapFactory.decodeResource(getResources(), R.drawable.img_recommend);
		mTwitterImage = BitmapFactory.decodeResource(getResources(), R.drawable.icon_twitter);
		mSettingsImage = BitmapFactory.decodeResource(getResources(), R.drawable.icon_setting);
		mInfoImage = BitmapFactory.decodeResource(getResources(), R.drawable.icon_info);
		mHelpImage = BitmapFactory.decodeResource(getResources(), R.drawable.icon_help);

		holder = getHolder();
	    holder.addCallback(this);
	    holder.setFixedSize(getWidth(), getHeight());
	    SCALE=getContext().getResources().getDisplayMetrics().density;

	    mSoundObject=new SoundObject(context);
	}


	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		winW=getWidth();
		winH=getHeight();
		// start() must finish before the render thread exists, because it creates the paint and
		// the button positions that every frame uses.
		start();
	    thread = new Thread(this);
	    thread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
        // Copying to a local before clearing lets join() wait for the current frame to be posted,
        // so no canvas stays locked after the surface is gone.
        final Thread old = thread;
        thread = null;
        try {
            old.join();
        } catch (InterruptedException e) {
        }
        mSoundObject.onPause();
	}

	@Override
	public void run() {
		// Source is the whole bitmap and destination the whole view, so the background is
		// stretched to fill the screen.
		final Rect src = new Rect(0, 0, mBgImage.getWidth(), mBgImage.getHeight());
		final Rect dst = new Rect(0, 0, getWidth(), getHeight());

        while (thread != null) {
    		Canvas canvas = holder.lockCanvas();
    		// lockCanvas returns null while the surface is unavailable; the loop then tries again
    		// without drawing.
    		if (canvas == null) {
    			continue;
    		}
    		canvas.drawBitmap(mBgImage, src, dst, null);
    		// Centres the title: with winW 1080 and a 600-px-wide title, x = 540 - 300 = 240.
    		canvas.drawBitmap(mTitleImage, winW/2-mTitleImage.getWidth()/2, 30.0f*SCALE, null);
    		canvas.drawBitmap(mHandRImage, winW-mHandRImage.getWidth(), winH-310.0f*SCALE, null);
    		canvas.drawBitmap(mHandLImage, 0, winH-310.0f*SCALE, null);
			// The ad appears only after the fetch thread succeeds; appearCspotAd is called after
			// each draw.
			if (CspotAd) {
	    		mCspotAdBoxObject.DrawBox(mCspotAdImage, canvas, paint);
	    		mCspotAdBoxObject.appearCspotAd();
			}

    		// The cat moves before it is drawn, and the brick is drawn after it, so the brick
    		// covers the cat where they overlap.
    		mCatBoxObject.moveCat();
    		mCatBoxObject.DrawBox(mCatImage, canvas, paint);
    		canvas.drawBitmap(mBrickImage, winW/2-mBrickImage.getWidth()/2, winH-160.0f*SCALE, null);
    		mPlayBoxObject.DrawBox(mPlayImage, canvas, paint);
    		mRecommendBoxObject.DrawBox(mRecommendImage, canvas, paint);
    		mSettingsBoxObject.DrawBox(mSettingsImage, canvas, paint);
    		mInfoBoxObject.DrawBox(mInfoImage, canvas, paint);
    		mHelpBoxObject.DrawBox(mHelpImage, canvas, paint);
    		mLibBoxObject.DrawBox(mLibImage, canvas, paint);
    		holder.unlockCanvasAndPost(canvas);
			try {
				// Together with the drawing time, this pause caps the loop at about 20 frames per
				// second.
				Thread.sleep(50);
			} catch(Exception e) {
			}
		}
}

	/**
	 * Every box is tested on its own, so one point inside several boxes triggers each of them.
	 * Returning true for every event keeps ACTION_UP arriving after ACTION_DOWN.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final int x = (int) event.getX();
		final int y = (int) event.getY();

		switch(action) {
		case MotionEvent.ACTION_DOWN:
    		// A press only gives feedback; the sound plays only when the "sound" preference is on.
    		if (mPlayBoxObject.defeat(x, y)) {
    			mPlayBoxObject.shineStart(8);
    			if(sound) mSoundObject.playSe(1);
    		}
    		if (mRecommendBoxObject.defeat(x, y)) {
    			mRecommendBoxObject.shineStart(10);
    			if(sound) mSoundObject.playSe(1);
    		}
    		if (mSettingsBoxObject.defeat(x, y)) {
    			mSettingsBoxObject.shineStart(10);
    			if(sound) mSoundObject.playSe(1);
    		}
    		if (mInfoBoxObject.defeat(x, y)) {
    			mInfoBoxObject.shineStart(10);
    			if(sound) mSoundObject.playSe(1);
    		}
    		if (mHelpBoxObject.defeat(x, y)) {
    			mHelpBoxObject.shineStart(10);
    			if(sound) mSoundObject.playSe(1);
    		}
    		if (mLibBoxObject.defeat(x, y)) {
    			mLibBoxObject.shineStart(10);
    			if(sound) mSoundObject.playSe(1);
    		}
			break;
		case MotionEvent.ACTION_UP:
    		// Navigation fires on release at any point inside a button, wherever the press began.
    		if (mPlayBoxObject.defeat(x, y)) {
    			Intent intent=new Intent(getContext(),Game.class);
    			// CLEAR_TOP brings back an existing instance, and overridePendingTransition(0, 0)
    			// turns off the switch animation.
    			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	        getContext().startActivity(intent);
    			((Activity) getContext()).overridePendingTransition(0, 0);
    		}
    		if (mRecommendBoxObject.defeat(x, y)) {
    			Intent intent=new Intent(getContext(),Recommend.class);
    			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	        getContext().startActivity(intent);
    			((Activity) getContext()).overridePendingTransition(0, 0);
    		}
    		if (mSettingsBoxObject.defeat(x, y)) {
    			Intent intent=new Intent(getContext(),Settings.class);
    			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	        getContext().startActivity(intent);
    			((Activity) getContext()).overridePendingTransition(0, 0);
    		}
    		if (mInfoBoxObject.defeat(x, y)) {
    			Intent intent=new Intent(getContext(),Credits.class);
    			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	        getContext().startActivity(intent);
    			((Activity) getContext()).overridePendingTransition(0, 0);
    		}
    		if (mHelpBoxObject.defeat(x, y)) {
    			Intent intent=new Intent(getContext(),Help.class);
    			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	        getContext().startActivity(intent);
    			((Activity) getContext()).overridePendingTransition(0, 0);
    		}
    		if (mLibBoxObject.defeat(x, y)) {
    			Intent intent=new Intent(getContext(),Lib.class);
    			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	        getContext().startActivity(intent);
    			((Activity) getContext()).overridePendingTransition(0, 0);
    		}
   			// An ad tap is ignored until CspotAd is true; it then opens xmlUrl in a new task that
   			// is kept out of history.
   			if (CspotAd) {
	    		if (mCspotAdBoxObject.defeat(x, y)) {
	    			final Uri uri = Uri.parse(xmlUrl);
	    			Intent intent=new Intent(Intent.ACTION_VIEW, uri);
		    		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    	    getContext().startActivity(intent);
	    		}
			}
			break;
		}
		return true;
	}

	/**
	 * Resets CspotAd so a fresh surface hides the ad until a new fetch succeeds, then places each
	 * button from its image size and the window size.
	 */
	private void start() {
		paint=new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(18.0f*SCALE);
		paint.setColor(Color.BLACK);
		CspotAd = false;

		mPlayBoxObject.initMainBtn(SCALE,0,mPlayImage.getWidth(),mPlayImage.getHeight(),winW,winH);
		mRecommendBoxObject.initMainBtn(SCALE,2,mRecommendImage.getWidth(),mRecommendImage.getHeight(),winW,winH);
		mSettingsBoxObject.initMainBtn(SCALE,4,mSettingsImage.getWidth(),mSettingsImage.getHeight(),winW,winH);
		mInfoBoxObject.initMainBtn(SCALE,5,mInfoImage.getWidth(),mInfoImage.getHeight(),winW,winH);
		mHelpBoxObject.initMainBtn(SCALE,6,mHelpImage.getWidth(),mHelpImage.getHeight(),winW,winH);
		mLibBoxObject.initMainBtn(SCALE,7,mLibImage.getWidth(),mLibImage.getHeight(),winW,winH);
		mCatBoxObject.initCatImg(SCALE,mCatImage.getWidth(),mCatImage.getHeight(),winW,winH);


	    // Network work runs off the UI thread, where Android forbids it. Any exception in the
	    // fetch ends it silently with CspotAd still false.
	    new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection http = null;
				InputStream in1 = null, in2 = null;
		        try {
		        	//画像をSCALE倍拡大します
		        	final Matrix mMatrix = new Matrix();
		        	// Scales the downloaded icon by density; a 100x100 icon at 2.0 becomes
		        	// 200x200.
		        	mMatrix.postScale(SCALE, SCALE);

			        final URL url = new URL("https://ads.game-studio.example/appli_ad/"+getContext().getPackageName()+"/");
			        final XmlPullParser parser = Xml.newPullParser();
		            http=(HttpURLConnection)(url.openConnection());
		            http.setRequestMethod("GET");
		            http.connect();
			        in2 = http.getInputStream();
				    final InputStreamReader inputStreamReader2 = new InputStreamReader(in2);
			        parser.setInput(inputStreamReader2);

			        String tag = "";
			      // START_TAG records the current element name, and TEXT under "icon" or "url" is
			      // kept; whitespace-only text between tags is skipped.
			      for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
			        switch (eventType) {
			          case XmlPullParser.START_TAG:
			            tag = parser.getName();
			            break;
			          case XmlPullParser.TEXT:
			            final String str = parser.getText();
			            if (str.trim().length() != 0){
			            if (tag.equals("icon")){
			                xmlIcon = str;
			            }else if (tag.equals("url")){
			            	xmlUrl = str;
			            }
			            }
			            break;
			          default:
			        }
			      }

		            // If the feed had no icon element, xmlIcon is null, this throws, and the catch
		            // below leaves the ad hidden.
		            in1 = new URL(xmlIcon).openStream();
			    	Bitmap bmp = BitmapFactory.decodeStream(in1);
			    	//scale調整した画像データを作成します
			    	bmp=Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mMatrix, true);
		    		mCspotAdImage = bmp;
			    	// The ad box is laid out from the scaled size before CspotAd is raised, so the
			    	// render loop never draws it unpositioned.
			    	mCspotAdBoxObject.initCspotAdBtn(SCALE,mCspotAdImage.getWidth(),mCspotAdImage.getHeight(),winW,winH);
			    	CspotAd = true;
		    	    } catch (Exception e) {
		        	} finally {
		        		// Closes whatever was opened, whichever step failed.
		        		try {
				            if(http!=null)http.disconnect();
				    	    if(in2!=null)in2.close();
				    	    if(in1!=null)in1.close();
		        		} catch (IOException e) {
		        		}
		        	}
			}
	    }).start();
	    // Runs at once on the calling thread, without waiting for the fetch.
	    loadData();
	}

	private void loadData() {
	    // プリファレンスの初期化
	    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
	    // Sound defaults to on when no preference has been stored.
	    sound = pref.getBoolean("sound", true);
	}

}
