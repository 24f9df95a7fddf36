/*
 * Drives a round of the Game screen and checks scoring, the side queue, the clear-time record and
 * payout, the result buttons and the share page. Each test opens the screen with Screen.open,
 * reads private fields by name, taps box fields at their centre and waits for posted frames, so
 * the field names here must match the game code. Preferences are seeded before the screen opens
 * and read back after a clear.
 */
package com.quarirex.cspot.CatPunch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {
	/**
	 * Opaque gold in ARGB. It is compared with the pixel just inside the record image's corner to
	 * tell a new record from an ordinary result.
	 */
	private static final int RECORD_GOLD = 0xFFFFD700;

	@After
	public void tearDown() throws Exception {
		// Ends every surface opened with Screen.open and fails the test if a render thread is
		// still alive.
		Screen.closeAll();
	}

	private static String side(boolean right) {
		// A true target means the right punch button scores.
		return right ? "mBtnPunchRBoxObject" : "mBtnPunchLBoxObject";
	}

	/** Punches the side the enemy shows until the round is cleared, and returns the frame after. */
	private static Bitmap clear(SurfaceView view) throws Exception {
		// Re-reads target before each tap because a scoring punch moves the queue on. The loop
		// takes 100 correct punches to be more than a round needs.
		for (int i = 0; i < 100; i++) Screen.tap(view, side((Boolean) Screen.get(view, "target")));
		// Waits at most 100 frames for clearAct. The two frames after it give the result screen
		// time to be drawn.
		for (int i = 0; i < 100 && !(Boolean) Screen.get(view, "clearAct"); i++) Screen.frames(view, 1);
		return Screen.frames(view, 2);
	}

	/** The colour in the top left corner of where the record image is drawn. */
	private static int recordCorner(SurfaceView view, Bitmap frame) throws Exception {
		final Bitmap record = (Bitmap) Screen.get(view, "mRecordImage");
		final float scale = view.getResources().getDisplayMetrics().density;
		// Worked example: a view 480 by 800 with density 2 and a record image 200 wide gives x =
		// 240 - 100 + 4 = 144 and y = (800 - 100) / 2 + 4 = 354. The 4-pixel inset keeps the
		// sample inside the image.
		return frame.getPixel(view.getWidth() / 2 - record.getWidth() / 2 + 4, (int) ((view.getHeight() - 50 * scale) / 2) + 4);
	}

	@Test
	public void firstTouchStartsTheClockAndOnlyTheEnemysSideScores() throws Exception {
		final SurfaceView view = Screen.surface(Screen.open(Game.class));
		// Nothing is timed until the first touch.
		assertFalse((Boolean) Screen.get(view, "start"));
		final boolean right = (Boolean) Screen.get(view, "target");
		final boolean[] queue = {(Boolean) Screen.get(view, "targetPre"), (Boolean) Screen.get(view, "targetPre2"), (Boolean) Screen.get(view, "targetPre3"), (Boolean) Screen.get(view, "targetPre4")};

		// A wrong-side punch still starts the clock. It scores nothing, shows the second attacked
		// image and leaves the target as it was.
		Screen.tap(view, side(!right));
		assertTrue((Boolean) Screen.get(view, "start"));
		assertEquals(0, Screen.get(view, "point"));
		assertSame(Screen.get(view, "mAttacked02Image"), Screen.get(view, "mAttackedImage"));
		assertEquals(right, Screen.get(view, "target"));

		// The right punch scores and plays the hit sound. It also shifts the queue one place:
		// target takes targetPre and each targetPreN takes the next one. The newly drawn
		// targetPre4 is not checked.
		Screen.tap(view, side(right));
		assertEquals(1, Screen.get(view, "point"));
		assertSame(Screen.get(view, "mAttacked01Image"), Screen.get(view, "mAttackedImage"));
		assertTrue(Screen.played(view, R.raw.se_maoudamashii_battle15));
		assertEquals(queue[0], Screen.get(view, "target"));
		assertEquals(queue[1], Screen.get(view, "targetPre"));
		assertEquals(queue[2], Screen.get(view, "targetPre2"));
		assertEquals(queue[3], Screen.get(view, "targetPre3"));
	}

	@Test
	public void aFastClearIsARecordKeptInTheBestTimesAndPaysByTheSecond() throws Exception {
		// Best times of 10 to 50 and a balance of 100 are seeded, so a clear under one second
		// ranks first.
		final SharedPreferences.Editor editor = Screen.prefs().edit().putInt("nyaon", 100);
		for (int i = 1; i <= 5; i++) editor.putFloat("best0" + i, 10 * i);
		editor.commit();
		final SurfaceView view = Screen.surface(Screen.open(Game.class));
		final Bitmap frame = clear(view);

		final float time = (Float) Screen.get(view, "time2");
		// Under a second, since clear taps without waiting.
		assertTrue(time < 1);
		assertEquals(RECORD_GOLD, recordCorner(view, frame));
		// A sub-second clear pays 490 on top of the seeded 100.
		assertEquals(100 + 490, Screen.prefs().getInt("nyaon", 0));
		// The new time goes to the front, and the old fifth time, 50, drops out.
		final float[] best = {time, 10, 20, 30, 40};
		for (int i = 1; i <= 5; i++) assertEquals(best[i - 1], Screen.prefs().getFloat("best0" + i, 0), 0);
	}

	@Test
	public void aSlowClearIsBehindTheBestLeavesTheBestTimesAndPaysTheFloorOfTen() throws Exception {
		final SharedPreferences.Editor editor = Screen.prefs().edit();
		for (int i = 1; i <= 5; i++) editor.putFloat("best0" + i, i);
		editor.commit();
		final SurfaceView view = Screen.surface(Screen.open(Game.class));
		Screen.tap(view, side(!(Boolean) Screen.get(view, "target")));
		// A first, wrong-side tap starts the clock. Moving the start back 60 seconds then makes
		// the clear at least a minute long without waiting.
		Screen.set(view, "started", System.currentTimeMillis() - 60000);
		final Bitmap frame = clear(view);

		assertTrue((Float) Screen.get(view, "time2") >= 60);
		assertTrue(recordCorner(view, frame) != RECORD_GOLD);
		// No balance is seeded, so the expected 510 is a starting 500 plus the floor payment of
		// 10.
		assertEquals(500 + 10, Screen.prefs().getInt("nyaon", 0));
		// Best times of 1 to 5 all beat a minute, so none of them moves.
		for (int i = 1; i <= 5; i++) assertEquals(i, Screen.prefs().getFloat("best0" + i, 0), 0);
	}

	@Test
	public void theEnemyImageFollowsTheCardsOwned() throws Exception {
		SurfaceView view = Screen.surface(Screen.open(Game.class));
		assertSame(Screen.get(view, "mEnemy0Image"), Screen.get(view, "mEnemyImage"));
		final SharedPreferences.Editor editor = Screen.prefs().edit();
		// Owning card01 to card09 should change the enemy image. A second Game is opened after the
		// preferences change so that it can read them.
		for (int i = 1; i <= 9; i++) editor.putBoolean("card0" + i, true);
		editor.commit();
		view = Screen.surface(Screen.open(Game.class));
		assertNotSame(Screen.get(view, "mEnemy0Image"), Screen.get(view, "mEnemyImage"));
	}

	@Test
	public void theQueueNeverDrawsFourOfOneSideInARow() throws Exception {
		final GameSurfaceView view = (GameSurfaceView) Screen.surface(Screen.open(Game.class));
		final List<Boolean> drawn = new ArrayList<>();
		// Calls changeTarget directly 400 times and records each newly drawn targetPre4.
		for (int i = 0; i < 400; i++) {
			view.changeTarget();
			drawn.add((Boolean) Screen.get(view, "targetPre4"));
		}
		for (int i = 3; i < drawn.size(); i++) {
			// Fails when a value and the three before it are all the same side.
			assertFalse(drawn.get(i) == drawn.get(i - 1) && drawn.get(i) == drawn.get(i - 2) && drawn.get(i) == drawn.get(i - 3));
		}
	}

	@Test
	public void resultButtonsSlideInThenShareBackAndRetryAndTheBackKeyOpensMain() throws Exception {
		final Game game = Screen.open(Game.class);
		final SurfaceView view = Screen.surface(game);
		clear(view);
		final BoxObject retry = (BoxObject) Screen.get(view, "mRetryBoxObject");
		// After a clear, the retry button starts above the top edge and moves down. Waiting up to
		// 100 frames lets it land before it is tapped.
		assertTrue(retry.getY() < 0);
		for (int i = 0; i < 100 && retry.getY() < 0; i++) Screen.frames(view, 1);

		Screen.tap(view, "mTwitterBoxObject");
		assertEquals(".Social", Screen.nextName(game));
		Screen.tap(view, "mBackBoxObject");
		assertEquals(".Main", Screen.nextName(game));
		// Retry resets the round in place: not cleared, not started, no points.
		Screen.tap(view, "mRetryBoxObject");
		assertFalse((Boolean) Screen.get(view, "clear"));
		assertFalse((Boolean) Screen.get(view, "start"));
		assertEquals(0, Screen.get(view, "point"));

		// A scoring tap starts the new round, so the Back key is checked during play.
		Screen.tap(view, side((Boolean) Screen.get(view, "target")));
		Screen.back(game);
		assertEquals(".Main", Screen.nextName(game));
	}

	@Test
	public void sharePageLoadsThisPackagesSocialPageAndItsBackButtonAndKeyOpenMain() throws Exception {
		// Social has no SurfaceView, so it is built rather than opened, and closeAll has nothing
		// of it to end.
		final Social social = Screen.build(Social.class).get();
		final ViewGroup content = social.findViewById(android.R.id.content);
		// The page loaded into the WebView is addressed by the app's package name.
		assertEquals("https://social.example/appli_social/com.quarirex.cspot.CatPunch/", shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
		((View) Screen.get(social, "mBackImageView")).performClick();
		assertEquals(".Main", Screen.nextName(social));
		Screen.back(social);
		assertEquals(".Main", Screen.nextName(social));
	}
}
