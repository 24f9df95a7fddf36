package com.quarirex.cspot.CatPunch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.SurfaceView;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibTest {

	@After
	public void tearDown() throws Exception {
		Screen.closeAll();
	}

	private static void own(int from, int to) {
		final SharedPreferences.Editor editor = Screen.prefs().edit();
		for (int i = from; i <= to; i++) editor.putBoolean("card0" + i, true);
		editor.commit();
	}

	private static int image(Object view, String field) throws Exception {
		return shadowOf((Bitmap) Screen.get(view, field)).getCreatedFromResId();
	}

	/** Taps each button and checks the screen it opens, then the Back key. */
	private static void buttons(Activity activity, String back, String... boxAndScreen) throws Exception {
		final SurfaceView view = Screen.surface(activity);
		for (int i = 0; i < boxAndScreen.length; i += 2) {
			Screen.tap(view, boxAndScreen[i]);
			assertEquals(boxAndScreen[i], boxAndScreen[i + 1], Screen.nextName(activity));
		}
		Screen.back(activity);
		assertEquals(back, Screen.nextName(activity));
	}

	@Test
	public void libraryButtonsOpenRankingCollectionGachaAndMain() throws Exception {
		buttons(Screen.open(Lib.class), ".Main", "mRankingBoxObject", ".Ranking", "mCollectionBoxObject", ".Card",
				"mGachaBoxObject", ".Gacha", "mBackBoxObject", ".Main");
	}

	@Test
	public void rankingShowsTheFiveBestTimesWithEmptySlotsAtAThousand() throws Exception {
		Screen.prefs().edit().putFloat("best01", 12.5f).putFloat("best02", 20f).commit();
		final Ranking ranking = Screen.open(Ranking.class);
		final float[] shown = {12.5f, 20f, 1000f, 1000f, 1000f};
		for (int i = 1; i <= 5; i++) assertEquals(shown[i - 1], (Float) Screen.get(Screen.surface(ranking), "best0" + i), 0);
		buttons(ranking, ".Main", "mBackBoxObject", ".Lib");
	}

	@Test
	public void collectionUnlocksEachOwnedCardAndItsPagesSwitch() throws Exception {
		own(3, 3);
		final Card card = Screen.open(Card.class);
		for (int i = 1; i <= 9; i++) {
			assertEquals(i == 3 ? R.drawable.card_03 : R.drawable.card_lock, image(Screen.surface(card), "mCard0" + i + "Image"));
		}
		buttons(card, ".Lib", "mPrevBoxObject", ".Card2", "mNextBoxObject", ".Card2", "mBackBoxObject", ".Lib");

		final Card2 locked = Screen.open(Card2.class);
		assertEquals(R.drawable.card_lock2, image(Screen.surface(locked), "mCard00Image"));
		Screen.prefs().edit().putBoolean("card00", true).commit();
		final Card2 special = Screen.open(Card2.class);
		assertEquals(R.drawable.card_00, image(Screen.surface(special), "mCard00Image"));
		buttons(special, ".Lib", "mPrevBoxObject", ".Card", "mNextBoxObject", ".Card", "mBackBoxObject", ".Lib");
	}

	@Test
	public void aDrawSpendsFiveHundredStoresOneCardAndTurnsTheButtonOffBelowFiveHundred() throws Exception {
		final Gacha gacha = Screen.open(Gacha.class);
		final SurfaceView view = Screen.surface(gacha);
		assertEquals(500, Screen.get(view, "nyaon"));
		assertSame(Screen.get(view, "mBtnGachaOnImage"), Screen.get(view, "mBtnGachaImage"));

		Screen.tap(view, "mBtnGachaBoxObject");
		final int drawn = (Integer) Screen.get(view, "numCard");
		assertEquals(0, Screen.prefs().getInt("nyaon", -1));
		for (int i = 1; i <= 9; i++) assertEquals(i == drawn, Screen.prefs().getBoolean("card0" + i, false));
		assertFalse(Screen.prefs().getBoolean("card00", false));
		assertTrue(Screen.played(view, R.raw.se_maoudamashii_jingle12));
		assertSame(Screen.get(view, "mBtnGachaOffImage"), Screen.get(view, "mBtnGachaImage"));

		Screen.set(view, "numCard", 0);
		Screen.tap(view, "mBtnGachaBoxObject");
		assertEquals(0, Screen.get(view, "numCard"));
		assertEquals(0, Screen.prefs().getInt("nyaon", -1));
		buttons(gacha, ".Lib", "mBackBoxObject", ".Lib");
	}

	@Test
	public void completionComesOnlyWithTheDrawThatOwnsAllNine() throws Exception {
		own(2, 9);
		Screen.prefs().edit().putInt("nyaon", 500 * 40).commit();
		final SurfaceView view = Screen.surface(Screen.open(Gacha.class));
		boolean complete = false;
		for (int draw = 0; draw < 40 && !complete; draw++) {
			Screen.tap(view, "mBtnGachaBoxObject");
			complete = Screen.prefs().getBoolean("card01", false);
			assertEquals(complete, Screen.prefs().getBoolean("card00", false));
			assertEquals(complete, Screen.get(view, "card2"));
		}
		assertTrue(complete);
	}

	@Test
	public void anOwnedCardDrawnAgainChangesOnlyTheBalance() throws Exception {
		own(1, 9);
		Screen.prefs().edit().putBoolean("card00", true).putInt("nyaon", 1200).commit();
		final Map<String, Object> before = new HashMap<>(Screen.prefs().getAll());
		Screen.tap(Screen.surface(Screen.open(Gacha.class)), "mBtnGachaBoxObject");
		before.put("nyaon", 700);
		assertEquals(before, Screen.prefs().getAll());
	}
}
