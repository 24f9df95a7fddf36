package com.quarirex.cspot.CatPunch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import studio.AdServer;

/**
 * The host's part for the screens, shared by the tests and the start: a SurfaceView shadow whose
 * holder hands out a canvas over a bitmap and keeps each posted frame, starting a screen as the
 * app does, taps at a button's place, waits for started activities, and the ad server stand-in.
 */
@Implements(SurfaceView.class)
public class Screen extends ShadowSurfaceView {
	private static final List<SurfaceView> OPEN = new ArrayList<>();
	private final Holder mHolder = new Holder();

	@Implementation
	protected SurfaceHolder getHolder() {
		return mHolder;
	}

	/** A surface that keeps the frames a render thread posts. */
	public class Holder extends FakeSurfaceHolder {
		private Bitmap mBuffer;
		volatile Bitmap frame;
		volatile Canvas drawn;
		volatile int frames;

		@Override
		public Canvas lockCanvas() {
			mBuffer = Bitmap.createBitmap(realView.getWidth(), realView.getHeight(), Bitmap.Config.ARGB_8888);
			return new Canvas(mBuffer);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			frame = mBuffer;
			drawn = canvas;
			frames++;
		}
	}

	static <T extends Activity> T open(Class<T> cls) throws Exception {
		return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** Starts the screen with music playable, as a device's decoder makes it. */
	static <T extends Activity> ActivityController<T> build(Class<T> cls) {
		return build(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	static <T extends Activity> ActivityController<T> build(Class<T> cls, Intent intent) {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/** Starts the screen and, once laid out, gives its SurfaceView a surface. */
	static <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
		final T activity = build(cls, intent).get();
		final SurfaceView view = surface(activity);
		if (view != null) {
			for (SurfaceHolder.Callback callback : holder(view).getCallbacks()) callback.surfaceCreated(holder(view));
			OPEN.add(view);
			frames(view, 1);
		}
		return activity;
	}

	/** Ends the surfaces, whose render threads have stopped by then; their sounds are released. */
	static void closeAll() throws Exception {
		for (SurfaceView view : OPEN) {
			final Thread thread = (Thread) get(view, "thread");
			for (SurfaceHolder.Callback callback : holder(view).getCallbacks()) callback.surfaceDestroyed(holder(view));
			assertFalse(view.getClass().getSimpleName() + " still draws on a destroyed surface", thread.isAlive());
		}
		OPEN.clear();
	}

	static SurfaceView surface(Activity activity) {
		final ViewGroup content = activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof SurfaceView) return (SurfaceView) content.getChildAt(i);
		}
		return null;
	}

	static Holder holder(SurfaceView view) {
		return (Holder) view.getHolder();
	}

	/** Waits for n more frames and returns the last. */
	static Bitmap frames(SurfaceView view, int n) throws Exception {
		final Holder holder = holder(view);
		final int end = holder.frames + n;
		final long limit = System.currentTimeMillis() + 20000;
		while (holder.frames < end) {
			if (System.currentTimeMillis() > limit) throw new AssertionError("no frame drawn");
			Thread.sleep(5);
		}
		return holder.frame;
	}

	/** What the next frame drew, as Robolectric's LEGACY graphics describe it: bitmaps, then texts. */
	static String drawn(SurfaceView view) throws Exception {
		frames(view, 1);
		final ShadowCanvas canvas = shadowOf(holder(view).drawn);
		final StringBuilder drawn = new StringBuilder(canvas.getDescription());
		for (int i = 0; i < canvas.getTextHistoryCount(); i++) drawn.append('\n').append(canvas.getDrawnTextEvent(i).text);
		return drawn.toString();
	}

	/** Waits for the next activity that the app starts. */
	static Intent next(Activity activity) throws Exception {
		final long limit = System.currentTimeMillis() + 10000;
		Intent intent;
		while ((intent = shadowOf(activity).getNextStartedActivity()) == null) {
			if (System.currentTimeMillis() > limit) return null;
			Thread.sleep(20);
		}
		return intent;
	}

	static String nextName(Activity activity) throws Exception {
		final Intent intent = next(activity);
		return intent == null ? null : intent.getComponent() == null ? intent.getDataString() : intent.getComponent().getShortClassName();
	}

	static void touch(View view, int action, int[] at) {
		final MotionEvent event = MotionEvent.obtain(0, 0, action, at[0], at[1], 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Presses and releases the middle of the named BoxObject or BtnObj field of the view. */
	static void tap(View view, String box) throws Exception {
		final int[] at = centre(get(view, box));
		touch(view, MotionEvent.ACTION_DOWN, at);
		touch(view, MotionEvent.ACTION_UP, at);
	}

	static int[] centre(Object box) throws Exception {
		final int x = (Integer) box.getClass().getMethod("getX").invoke(box);
		final int y = (Integer) box.getClass().getMethod("getY").invoke(box);
		final int w = (Integer) box.getClass().getMethod("getW").invoke(box);
		final int h = (Integer) box.getClass().getMethod("getH").invoke(box);
		return new int[] {x + w / 2, y + h / 2};
	}

	/** Taps each button and checks the screen it opens, then the Back key. */
	static void buttons(Activity activity, String back, String... boxAndScreen) throws Exception {
		final SurfaceView view = surface(activity);
		for (int i = 0; i < boxAndScreen.length; i += 2) {
			tap(view, boxAndScreen[i]);
			assertEquals(boxAndScreen[i], boxAndScreen[i + 1], nextName(activity));
		}
		back(activity);
		assertEquals(back, nextName(activity));
	}

	static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** Whether the view's SoundObject played the sound. */
	static boolean played(View view, int sound) throws Exception {
		return shadowOf((SoundPool) get(get(view, "mSoundObject"), "soundPool")).wasResourcePlayed(sound);
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static Object get(Object object, String name) throws Exception {
		return field(object.getClass(), name).get(object);
	}

	static void set(Object object, String name, Object value) throws Exception {
		field(object.getClass(), name).set(object, value);
	}

	private static Field field(Class<?> cls, String name) throws NoSuchFieldException {
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getName().equals(name)) {
					f.setAccessible(true);
					return f;
				}
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** Starts the studio's ad server stand-in, points the JVM's HTTPS proxy setting at it and trusts its key. */
	static AdServer serveAds() throws Exception {
		final AdServer server = new AdServer(new File("stubs/studio"));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(server.start()));
		HttpsURLConnection.setDefaultSSLSocketFactory(server.context().getSocketFactory());
		return server;
	}

	static void stopAds(AdServer server) throws IOException {
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
		server.stop();
	}
}
