/*
 * Checks the main menu and what the screens share: the menu buttons, the background music, the
 * rating prompt driven by the launch count, the banner area on every screen, and the studio icon
 * that appears once the ad server answers. Screens are opened with Screen.open when their surface
 * must draw, and built with Screen.build when only the activity is needed. Preferences are seeded
 * before either call.
 */
package com.quarirex.cspot.CatPunch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.widget.LinearLayout;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import studio.AdServer;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	/**
	 * Each row pairs a menu box field with the short class name of the activity that button should
	 * start.
	 */
	private static final String[][] MENU = {
		{"mPlayBoxObject", ".Game"}, {"mRecommendBoxObject", ".Recommend"}, {"mSettingsBoxObject", ".Settings"},
		{"mInfoBoxObject", ".Credits"}, {"mHelpBoxObject", ".Help"}, {"mLibBoxObject", ".Lib"}};

	@After
	public void tearDown() throws Exception {
		// Ends the surfaces opened with Screen.open. Screens that were only built have no surface
		// registered.
		Screen.closeAll();
	}

	@Test
	public void eachMenuButtonShinesClicksAndOpensItsScreen() throws Exception {
		final Main main = Screen.open(Main.class);
		final SurfaceView view = Screen.surface(main);
		for (String[] button : MENU) {
			final BoxObject box = (BoxObject) Screen.get(view, button[0]);
			// A press alone must set statusBtn to 1. The next screen starts only on release.
			Screen.touch(view, MotionEvent.ACTION_DOWN, Screen.centre(box));
			assertEquals(button[0], 1, Screen.get(box, "statusBtn"));
			Screen.touch(view, MotionEvent.ACTION_UP, Screen.centre(box));
			assertEquals(button[1], Screen.nextName(main));
		}
		assertTrue(Screen.played(view, R.raw.poka01));
		// No ad server is started here, so the studio icon flag must stay false.
		assertFalse("no ad server, no studio icon", (Boolean) Screen.get(view, "CspotAd"));
	}

	@Test
	public void musicLoopsWhenOnStopsOnLeavingIsReleasedAndStaysOffWhenOff() throws Exception {
		// Screen.build installs a media info provider, so the player can be prepared.
		final ActivityController<Main> controller = Screen.build(Main.class);
		final MediaPlayer bgm = (MediaPlayer) Screen.get(controller.get(), "mBgmMediaPlayer");
		assertTrue(bgm.isPlaying());
		assertTrue(bgm.isLooping());
		// Pausing must stop playback. Stopping and then destroying the activity must release the
		// player.
		controller.pause();
		assertFalse(bgm.isPlaying());
		controller.stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(bgm).getState());

		// With music turned off, no player is created at all.
		Screen.prefs().edit().putBoolean("music", false).commit();
		assertNull(Screen.get(Screen.build(Main.class).get(), "mBgmMediaPlayer"));
	}

	@Test
	public void ratingPromptAtFifteenOpensTheStore() throws Exception {
		// A launch count of 15 triggers the prompt, and building Main raises the count to 16.
		Screen.prefs().edit().putInt("opening", 15).commit();
		final Main main = Screen.build(Main.class).get();
		assertEquals(16, Screen.prefs().getInt("opening", 0));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the posted work so the positive button's store intent is started. nextName returns
		// the data string of an intent that has no component.
		ShadowLooper.idleMainLooper();
		assertEquals("market://details?id=com.quarirex.cspot.CatPunch", Screen.nextName(main));
	}

	@Test
	public void laterClosesTheRatingPromptWhichShowsOnlyOnce() throws Exception {
		Screen.prefs().edit().putInt("opening", 15).commit();
		Screen.build(Main.class);
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		// A second Main, now at a higher count, must not show the prompt again, so only one dialog
		// has been shown.
		Screen.build(Main.class);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void everyScreenShowsOneHouseBannerOnceTheNetworkFails() throws Exception {
		// Each screen is built and must end up with a single child in ads_parent, the house banner
		// myAds.
		for (Class<? extends Activity> screen : new Class[] {Main.class, Game.class, Lib.class, Ranking.class, Card.class,
				Card2.class, Gacha.class, Settings.class, Help.class, Credits.class, Recommend.class}) {
			final LinearLayout parent = Screen.build(screen).get().findViewById(R.id.ads_parent);
			assertEquals(screen.getName(), 1, parent.getChildCount());
			assertEquals(R.id.myAds, parent.getChildAt(0).getId());
		}
	}

	@Test
	public void failedBannersLeaveExactlyOneHouseBannerThatOpensTheStudioPage() throws Exception {
		final Main main = Screen.build(Main.class).get();
		final LinearLayout parent = main.findViewById(R.id.ads_parent);
		// Each request adds a banner next to the house banner, giving three children.
		new Ads(main).setAdsRandom();
		new Ads(main).setAdsRandom();
		assertEquals(3, parent.getChildCount());
		// Running the main looper delivers the failures, which remove the extra banners.
		ShadowLooper.idleMainLooper();
		assertEquals(1, parent.getChildCount());
		parent.getChildAt(0).performClick();
		assertEquals("http://www.catgame.example/android/", Screen.nextName(main));
	}

	@Test
	public void japaneseLanguageOrRegionPicksImobileAndOtherLocalesAdmob() throws Exception {
		final Main main = Screen.build(Main.class).get();
		final Locale locale = Locale.getDefault();
		try {
			// Japanese as the language, or English with the Japan region, must pick the Japanese
			// network's banner class.
			assertTrue(banners(main, Locale.JAPANESE).contains(jp.co.imobile.android.AdView.class));
			assertTrue(banners(main, new Locale("en", "JP")).contains(jp.co.imobile.android.AdView.class));
			final Set<Class<?>> other = banners(main, Locale.US);
			assertFalse(other.contains(jp.co.imobile.android.AdView.class));
			assertTrue(other.contains(com.google.ads.AdView.class));
		} finally {
			// The default locale is global to the JVM, so it is restored for later tests.
			Locale.setDefault(locale);
		}
	}

	/** The kinds of banner that 40 requests in the locale put up before the network answers. */
	private static Set<Class<?>> banners(Activity activity, Locale locale) {
		Locale.setDefault(locale);
		final LinearLayout parent = activity.findViewById(R.id.ads_parent);
		for (int i = 0; i < 40; i++) new Ads(activity).setAdsRandom();
		final Set<Class<?>> kinds = new HashSet<>();
		// The kinds are collected before the looper runs, because running it removes the failed
		// banners.
		for (int i = 0; i < parent.getChildCount(); i++) kinds.add(parent.getChildAt(i).getClass());
		ShadowLooper.idleMainLooper();
		return kinds;
	}

	@Test
	public void studioIconSlidesInFromTheLeftAndOpensItsUrl() throws Exception {
		// Routes HTTPS through the local ad server, whose answer makes the icon appear.
		final AdServer server = Screen.serveAds();
		try {
			final Main main = Screen.open(Main.class);
			final SurfaceView view = Screen.surface(main);
			// Waits up to 100 frames for the server's answer to set CspotAd.
			for (int i = 0; i < 100 && !(Boolean) Screen.get(view, "CspotAd"); i++) Screen.frames(view, 1);
			final BoxObject icon = (BoxObject) Screen.get(view, "mCspotAdBoxObject");
			final int start = icon.getX();
			// The icon starts left of the screen edge and slides right.
			assertTrue(start < 0);
			for (int i = 0; i < 100 && icon.getX() < 0; i++) Screen.frames(view, 1);
			// It must stop within three pixels of the left edge.
			assertTrue(icon.getX() >= 0 && icon.getX() < 3);
			Screen.tap(view, "mCspotAdBoxObject");
			assertEquals("http://www.catgame.example/android/", Screen.nextName(main));
		} finally {
			// Clearing the proxy setting keeps later tests from sending HTTPS to a stopped server.
			Screen.stopAds(server);
		}
	}
}
