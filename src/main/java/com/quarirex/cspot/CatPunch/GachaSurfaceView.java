/*
 * Runs the gacha screen: a surface view whose background thread redraws the screen about every 50
 * ms, while touch events on the UI thread change the shared state that the thread reads. When the
 * surface is created, start() loads the saved coin count, the completion flag and the sound
 * setting, then lays out the button boxes before the render thread begins. A release over the
 * gacha button with enough coins runs doGacha. doGacha deducts the cost, picks one of nine cards
 * by weighted chance and saves the result. It then re-checks all cards for completion and arms a
 * timed reveal, which run() plays out from the start time.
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

import java.util.Date;
import java.util.Random;

public class GachaSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	/* 変数を定義 */
	// 画面情報
	private float SCALE = 1.0f;
	/**
	 * Set once in surfaceCreated and replaced by surfaceChanged; used to centre images and place
	 * the menu button.
	 */
	private int winW, winH;

	// スレッド
	private volatile Thread thread;
	private SurfaceHolder holder;

	// 音源
	private SoundObject mSoundObject;

	// ゲーム管理
	private int nyaon   = 0; // にゃおん
	/**
	 * Subtracted on each draw and compared with nyaon both to allow a draw and to pick the enabled
	 * or disabled button image.
	 */
	private int cost    = 500; // デフォルトのコスト
	/**
	 * True from the end of doGacha until the render loop clears it 5000 ms after started.
	 */
	private boolean gacha  = false;
	/**
	 * Turned on only by the render loop, after 1000 ms of an active draw.
	 */
	private boolean card   = false;
	/**
	 * Set by loadCard when the set becomes complete, and cleared at the start of the next draw.
	 */
	private boolean card2  = false;
	private boolean sound;

	private long started; // イベント開始時刻
	/**
	 * Value from 1 to 9; saveCard maps it to the preference key card01 to card09.
	 */
	private int numCard; // 最後に引いたカードNo
	/**
	 * Slots 1 to 9 are filled only by loadCard; slot 0 is loaded at start and becomes true once
	 * all nine are owned.
	 */
	private boolean cardArray[] = new boolean[10]; // カードの入手状況（0はコンプリートしたら表示）

	// 画像リソース
	private Bitmap mBgImage       = null;
	private Bitmap mImgGachaImage = null;
	private Bitmap mImgGacha2Image = null;
	/**
	 * Null until the first doGacha; it is drawn only while card is true, which needs a draw in
	 * progress.
	 */
	private Bitmap mCardImage     = null;
	// ボタン
	private Bitmap mBackImage     = null;
	private Bitmap mBtnGachaOnImage  = null;
	private Bitmap mBtnGachaOffImage = null;
	/**
	 * Points to either the on or the off bitmap, so swapping it changes the drawn button without
	 * reloading.
	 */
	private Bitmap mBtnGachaImage = null;

	// カードリソース
	private Bitmap mCard01Image = null;
	private Bitmap mCard02Image = null;
	private Bitmap mCard03Image = null;
	private Bitmap mCard04Image = null;
	private Bitmap mCard05Image = null;
	private Bitmap mCard06Image = null;
	private Bitmap mCard07Image = null;
	private Bitmap mCard08Image = null;
	private Bitmap mCard09Image = null;

	// ボックスオブジェクト
	private BoxObject mBackBoxObject     = new BoxObject();
	private BoxObject mBtnGachaBoxObject = new BoxObject();
	private BoxObject mIconGachaBoxObject= new BoxObject();

	// コンストラクタ
	public GachaSurfaceView(Context context) {
		super(context);

		// サーフェイスビューの基本設定
		holder = getHolder();
		holder.addCallback(this);
		holder.setFixedSize(this.getWidth(), this.getHeight());
		// Pixel density multiplier applied to text sizes and vertical offsets so layout is in
		// density-independent units.
		SCALE = getContext().getResources().getDisplayMetrics().density;

		// リソース
		this.mBgImage        = BitmapFactory.decodeResource(getResources(), R.drawable.bg01);
		this.mBackImage      = BitmapFactory.decodeResource(getResources(), R.drawable.icon_back);
		this.mImgGachaImage  = BitmapFactory.decodeResource(getResources(), R.drawable.img_gacha);
		this.mImgGacha2Image = BitmapFactory.decodeResource(getResources(), R.drawable.img_gacha2);
		this.mBtnGachaOnImage  = BitmapFactory.decodeResource(getResources(), R.drawable.btn_gacha);
		this.mBtnGachaOffImage = BitmapFactory.decodeResource(getResources(), R.drawable.btn_gacha2);

		this.mCard01Image    = BitmapFactory.decodeResource(getResources(), R.drawable.card_01);
		this.mCard02Image    = BitmapFactory.decodeResource(getResources(), R.drawable.card_02);
		this.mCard03Image    = BitmapFactory.decodeResource(getResources(), R.drawable.card_03);
		this.mCard04Image    = BitmapFactory.decodeResource(getResources(), R.drawable.card_04);
		this.mCard05Image    = BitmapFactory.decodeResource(getResources(), R.drawable.card_05);
		this.mCard06Image    = BitmapFactory.decodeResource(getResources(), R.drawable.card_06);
		this.mCard07Image    = BitmapFactory.decodeResource(getResources(), R.drawable.card_07);
		this.mCard08Image    = BitmapFactory.decodeResource(getResources(), R.drawable.card_08);
		this.mCard09Image    = BitmapFactory.decodeResource(getResources(), R.drawable.card_09);

		// 音楽ファイル
		this.mSoundObject   = new SoundObject(context);
	}

	// サーフェイス生成時
	public void surfaceCreated(SurfaceHolder holder) {
		// The size must be read before start(), because the box layouts there depend on winW and
		// winH.
		winW = getWidth();
		winH = getHeight();

		// ゲームの初期化
		start();

		// スレッド作成
		thread = new Thread(this);
		// Started after start() so the first frame already sees loaded coins and initialized
		// boxes.
		thread.start();
	}

	// サーフェイス変更時
	public void surfaceChanged(SurfaceHolder h, int f, int w, int h2) {
		winW = w;
		winH = h2;
	}

	// サーフェイス破棄時
	public void surfaceDestroyed(SurfaceHolder holder) {
		final Thread old = thread;
		// Clearing the field ends the while loop in run(); join then waits for the last frame to
		// be posted before the surface goes away.
		thread = null;
		try {
			old.join();
		} catch (InterruptedException e) {
		}
		this.mSoundObject.onPause();
	}

	// スレッド実行メソッド
	public void run() {
		// 色設定
		Paint paintText1 = new Paint();
		Paint paintText2 = new Paint();
		paintText1.setAntiAlias(true);
		paintText1.setTextSize(16*SCALE);
		paintText1.setTextAlign(Paint.Align.CENTER);
		paintText1.setColor(Color.BLACK);
		paintText2.setAntiAlias(true);
		paintText2.setTextSize(20*SCALE);
		paintText2.setTextAlign(Paint.Align.CENTER);
		paintText2.setColor(Color.RED);

		// 書き込み先エリア
		Rect rect1 = new Rect(0, 0, mBgImage.getWidth(), mBgImage.getHeight());
		// The whole background bitmap is stretched onto the view size as it was when the thread
		// began.
		Rect rect2 = new Rect(0, 0, getWidth(), getHeight());

		while (thread != null) {
			if( this.gacha==true ){
		    	long time = System.currentTimeMillis();
		    	// Example: started at t, the card appears from t+1001 ms, and both flags drop
		    	// after t+5000 ms, ending the reveal.
		    	if( time-started>1000 ){
		    		this.card = true;
		    	}
		    	if( time-started>5000 ){
		    		this.gacha = false;
		    		this.card  = false;
		    	}
			}

			Canvas canvas = holder.lockCanvas();
			// lockCanvas can return null, and that frame is skipped.
			if (canvas != null) {
				// 画面クリア
				canvas.drawBitmap(mBgImage, rect1, rect2, null);

				// ねこ画像
				canvas.drawText("現在  "+this.nyaon+"にゃおん", this.winW/2, 40*SCALE, paintText1);
				canvas.drawBitmap(this.mImgGachaImage, this.winW/2 - this.mImgGachaImage.getWidth()/2, 50*SCALE, null);
				if( this.gacha==true ){
					this.mIconGachaBoxObject.DrawBox(this.mImgGacha2Image, canvas, paintText1);
				}
				if( this.card==true ){
					canvas.drawBitmap(this.mCardImage, this.winW/2 - this.mCardImage.getWidth()/2, 100*SCALE, null);
				}
				if( this.card2==true ){
					canvas.drawText("コンプリート！", this.winW/2, 280*SCALE, paintText2);
					canvas.drawText("スペシャルカードGET!", this.winW/2, 300*SCALE, paintText2);
				}

				// メニュー
				canvas.drawBitmap(this.mBtnGachaImage, winW/2 - this.mBtnGachaImage.getWidth()/2, winH-150*SCALE, null);

				mBackBoxObject.DrawBox(this.mBackImage, canvas, paintText1);

				// 画面更新
				holder.unlockCanvasAndPost(canvas);
				try {
					// The pause gives roughly 20 frames per second.
					Thread.sleep(50); // 50ms
				} catch (Exception e) {}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();

		// タッチに応じた座標
		final int touchX, touchY;
		touchX = (int)event.getX();
		touchY = (int)event.getY();

		switch (action) {
		    // タッチ時
			case MotionEvent.ACTION_DOWN:
				// Press feedback only: the back box shines and plays sound 1; navigation waits for
				// the release.
				if( mBackBoxObject.defeat(touchX, touchY)==true ){
					mBackBoxObject.shineStart(10);
					if( this.sound==true ){
						mSoundObject.playSe(1);
					}
				}
			break;

			// タッチ終了
			case MotionEvent.ACTION_UP:
				if( mBackBoxObject.defeat(touchX, touchY)==true ){
					// A release over the back box opens Lib, clearing activities above it and
					// suppressing the transition animation.
					Intent intent = new Intent(this.getContext(), Lib.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					this.getContext().startActivity(intent);
					((Activity)this.getContext()).overridePendingTransition(0,0);
				}
				if( mBtnGachaBoxObject.defeat(touchX, touchY)==true ){
					// Example: with nyaon 499 and cost 500, the touch does nothing.
					if( this.nyaon>=this.cost ){
						this.doGacha();
					}
				}
		    break;

			default:
			break;
		}

		// Returning true consumes every event, so the up event arrives after the down event.
		return true;
	}

	// ゲーム開始メソッド
	private void start(){
		this.loadData();
		// Example: the default 500 coins meet cost 500, so the enabled image is shown.
		this.mBtnGachaImage = (this.nyaon>=this.cost) ? this.mBtnGachaOnImage : this.mBtnGachaOffImage;
		this.mBackBoxObject.initMainBtn(SCALE, 6, this.mBackImage.getWidth(), this.mBackImage.getHeight(), winW, winH);
		this.mBtnGachaBoxObject.initGachaBtn(SCALE, 1, this.mBtnGachaImage.getWidth(), this.mBtnGachaImage.getHeight(), winW, winH);
		this.mIconGachaBoxObject.initGachaBtn(SCALE, 2, this.mImgGacha2Image.getWidth(), this.mImgGacha2Image.getHeight(), winW, winH);
	}

	// データ読み込みメソッド
	private void loadData(){
		//読み込み設定
		SharedPreferences pref =
			PreferenceManager.getDefaultSharedPreferences(getContext());

		//データの読み込み
		nyaon = pref.getInt("nyaon", 500);
		// Only the completion flag is read here; per-card flags are read later by loadCard.
		cardArray[0] = pref.getBoolean("card00",false);
		sound  = pref.getBoolean("sound", true);
	}

	// 引いたカードとにゃおんを保存
	private void saveCard(){
		//読み込み設定
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
		//保存設定
		SharedPreferences.Editor e = pref.edit();
		if     ( numCard==1 ){ e.putBoolean("card01", true); }
		else if( numCard==2 ){ e.putBoolean("card02", true); }
		else if( numCard==3 ){ e.putBoolean("card03", true); }
		else if( numCard==4 ){ e.putBoolean("card04", true); }
		else if( numCard==5 ){ e.putBoolean("card05", true); }
		else if( numCard==6 ){ e.putBoolean("card06", true); }
		else if( numCard==7 ){ e.putBoolean("card07", true); }
		else if( numCard==8 ){ e.putBoolean("card08", true); }
		else if( numCard==9 ){ e.putBoolean("card09", true); }
		// The coin deduction is saved in the same commit as the card, so both persist together.
		e.putInt("nyaon", nyaon);
		e.commit();
	}

	// コンプリート
	private void loadCard(){
		//読み込み設定
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
		// 再確認
		cardArray[1] = pref.getBoolean("card01", false);
		cardArray[2] = pref.getBoolean("card02", false);
		cardArray[3] = pref.getBoolean("card03", false);
		cardArray[4] = pref.getBoolean("card04", false);
		cardArray[5] = pref.getBoolean("card05", false);
		cardArray[6] = pref.getBoolean("card06", false);
		cardArray[7] = pref.getBoolean("card07", false);
		cardArray[8] = pref.getBoolean("card08", false);
		cardArray[9] = pref.getBoolean("card09", false);
		// Completion requires all nine card flags, including ones saved in earlier sessions.
		if( cardArray[1]==true && cardArray[2]==true
		 && cardArray[3]==true && cardArray[4]==true
		 && cardArray[5]==true && cardArray[6]==true
		 && cardArray[7]==true && cardArray[8]==true
		 && cardArray[9]==true ){
			cardArray[0] = true;
			//保存設定
			SharedPreferences.Editor e = pref.edit();
			e.putBoolean("card00", true);
			e.commit();
			// Makes the render loop show the completion message until the next draw.
			this.card2 = true;
		}
	}

	// ガシャメソッド
	private void doGacha(){
		// ぱらめーた
		gacha    = false;
		// Resetting the flags hides the previous card and message before the new timer starts.
		card     = false;
		card2    = false;
		// Start time from which run() measures the 1 s and 5 s stages.
		started  = System.currentTimeMillis();

		// コイン減少
		this.mIconGachaBoxObject.shineStart(10);
		if( this.sound==true ){
			mSoundObject.playSe(3);
		}
		this.nyaon -= this.cost;
		// Example: 500 coins minus 500 leaves 0, so the button switches to the disabled image.
		this.mBtnGachaImage = (this.nyaon>=this.cost) ? this.mBtnGachaOnImage : this.mBtnGachaOffImage;

        // ランダム値
        int numRand = new Random(new Date().getTime()).nextInt(100);
        // Maps 0 to 99 onto cards by range, e.g. numRand 60 falls in 55 to 65 and gives card 3;
        // range widths match the percent comments.
        if( numRand<33 ){  this.mCardImage=this.mCard01Image;  this.numCard=1; } // 33%
        else if( numRand>=33 && numRand<=54 ){ this.mCardImage=this.mCard02Image; this.numCard=2; } // 22%
        else if( numRand>=55 && numRand<=65 ){ this.mCardImage=this.mCard03Image; this.numCard=3; } // 11%
        else if( numRand>=66 && numRand<=76 ){ this.mCardImage=this.mCard04Image; this.numCard=4; } // 11%
        else if( numRand>=77 && numRand<=85 ){ this.mCardImage=this.mCard05Image; this.numCard=5; } // 9%
        else if( numRand>=86 && numRand<=90 ){ this.mCardImage=this.mCard06Image; this.numCard=6; } // 5%
        else if( numRand>=91 && numRand<=94 ){ this.mCardImage=this.mCard07Image; this.numCard=7; } // 4%
        else if( numRand>=95 && numRand<=97 ){ this.mCardImage=this.mCard08Image; this.numCard=8; } // 3%
        else if( numRand>=98 && numRand<=99 ){ this.mCardImage=this.mCard09Image; this.numCard=9; } // 2%
        else{ this.mCardImage=this.mCard01Image;  this.numCard=1; }

		// コンプリート確認
        this.saveCard();
		// Once completion is recorded, the per-card recheck and the message are skipped.
		if( this.cardArray[0]==false ){
			this.loadCard();
		}
		// Set last so the reveal timer runs only after the card is chosen and saved.
		this.gacha = true;
	}

}
