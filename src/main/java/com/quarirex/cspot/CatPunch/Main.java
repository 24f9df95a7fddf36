/*
 * Reads the music flag and the opening counter from the default preferences and starts looping
 * background music when music is on. It then shows MainSurfaceView under an ad layer and asks once
 * for a store rating when the counter is 15. Pausing stops the music and finishes the activity,
 * and onDestroy releases the player, so returning here builds a new instance and starts the music
 * again.
 */
package com.quarirex.cspot.CatPunch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.io.IOException;

public class Main extends Activity {

	private MediaPlayer mBgmMediaPlayer;
	
	private Ads mAds;
	
	private boolean music;
	private int opening;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFormat(PixelFormat.TRANSLUCENT);
	    
		SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		//bgm
		music = mSharedPreferences.getBoolean("music", true);
		//opening
		opening = mSharedPreferences.getInt("opening", 0);
		
		// mBgmMediaPlayer is assigned only in playBgm, so stopBgm in onPause and its release in
		// onDestroy are guarded by this same flag.
		if(music)
	    	playBgm();
	    
	    setContentView(new MainSurfaceView(this));
	    
	    View wrapper = getLayoutInflater().inflate(R.layout.ads_wrapper, null);
		addContentView(wrapper, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mAds = new Ads(this);
		mAds.setAdsRandom();
		
		//for Rating
		if(opening == 15){
			// Storing 16 with a synchronous commit before the dialog appears means this branch
			// cannot match again, whichever button the user picks.
			opening += 1;
		    SharedPreferences.Editor mEditor = mSharedPreferences.edit();
			mEditor.putInt("opening", opening);
			mEditor.commit();
			
	        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
	        dlg.setTitle(getString(R.string.text_rating1));
	        dlg.setMessage(getString(R.string.text_rating2));
	        dlg.setPositiveButton(getString(R.string.text_rating3), new DialogInterface.OnClickListener() {
	
	            @Override
	            public void onClick(DialogInterface dialog, int whichButton) {
	            	goRating();
	            }
	        });
	        // A null listener leaves the negative button to just dismiss the dialog.
	        dlg.setNegativeButton(getString(R.string.text_rating4), null);
	        dlg.show();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if(music)
	    	stopBgm();
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(music)
			mBgmMediaPlayer.release();
		finish();
	}

    public void playBgm()
    {
    	// MediaPlayer.create hands back an already prepared player, so the usual else branch can
    	// loop and start it at once. Any exception here, including one from a null player, is
    	// swallowed by the outer catch.
    	mBgmMediaPlayer = MediaPlayer.create(Main.this, R.raw.game_maoudamashii_5_town15);
    	try {
			if(mBgmMediaPlayer.isPlaying()){
				mBgmMediaPlayer.stop();
				try {
					mBgmMediaPlayer.prepare();
					mBgmMediaPlayer.setLooping(true);
					mBgmMediaPlayer.start();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
	    	}else{
		    	mBgmMediaPlayer.setLooping(true);
		    	mBgmMediaPlayer.start();
	    	}
		} catch (Exception e) {
		}
    }
    
    public void stopBgm()
    {
    	// A stopped player needs prepare before it could play again; onDestroy releases it
    	// afterwards.
    	if(mBgmMediaPlayer.isPlaying()){
			mBgmMediaPlayer.stop();
    	}
    }
    
	public void goRating(){
		// Builds the store URI from this app's package name; NEW_TASK starts the store activity in
		// its own task.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
