/*
 * Covers the library screens: the library menu, the ranking, the two card collection pages and the
 * card draw. Each test checks what a screen draws, what it stores in the default preferences, and
 * which screen each button and the Back key starts. Card ownership is kept in the boolean keys
 * card00 to card09 and the balance in the int key nyaon, so tests seed these before opening a
 * screen.
 */
package com.quarirex.cspot.CatPunch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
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
		// Ends the surfaces opened here and checks that their render threads stopped.
		Screen.closeAll();
	}

	/**
	 * Marks card0<from> through card0<to> as owned. Only single-digit numbers give the card0N keys
	 * that the screens read.
	 */
	private static void own(int from, int to) {
		final SharedPreferences.Editor editor = Screen.prefs().edit();
		for (int i = from; i <= to; i++) editor.putBoolean("card0" + i, true);
		editor.commit();
	}

	@Test
	public void libraryButtonsOpenRankingCollectionGachaAndMain() throws Exception {
		// After the button pairs, the Back key is expected to start Main.
		Screen.buttons(Screen.open(Lib.class), ".Main", "mRankingBoxObject", ".Ranking", "mCollectionBoxObject", ".Card",
				"mGachaBoxObject", ".Gacha", "mBackBoxObject", ".Main");
	}

	@Test
	public void rankingShowsTheFiveBestTimesWithEmptySlotsAtAThousand() throws Exception {
		// Only two best times are stored. The three missing slots are expected to show 1000.
		Screen.prefs().edit().putFloat("best01", 12.5f).putFloat("best02", 20f).commit();
		final Ranking ranking = Screen.open(Ranking.class);
		// Screen.drawn lists bitmaps first and text lines after them, so endsWith checks the last
		// five text lines, one per rank.
		assertTrue(Screen.drawn(Screen.surface(ranking)).endsWith("１位　12.5秒\n２位　20.0秒\n３位　1000.0秒\n４位　1000.0秒\n５位　1000.0秒"));
		Screen.buttons(ranking, ".Main", "mBackBoxObject", ".Lib");
	}

	@Test
	public void collectionUnlocksEachOwnedCardAndItsPagesSwitch() throws Exception {
		own(3, 3);
		final Card card = Screen.open(Card.class);
		final String page = Screen.drawn(Screen.surface(card));
		// Owning only card03 draws that card and a lock for each of the other eight.
		assertTrue(page.contains("drawable/card_03 at"));
		// Splitting on the lock name and subtracting one counts its occurrences, since each match
		// is followed by its position.
		assertEquals(8, page.split("drawable/card_lock at").length - 1);
		// Both arrow buttons on the first page lead to Card2, and Card2's arrows lead back to
		// Card.
		Screen.buttons(card, ".Lib", "mPrevBoxObject", ".Card2", "mNextBoxObject", ".Card2", "mBackBoxObject", ".Lib");

		assertTrue(Screen.drawn(Screen.surface(Screen.open(Card2.class))).contains("drawable/card_lock2 at"));
		// Owning card00 replaces the second page's lock with the special card.
		Screen.prefs().edit().putBoolean("card00", true).commit();
		final Card2 special = Screen.open(Card2.class);
		assertTrue(Screen.drawn(Screen.surface(special)).contains("drawable/card_00 at"));
		Screen.buttons(special, ".Lib", "mPrevBoxObject", ".Card", "mNextBoxObject", ".Card", "mBackBoxObject", ".Lib");
	}

	@Test
	public void aDrawSpendsFiveHundredStoresOneCardAndTurnsTheButtonOffBelowFiveHundred() throws Exception {
		final Gacha gacha = Screen.open(Gacha.class);
		final SurfaceView view = Screen.surface(gacha);
		// With no balance stored, the draw screen starts at 500, which is enough for one draw.
		assertEquals(500, Screen.get(view, "nyaon"));
		assertSame(Screen.get(view, "mBtnGachaOnImage"), Screen.get(view, "mBtnGachaImage"));

		Screen.tap(view, "mBtnGachaBoxObject");
		// numCard holds the card drawn, from 1 to 9. Only that card becomes owned; card00 does
		// not.
		final int drawn = (Integer) Screen.get(view, "numCard");
		assertEquals(0, Screen.prefs().getInt("nyaon", -1));
		for (int i = 1; i <= 9; i++) assertEquals(i == drawn, Screen.prefs().getBoolean("card0" + i, false));
		assertFalse(Screen.prefs().getBoolean("card00", false));
		assertTrue(Screen.played(view, R.raw.se_maoudamashii_jingle12));
		// The balance of 0 is below the price of 500, so the button switches to its off image.
		assertSame(Screen.get(view, "mBtnGachaOffImage"), Screen.get(view, "mBtnGachaImage"));

		// numCard is cleared to show that the next tap draws nothing: it stays 0, and the balance
		// does not drop below 0.
		Screen.set(view, "numCard", 0);
		Screen.tap(view, "mBtnGachaBoxObject");
		assertEquals(0, Screen.get(view, "numCard"));
		assertEquals(0, Screen.prefs().getInt("nyaon", -1));
		Screen.buttons(gacha, ".Lib", "mBackBoxObject", ".Lib");
	}

	@Test
	public void completionComesOnlyWithTheDrawThatOwnsAllNine() throws Exception {
		own(2, 9);
		// Cards 2 to 9 are owned and 40 draws are paid for, so the loop runs until card01 is
		// drawn.
		Screen.prefs().edit().putInt("nyaon", 500 * 40).commit();
		final SurfaceView view = Screen.surface(Screen.open(Gacha.class));
		boolean complete = false;
		for (int draw = 0; draw < 40 && !complete; draw++) {
			Screen.tap(view, "mBtnGachaBoxObject");
			complete = Screen.prefs().getBoolean("card01", false);
			// card00 and the view's card2 flag must stay false on every draw before card01, and
			// turn true on the draw that owns it.
			assertEquals(complete, Screen.prefs().getBoolean("card00", false));
			assertEquals(complete, Screen.get(view, "card2"));
		}
		assertTrue(complete);
	}

	@Test
	public void anOwnedCardDrawnAgainChangesOnlyTheBalance() throws Exception {
		// With all ten cards owned and 1200 in hand, one draw must leave every key unchanged
		// except the balance, which falls to 1200 - 500 = 700.
		own(1, 9);
		Screen.prefs().edit().putBoolean("card00", true).putInt("nyaon", 1200).commit();
		final Map<String, Object> before = new HashMap<>(Screen.prefs().getAll());
		Screen.tap(Screen.surface(Screen.open(Gacha.class)), "mBtnGachaBoxObject");
		before.put("nyaon", 700);
		assertEquals(before, Screen.prefs().getAll());
	}
}
