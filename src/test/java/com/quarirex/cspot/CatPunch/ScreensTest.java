/*
 * Covers the settings, help, credits and recommend screens, the partner screens that recommend
 * opens, the sound effects and the BtnObj animations. Screen helpers open each screen, tap its box
 * fields and read what the next frame drew. The sound and button tests use their classes directly,
 * without an activity.
 */
package com.quarirex.cspot.CatPunch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quarirex.cspot.library.BtnObj;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@After
	public void tearDown() throws Exception {
		// Ends every surface opened with Screen.open and checks that its render thread stopped.
		Screen.closeAll();
	}

	@Test
	public void settingsTogglesAreSavedAtOnceAndHonouredByMainAndTheScreens() throws Exception {
		final Settings settings = Screen.open(Settings.class);
		final SurfaceView view = Screen.surface(settings);
		Screen.tap(view, "mMusicBoxObject");
		Screen.tap(view, "mSoundBoxObject");
		// Each toggle is saved at once, before the screen is left.
		assertFalse(Screen.prefs().getBoolean("music", true));
		assertFalse(Screen.prefs().getBoolean("sound", true));
		// Both toggles now draw the off icon.
		assertEquals(2, Screen.drawn(view).split("drawable/icon_off at").length - 1);

		// A Main opened afterwards reads the saved settings: it has no music player and plays no
		// sound when Play is pressed.
		final Main main = Screen.open(Main.class);
		assertNull(Screen.get(main, "mBgmMediaPlayer"));
		final SurfaceView menu = Screen.surface(main);
		Screen.touch(menu, MotionEvent.ACTION_DOWN, Screen.centre(Screen.get(menu, "mPlayBoxObject")));
		assertFalse(Screen.played(menu, R.raw.poka01));

		// Turning music back on is saved as well.
		Screen.tap(view, "mMusicBoxObject");
		assertTrue(Screen.prefs().getBoolean("music", false));
		// The settings screen is still open alongside Main, so its buttons are checked last.
		Screen.buttons(settings, ".Main", "mBackBoxObject", ".Main");
	}

	@Test
	public void helpShowsItsTitleTheFourHelpLinesAndItsImage() throws Exception {
		final Help help = Screen.open(Help.class);
		final String drawn = Screen.drawn(Screen.surface(help));
		assertTrue(drawn.contains("drawable/title_help at") && drawn.contains("drawable/img_help at"));
		for (int line : new int[] {R.string.text_help1, R.string.text_help2, R.string.text_help3, R.string.text_help4}) {
			// The leading newline makes each help string match a whole text line rather than part
			// of the bitmap description.
			assertTrue(drawn.contains("\n" + help.getString(line)));
		}
		Screen.buttons(help, ".Main", "mBackBoxObject", ".Main");
	}

	@Test
	public void creditsShowItsTitleAndCreditLines() throws Exception {
		final Credits credits = Screen.open(Credits.class);
		final String drawn = Screen.drawn(Screen.surface(credits));
		// Text lines follow the bitmaps in the drawn description, so a newline on each side
		// matches the credits heading as a line of its own.
		assertTrue(drawn.contains("drawable/title_credits at") && drawn.contains("\n- Music, Sound -\n"));
		Screen.buttons(credits, ".Main", "mBackBoxObject", ".Main");
	}

	@Test
	public void recommendBannersOpenThePartnerScreens() throws Exception {
		// These buttons are BtnObj fields. tap locates them through the same getX, getY, getW and
		// getH methods it uses for BoxObject.
		Screen.buttons(Screen.open(Recommend.class), ".Main", "mAd01BtnObj", ".AdCspot", "mAd02BtnObj", ".AdGameFeat",
				"mAd03BtnObj", ".AdAppc", "mBackBtnObj", ".Main");
	}

	@Test
	public void partnerScreensHandOverAndTheirBackButtonAndKeyReturnToRecommend() throws Exception {
		final AdCspot cspot = Screen.build(AdCspot.class).get();
		final ViewGroup content = cspot.findViewById(android.R.id.content);
		// The studio's partner screen shows its page in a WebView. The other two start an intent
		// whose data is the partner's address, which nextName reads back.
		assertEquals("http://www.catgame.example/android/", shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
		returnsToRecommend(cspot);

		final AdGameFeat gameFeat = Screen.build(AdGameFeat.class).get();
		assertEquals("http://gamefeat.example/", Screen.nextName(gameFeat));
		returnsToRecommend(gameFeat);

		final AdAppc appc = Screen.build(AdAppc.class).get();
		assertEquals("http://appc.example/", Screen.nextName(appc));
		returnsToRecommend(appc);
	}

	/**
	 * The back image and the Back key must both start Recommend, and the click must also finish
	 * the partner screen.
	 */
	private static void returnsToRecommend(Activity activity) throws Exception {
		((View) Screen.get(activity, "mBackImageView")).performClick();
		assertEquals(".Recommend", Screen.nextName(activity));
		assertTrue(activity.isFinishing());
		Screen.back(activity);
		assertEquals(".Recommend", Screen.nextName(activity));
	}

	@Test
	public void eachSoundEffectPlaysItsOwnSound() throws Exception {
		final SoundObject sounds = new SoundObject(RuntimeEnvironment.getApplication());
		final SoundPool pool = (SoundPool) Screen.get(sounds, "soundPool");
		final int[] raw = {R.raw.poka01, R.raw.se_maoudamashii_battle15, R.raw.se_maoudamashii_jingle12};
		// playSe numbers 1 to 3 map in order to the raw array. The played history is cleared
		// first, so only the current effect counts.
		for (int se = 1; se <= 3; se++) {
			shadowOf(pool).clearPlayed();
			sounds.playSe(se);
			for (int i = 0; i < 3; i++) assertEquals(se == i + 1, shadowOf(pool).wasResourcePlayed(raw[i]));
		}
	}

	@Test
	public void btnObjRollStopsAfterTheGivenTurnsAndSnapsBackToZero() throws Exception {
		final BtnObj button = new BtnObj(0, 0, 10, 10);
		button.rollStart(2, 30);
		int frames = 0;
		// Capped at 100 frames, so a roll that never stops fails the count instead of hanging.
		for (; (Boolean) Screen.get(button, "roll") && frames < 100; frames++) button.drawOption();
		// Two turns at 30 are expected to take 25 frames and to leave the rotation at 0.
		assertEquals(25, frames);
		assertEquals(0, Screen.get(button, "posR"));
	}

	@Test
	public void btnObjMovesStopAtTheirEndWithoutOvershooting() throws Exception {
		final BtnObj button = new BtnObj(0, 0, 10, 10);
		// Target 25 with a step of 10, starting from y = 0: the button moves to 10, then 20, then
		// is clamped to 25 and held there.
		button.moveSet(25, 10);
		for (int y : new int[] {10, 20, 25, 25}) {
			button.moveDown();
			assertEquals(y, button.getY());
		}
		// Back up to 3 from 25 with a step of 10: 15, then 5, then clamped to 3.
		button.moveSet(3, 10);
		for (int y : new int[] {15, 5, 3, 3}) {
			button.moveUp();
			assertEquals(y, button.getY());
		}
		// The calls with a float argument are followed by horizontal moves, which go from x = 0 to
		// 25 and back to 3 in the same steps.
		button.moveSet(25f, 10);
		for (int x : new int[] {10, 20, 25, 25}) {
			button.moveRight();
			assertEquals(x, button.getX());
		}
		button.moveSet(3, 10f);
		for (int x : new int[] {15, 5, 3, 3}) {
			button.moveLeft();
			assertEquals(x, button.getX());
		}
	}
}
