package jp.basicinc.gamefeat.android.sdk.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the GameFeat SDK (there is no ad network here): show() hands the screen to the
 * network's game list, here a placeholder page opened in the browser.
 */
public class GameFeatAppController {
	public static void show(Context context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://gamefeat.example/")));
	}
}
