/*
 * Shows a full-screen splash layout, counts launches in the "opening" preference and opens Main
 * after two seconds using a Timer. Leaving the screen early finishes the activity.
 */
package com.quarirex.cspot.CatPunch;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class Opening extends Activity {
	private Timer timer;
	private int opening;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN );
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // プリファレンスを読み出し
        final SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        opening = mSharedPreferences.getInt("opening", 0);
        // The counter stops at 20: a stored 19 becomes 20, and a stored 20 is left as it is.
        if (opening<20) {
            opening++;
            final Editor mEditor = mSharedPreferences.edit();
            mEditor.putInt("opening",opening);
            // commit writes synchronously, before the layout is shown.
            mEditor.commit();
        }

		setContentView(R.layout.opening);
		doOneTime();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the splash finishes it, so the timer must not open Main afterwards.
		timer.cancel();
        finish();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
        finish();
	}

	public void doOneTime(){
		final TimerTask task = new TimerTask() {
            public void run() {
                // Runs on the timer's own thread; cancelling afterwards ends that thread.
                junp();
                timer.cancel();
            }
        };
        // A non-daemon timer running a single task after 2000 ms.
        timer = new Timer(false);
        timer.schedule(task, TimeUnit.SECONDS.toMillis(2));
	}

	public void junp(){
		final Intent intent=new Intent(this, Main.class);
		intent.setAction(Intent.ACTION_VIEW);
		startActivity(intent);
	}

}
