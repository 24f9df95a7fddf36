/*
 * Runs a timed punching game on a SurfaceView: a render thread started in surfaceCreated redraws
 * the screen about twenty times a second, and touch events on the UI thread change the shared
 * flags it reads. Five booleans form a queue of rows. Each correct punch on the side where the
 * chosen enemy sits in the bottom row shifts the queue through changeTarget and adds a point. At
 * 100 points clear() measures the elapsed time once, stores it among the five best times and adds
 * a reward to the saved total. reset() starts a fresh round, both when the surface is created and
 * on retry.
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

import java.util.Arrays;
import java.util.Date;
import java.util.Random;

public class GameSurfaceView extends SurfaceView 
	implements SurfaceHolder.Callback, Runnable {

	private Paint paint;
	private Paint redPaint;
	private Paint overlayPaint;

	private Bitmap mBgImage;
	private Bitmap mBrickImage;
	private Bitmap mCatImage;
	private Bitmap mEnemyImage;
	private Bitmap mEnemy00Image;
	private Bitmap mEnemy0Image;
	private Bitmap mEnemy01Image;
	private Bitmap mEnemy02Image;
	private Bitmap mEnemy03Image;
	private Bitmap mEnemy04Image;
	private Bitmap mEnemy05Image;
	private Bitmap mEnemy06Image;
	private Bitmap mEnemy07Image;
	private Bitmap mEnemy08Image;
	private Bitmap mEnemy09Image;
	private Bitmap mAttackedImage;
	private Bitmap mAttacked01Image;
	private Bitmap mAttacked02Image;
	private Bitmap mTargetImage;
	private Bitmap mTargetPreImage;
	private Bitmap mTargetPre2Image;
	private Bitmap mTargetPre3Image;
	private Bitmap mTargetPre4Image;
	private Bitmap mTargetRImage;
	private Bitmap mTargetPreRImage;
	private Bitmap mTargetPre2RImage;
	private Bitmap mTargetPre3RImage;
	private Bitmap mTargetPre4RImage;
	private Bitmap mHandRImage;
	private Bitmap mHandLImage;
	private Bitmap mBtnPunchRImage;
	private Bitmap mBtnPunchLImage;
	private Bitmap mStartImage;
	private Bitmap mRecordImage;
	private Bitmap mTwitterImage;
	private Bitmap mRetryImage;
	private Bitmap mBackImage;

	private SoundObject mSoundObject;

	private int winW; 
	private int winH;
	private int handR;
	private int handL;
	/**
	 * Screen density set in the constructor; every layout offset, such as 600*SCALE, is multiplied
	 * by it so the rows and hands keep their places across screens.
	 */
	private float SCALE = 1;

	/**
	 * Indices 1 to 9 mirror the saved card01 to card09 flags loaded in reset(); index 0 is never
	 * set or read.
	 */
	private boolean[] cardArray = new boolean[10];

	/**
	 * Counts correct punches; run() ends the round once it reaches 100, and reset() puts it back
	 * to 0.
	 */
	private int point = 0;
	/**
	 * Queue of five rows, from bottom (target) to top (targetPre4); true puts the chosen enemy in
	 * the right column of that row, false puts it in the left.
	 */
	private boolean target;
	private boolean targetPre;
	private boolean targetPre2;
	private boolean targetPre3;
	private boolean targetPre4;

	/**
	 * clear marks the round as finished; clearAct makes clear() run only once per round, although
	 * run() sees point >= 100 on every later frame.
	 */
	private boolean clear = false;
	private boolean clearAct = false;
	private boolean start = false;
	private boolean attackedR = false;
	private boolean attackedL = false;

	/**
	 * Time in ms of the first tap of a round; time and time2 hold the round's length in ms and in
	 * seconds.
	 */
	private long started;
	private long time;
	private float time2;

	private BoxObject mBtnPunchRBoxObject = new BoxObject();
	private BoxObject mBtnPunchLBoxObject = new BoxObject();
	private BoxObject mTwitterBoxObject = new BoxObject();
	private BoxObject mRetryBoxObject = new BoxObject();
	private BoxObject mBackBoxObject = new BoxObject();

	/**
	 * Volatile so that the render loop sees surfaceDestroyed set it to null and leaves its while
	 * loop.
	 */
	private volatile Thread thread;
	private SurfaceHolder holder;

	/**
	 * Reward earned by the round just cleared; nyaon is the saved total loaded in reset().
	 */
	private int nyaonNow;

	/**
	 * Best five times in seconds, ascending as saveBest() writes them; missing keys load as 1000,
	 * which sorts after any real time.
	 */
	private float best01;
	private float best02;
	private float best03;
	private float best04;
	private float best05;
	private int nyaon;

	private boolean sound;


	public GameSurfaceView(Context context ) {
		super(context);

		mBgImage = BitmapFactory.decodeResource(getResources(), R.drawable.bg01);
		mBrickImage = BitmapFactory.decodeResource(getResources(), R.drawable.img_brick);
		mCatImage = BitmapFactory.decodeResource(getResources(), R.drawable.img_cat);
		mHandRImage = BitmapFactory.decodeResource(getResources(), R.drawable.img_hand_r);
		mHandLImage = BitmapFactory.decodeResource(getResources(), R.drawable.img_hand_l);

		mEnemy00Image = BitmapFactory.decodeResource(getResources(), R.drawable.enemy_00);
		mEnemy0Image = BitmapFactory.decodeResource(getResources(), R.drawable.enemy_0);
		mEnemy01Image = BitmapFactory.decodeResource(getResources(), R.drawable.enemy_01);
		mEnemy02Image = BitmapFactory.decodeResource(getResources(), R.drawable.enemy_02);
		mEnemy03Image = BitmapFactory.decodeResource(getResources(), R.drawable.enemy_03);
		mEnemy04Image = BitmapFactory.decodeResource(getResources(), R.drawable.enemy_04);
		mEnemy05Image = BitmapFactory.decodeResource(getResources(), R.drawable.enemy_05);
		mEnemy06Image = BitmapFactory.decodeResource(getResources(), R.drawable.enemy_06);
		mEnemy07Image = BitmapFactory.decodeResource(getResources(), R.drawable.enemy_07);
		mEnemy08Image = BitmapFactory.decodeResource(getResources(), R.drawable.enemy_08);
		mEnemy09Image = BitmapFactory.decodeResource(getResources(), R.drawable.enemy_09);

		mAttacked01Image = BitmapFactory.decodeResource(getResources(), R.drawable.attacked01);
		mAttacked02Image = BitmapFactory.decodeResource(getResources(), R.drawable.attacked02);

		mBtnPunchRImage = BitmapFactory.decodeResource(getResources(), R.drawable.btn_punch_r);
		mBtnPunchLImage = BitmapFactory.decodeResource(getResources(), R.drawable.btn_punch_l);

		mStartImage = BitmapFactory.decodeResource(getResources(), R.drawable.icon_start);
		mRecordImage = BitmapFactory.decodeResource(getResources(), R.drawable.icon_record);
		mTwitterImage = BitmapFactory.decodeResource(getResources(), R.drawable.icon_twitter);
		mRetryImage = BitmapFactory.decodeResource(getResources(), R.drawable.icon_retry);
		mBackImage = BitmapFactory.decodeResource(getResources(), R.drawable.icon_back);

		holder = getHolder();
		holder.addCallback(this);
		holder.setFixedSize(getWidth(), getHeight());

		SCALE = getContext().getResources().getDisplayMetrics().density;

		mSoundObject = new SoundObject(context);
	}

	//SurfaceViewが生成されたとき
	public void surfaceCreated(SurfaceHolder holder) {
		// winW and winH must be set before reset(), which passes them to initGameBtn and
		// initGameIcon to place the buttons.
		winW = getWidth();
		winH = getHeight();

		reset();

		//スレッドの開始
		thread = new Thread(this);
		thread.start();
	}

	//SurfaceViewが変更になったとき
	public void surfaceChanged(SurfaceHolder holder, int format,
			int width, int height) {
		//ここでは何もしない
	}

	//SurfaceViewが消滅したとき
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the field ends the loop in run(); join() then waits for that thread, so this
		// method returns only after drawing has stopped.
		final Thread old = thread;
		thread = null;
		try {
			old.join();
		} catch (InterruptedException e) {
		}
		mSoundObject.onPause();
	}

	/* 1秒間 20フレームで実行 */
	public void run() {
		// src covers the whole background bitmap and dst the whole view, so each frame stretches
		// the background to fill the screen.
		Bitmap bg = mBgImage;

		Rect src = new Rect(
				0,0,
				bg.getWidth(),bg.getHeight());
		Rect dst = new Rect(
				0,0,
				winW,getHeight());

		while(thread != null) {
			/* 値の更新 */
			if (targetPre4) {
				mTargetPre4Image = mEnemy00Image;
				mTargetPre4RImage = mEnemyImage;
			} else {
				mTargetPre4Image = mEnemyImage;
				mTargetPre4RImage = mEnemy00Image;
			}
			if (targetPre3) {
				mTargetPre3Image = mEnemy00Image;
				mTargetPre3RImage = mEnemyImage;
			} else {
				mTargetPre3Image = mEnemyImage;
				mTargetPre3RImage = mEnemy00Image;
			}
			if (targetPre2) {
				mTargetPre2Image = mEnemy00Image;
				mTargetPre2RImage = mEnemyImage;
			} else {
				mTargetPre2Image = mEnemyImage;
				mTargetPre2RImage = mEnemy00Image;
			}
			if (targetPre) {
				mTargetPreImage = mEnemy00Image;
				mTargetPreRImage = mEnemyImage;
			} else {
				mTargetPreImage = mEnemyImage;
				mTargetPreRImage = mEnemy00Image;
			}
			if (target) {
				mTargetImage = mEnemy00Image;
				mTargetRImage = mEnemyImage;
			} else {
				mTargetImage = mEnemyImage;
				mTargetRImage = mEnemy00Image;
			}

			// Locked with reset(), so a retry never lands between this check and its writes.
			synchronized (this) {
				if (start && point >= 100 ) {
					clear = true;
					// clearAct is set inside clear(), so the time and rewards are computed on the
					// first frame with 100 points and never again until reset().
					if (!clearAct) clear();
				}
			}

			/* 描画 ダブルバッファリング*/
			Canvas canvas = holder.lockCanvas();

			if(canvas != null) {
				canvas.drawBitmap(bg, src, dst, null);

				// During play the rows are drawn at 600, 530, 460, 390 and 310 units above the
				// bottom edge, so the top row is targetPre4 and the bottom row is target.
				if (start && !clear ) {

					canvas.drawBitmap(mTargetPre4Image,
							0.0f,
							winH-600*SCALE, null);

					canvas.drawBitmap(
							mTargetPre3Image,
							0.0f,
							winH-530*SCALE, null);

					canvas.drawBitmap(
							mTargetPre2Image,
							0.0f,
							winH-460*SCALE, null);

					canvas.drawBitmap(
							mTargetPreImage,
							0.0f,
							winH-390*SCALE, null);

					canvas.drawBitmap(
							mTargetImage,
							0.0f,
							winH-310*SCALE, null);

					canvas.drawBitmap(
							mTargetPre4RImage,
							winW - mTargetPre4RImage.getWidth(),
							winH-600*SCALE, null);

					canvas.drawBitmap(
							mTargetPre3RImage,
							winW - mTargetPre4RImage.getWidth(),
							winH-530*SCALE, null);

					canvas.drawBitmap(
							mTargetPre2RImage,
							winW - mTargetPre4RImage.getWidth(),
							winH-460*SCALE, null);

					canvas.drawBitmap(
							mTargetPreRImage,
							winW - mTargetPre4RImage.getWidth(),
							winH-390*SCALE, null);

					canvas.drawBitmap(
							mTargetRImage,
							winW - mTargetPre4RImage.getWidth(),
							winH-310*SCALE, null);

					if (attackedR) {
						canvas.drawBitmap(
								mAttackedImage,
								winW - 50*SCALE - mAttackedImage.getWidth(),
								winH-280*SCALE, null);
					}

					if (attackedL) {
						canvas.drawBitmap(
								mAttackedImage,
								50*SCALE,
								winH-280*SCALE, null);
					}

					// A hand rises 10 units while its punch is held; attackedR and attackedL are
					// cleared on ACTION_UP.
					handR = 250; handL = 250;
					if (attackedR) handR = 260;
					if (attackedL) handL = 260;

					canvas.drawBitmap(
							mHandRImage,
							winW - mHandRImage.getWidth(),
							winH-handR*SCALE, null);

					canvas.drawBitmap(
							mHandLImage,
							0.0f,
							winH-handL*SCALE, null);

					canvas.drawBitmap(
							mCatImage,
							(winW/2)-(mCatImage.getWidth()/2),
							winH-240*SCALE, null);

					canvas.drawBitmap(
							mBrickImage,
							(winW/2)-(mBrickImage.getWidth()/2),
							winH-60*SCALE, null);

					mBtnPunchRBoxObject.DrawBox(
							mBtnPunchRImage,
							canvas, paint);

					mBtnPunchLBoxObject.DrawBox(
							mBtnPunchLImage,
							canvas, paint);

				} else if (!start) {

					// Before the first tap a translucent black overlay (alpha 200, set in reset)
					// covers the screen under the start icon.
					canvas.drawRect(
							new Rect(0, 0, winW, winH),
							overlayPaint);

					canvas.drawBitmap(
							mStartImage,
							(winW/2)-(mStartImage.getWidth()/2),
							((winH - 50*SCALE)/2),
							null);
				}

				// best01 is still the best loaded before this round, because saveBest() writes
				// only to preferences. A faster time shows the record icon; otherwise the gap is
				// shown, e.g. best01 20.000 and time2 21.250 show 1.250.
				if (clear) {
					if (best01 > time2) {
						canvas.drawBitmap(mRecordImage,
								(winW/2)-(mRecordImage.getWidth()/2),
								((winH - 50*SCALE)/2), null);
					} else {
						float rest = time2 - best01;
						canvas.drawText(
								"自己ベストまであと" +
										String.format("%.3f", rest) + "秒",
										winW/2,
										(winH - 50*SCALE)/2,
										redPaint);
					}

					canvas.drawText(time2+"秒",
							winW/2,
							(winH - 50*SCALE)/3*2,
							paint);

					canvas.drawText(nyaonNow + "にゃおんゲット!",
							winW/2,
							(winH - 50*SCALE)/4*3,
							redPaint);

					mTwitterBoxObject.appearBtn();
					mTwitterBoxObject.DrawBox(
							mTwitterImage,
							canvas, paint);

					mRetryBoxObject.appearBtn();
					mRetryBoxObject.DrawBox(
							mRetryImage,
							canvas, paint);

					mBackBoxObject.appearBtn();
					mBackBoxObject.DrawBox(
							mBackImage,
							canvas, paint);
				}


				holder.unlockCanvasAndPost(canvas);

				/* 待機(ミリ秒) */
				try {
					// The pause follows each posted frame and drawing time adds to it, so the rate
					// stays at or below twenty frames a second.
					Thread.sleep(50);
				}
				catch(Exception e) {

				}
			}
		}
	}

	public boolean onTouchEvent (MotionEvent event) {

		//イベント処理
		int action = event.getAction();
		int x = (int)event.getX();
		int y = (int)event.getY();

		switch(action) {

		case MotionEvent.ACTION_DOWN:
			// The first tap of a round starts the clock and, in the same event, can already land
			// on a punch button, since clear is still false.
			if (!start) {
				started = System.currentTimeMillis();
				start = true;
			}

			// On the result screen a press only lights the button and plays a sound; the action
			// itself waits for ACTION_UP over the button.
			if (clear) {
				if (mBackBoxObject.defeat(x, y)) {
					mBackBoxObject.shineStart(10);
					if (sound) mSoundObject.playSe(1);
				}
				if (mRetryBoxObject.defeat(x, y)) {
					mRetryBoxObject.shineStart(10);
					if (sound) mSoundObject.playSe(1);
				}
				if (mTwitterBoxObject.defeat(x, y)) {
					mTwitterBoxObject.shineStart(10);
					if (sound) mSoundObject.playSe(1);
				}
			} else {
				// A right punch scores only when target is true, meaning the chosen enemy sits
				// bottom right; a wrong side shows mAttacked02Image and leaves point and the queue
				// unchanged.
				if (mBtnPunchRBoxObject.defeat(x, y)) {
					if (target) {
						mAttackedImage = mAttacked01Image;
						attacked();
					} else {
						mAttackedImage = mAttacked02Image;
					}
					attackedR = true;
				}
				if (mBtnPunchLBoxObject.defeat(x, y)) {
					if (!target) {
						mAttackedImage = mAttacked01Image;
						attacked();
					} else {
						mAttackedImage = mAttacked02Image;
					}
					attackedL = true;
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			// Releasing anywhere lowers both hands and hides the hit images.
			attackedR = false;
			attackedL = false;

			if (clear) {

				if (mBackBoxObject.defeat(x, y)) {

					// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing Main in
					// the task. The cast below needs this view to live in an Activity, and
					// overridePendingTransition(0,0) turns off the switch animation.
					Intent intent = new Intent(getContext(), Main.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					getContext().startActivity(intent);
					((Activity)getContext()).overridePendingTransition(0,0);
				}

				if (mRetryBoxObject.defeat(x, y)) {
					// リトライ

					reset();
				}

				if (mTwitterBoxObject.defeat(x, y)) {
					// ツイッター

					Intent intent = new Intent(getContext(), Social.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					getContext().startActivity(intent);
					((Activity)getContext()).overridePendingTransition(0,0);

				}
			}
			break;
		}

		return true;
	}

	/**
	 * Rebuilds the paints, clears round state, shifts the row queue once, then reloads saved
	 * records and picks this round's enemy image; winW and winH must already be set.
	 */
	private synchronized void reset() {

		paint = new Paint();
		redPaint = new Paint();
		overlayPaint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(45 * SCALE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.BLACK);

		redPaint.setAntiAlias(true);
		redPaint.setTextSize(20 * SCALE);
		redPaint.setTextAlign(Paint.Align.CENTER);
		redPaint.setColor(Color.RED);

		overlayPaint.setStyle(Paint.Style.FILL);
		overlayPaint.setColor(Color.argb(200, 0, 0, 0));

		clear = false;
		clearAct = false;
		start = false;
		point = 0;
		nyaonNow = 0;
		changeTarget();

		mBackBoxObject.initGameBtn(SCALE, 1, mBackImage.getWidth(), mBackImage.getHeight(), winW, winH);
		mRetryBoxObject.initGameBtn(SCALE, 2, mRetryImage.getWidth(), mRetryImage.getHeight(), winW, winH);
		mTwitterBoxObject.initGameBtn(SCALE, 3, mTwitterImage.getWidth(), mTwitterImage.getHeight(), winW, winH);
		mBtnPunchRBoxObject.initGameIcon(SCALE, 1, mBtnPunchRImage.getWidth(), mBtnPunchRImage.getHeight(), winW, winH);
		mBtnPunchLBoxObject.initGameIcon(SCALE, 2, mBtnPunchLImage.getWidth(), mBtnPunchLImage.getHeight(), winW, winH);

		SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		best01 = mSharedPreferences.getFloat("best01", 1000);
		best02 = mSharedPreferences.getFloat("best02", 1000);
		best03 = mSharedPreferences.getFloat("best03", 1000);
		best04 = mSharedPreferences.getFloat("best04", 1000);
		best05 = mSharedPreferences.getFloat("best05", 1000);
		sound = mSharedPreferences.getBoolean("sound", true);
		nyaon = mSharedPreferences.getInt("nyaon", 500);

		cardArray[1] = mSharedPreferences.getBoolean("card01", false);
		cardArray[2] = mSharedPreferences.getBoolean("card02", false);
		cardArray[3] = mSharedPreferences.getBoolean("card03", false);
		cardArray[4] = mSharedPreferences.getBoolean("card04", false);
		cardArray[5] = mSharedPreferences.getBoolean("card05", false);
		cardArray[6] = mSharedPreferences.getBoolean("card06", false);
		cardArray[7] = mSharedPreferences.getBoolean("card07", false);
		cardArray[8] = mSharedPreferences.getBoolean("card08", false);
		cardArray[9] = mSharedPreferences.getBoolean("card09", false);

		// nextInt(9) gives 0 to 8, picking card numEnemy+1. A locked card keeps the fallback,
		// which is enemy_01 when card01 is unlocked and enemy_0 otherwise; e.g. numEnemy 4 with
		// card05 locked and card01 unlocked shows enemy_01.
		Random mRandom = new Random(new Date().getTime());
		int numEnemy = mRandom.nextInt(9);
		mEnemyImage = mEnemy0Image;
		if (cardArray[1]) mEnemyImage = mEnemy01Image;

		if (numEnemy == 0) {
			if (cardArray[1]) mEnemyImage = mEnemy01Image;
		} else if (numEnemy == 1) {
			if (cardArray[2]) mEnemyImage = mEnemy02Image;
		} else if (numEnemy == 2) {
			if (cardArray[3]) mEnemyImage = mEnemy03Image;
		} else if (numEnemy == 3) {
			if (cardArray[4]) mEnemyImage = mEnemy04Image;
		} else if (numEnemy == 4) {
			if (cardArray[5]) mEnemyImage = mEnemy05Image;
		} else if (numEnemy == 5) {
			if (cardArray[6]) mEnemyImage = mEnemy06Image;
		} else if (numEnemy == 6) {
			if (cardArray[7]) mEnemyImage = mEnemy07Image;
		} else if (numEnemy == 7) {
			if (cardArray[8]) mEnemyImage = mEnemy08Image;
		} else if (numEnemy == 8) {
			if (cardArray[9]) mEnemyImage = mEnemy09Image;
		}

	}

	/**
	 * Called only when time2 beats best05, so sorting the four better bests with time2 and
	 * dropping the old best05 keeps a sorted top five; e.g. 10, 12, 15, 1000 with 11 saves 10, 11,
	 * 12, 15, 1000.
	 */
	private void saveBest() {


		float[] floatArr = {best01, best02, best03, best04, time2};

		Arrays.sort(floatArr);

		SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();

		mEditor.putFloat("best01", floatArr[0]);
		mEditor.putFloat("best02", floatArr[1]);
		mEditor.putFloat("best03", floatArr[2]);
		mEditor.putFloat("best04", floatArr[3]);
		mEditor.putFloat("best05", floatArr[4]);

		mEditor.commit();
	}

	/**
	 * Adds this round's reward to the total loaded at reset(); the in-memory nyaon is not raised,
	 * so reset() has to reload it before the next clear.
	 */
	private void saveNyaon() {
		SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putInt("nyaon", nyaon + nyaonNow);
		mEditor.commit();
	}

	public void clear() {

		clearAct = true;

		// time2 is the elapsed seconds since the first tap; 23456 ms gives 23.456.
		long now = System.currentTimeMillis();
		time = now - started;
		time2 = time/1000.0f;

		if (best05 > time2) {
			saveBest();
		}

		// The reward is ten per whole second under 50: 23.456 gives (int)26.544 = 26, so 260. Past
		// 49 seconds the cast gives 0 or less, and 10 is used instead.
		nyaonNow = (int) (50 - time2);
		if (nyaonNow < 1) {
			nyaonNow = 10;
		} else {
			nyaonNow = nyaonNow * 10;
		}

		saveNyaon();

	}

	/**
	 * Called only for a correct punch: plays sound 2 if sound is on, advances the queue and scores
	 * one point.
	 */
	public void attacked() {
		if (sound) mSoundObject.playSe(2);
		changeTarget();
		point++;
	}

	/**
	 * Moves every row down one step and draws a new top row. If targetPre, targetPre2 and
	 * targetPre3 all agree, the new row takes the other side; otherwise it is random, from a
	 * Random seeded with the current time.
	 */
	public void changeTarget() {
		target = targetPre;
		targetPre = targetPre2;
		targetPre2 = targetPre3;
		targetPre3 = targetPre4;
		if (targetPre3 && targetPre2 && targetPre) {
			targetPre4 = false;
		} else if (!targetPre3 && !targetPre2 && !targetPre) {
			targetPre4 = true;
		} else {
			Random mRandom = new Random(new Date().getTime());
			targetPre4 = mRandom.nextBoolean();
		}
	}

}
