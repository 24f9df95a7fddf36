/*
 * Wraps a SoundPool holding three effects, loaded when constructed, and plays one by number. Each
 * surface view creates one in its constructor, plays effect 1 on button presses and releases the
 * pool in surfaceDestroyed.
 */
package com.quarirex.cspot.CatPunch;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundObject {
/**
 * At most three streams play at once, on the music audio stream.
 */
private SoundPool soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
private int soundID01,soundID02,soundID03;

public SoundObject(Context context){
	
	//se
	soundID01 = soundPool.load(context, R.raw.poka01, 1);
	soundID02 = soundPool.load(context, R.raw.se_maoudamashii_battle15, 1);
	soundID03 = soundPool.load(context, R.raw.se_maoudamashii_jingle12, 1);
}

public void onResume(){
}

/**
 * A released pool cannot play again; the views call this only after their draw thread has stopped.
 */
public void onPause(){
	soundPool.release();
}

/**
 * 1 to 3 pick the loaded effects at full volume, priority 1, no loop and normal rate; any other
 * number plays nothing.
 */
public void playSe(int numSe){
	if(numSe==1){
		soundPool.play(soundID01, 1.0f, 1.0f, 1, 0, 1.0f);
	}else if(numSe==2){
		soundPool.play(soundID02, 1.0f, 1.0f, 1, 0, 1.0f);
	}else if(numSe==3){
		soundPool.play(soundID03, 1.0f, 1.0f, 1, 0, 1.0f);
	}
}
}
