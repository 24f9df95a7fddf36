package com.quarirex.cspot.CatPunch;

import static org.junit.Assert.assertEquals;

import java.util.Timer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpeningTest {

	@Test
	public void countsTheLaunchAndOpensMainAfterItsTimer() throws Exception {
		final Opening opening = Screen.open(Opening.class);
		assertEquals(1, Screen.prefs().getInt("opening", 0));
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
