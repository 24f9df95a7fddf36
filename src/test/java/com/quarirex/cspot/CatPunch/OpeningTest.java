/*
 * Checks the launch screen: it shows its image, adds one to the stored launch count, starts Main
 * when its timer fires, and leaves the count alone once it reaches twenty.
 */
package com.quarirex.cspot.CatPunch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import java.util.Timer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpeningTest {

	@Test
	public void countsTheLaunchAndOpensMainAfterItsTimer() throws Exception {
		final Opening opening = Screen.open(Opening.class);
		final ImageView image = opening.findViewById(R.id.cspot_opening);
		assertEquals(R.drawable.cspot_opening, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertEquals(1, Screen.prefs().getInt("opening", 0));
		// nextName waits up to ten seconds for the timer to start Main.
		assertEquals(".Main", Screen.nextName(opening));
	}

	@Test
	public void stopsCountingAtTwenty() throws Exception {
		Screen.prefs().edit().putInt("opening", 20).commit();
		final Opening opening = Screen.open(Opening.class);
		((Timer) Screen.get(opening, "timer")).cancel();
		assertEquals(20, Screen.prefs().getInt("opening", 0));
	}
}
