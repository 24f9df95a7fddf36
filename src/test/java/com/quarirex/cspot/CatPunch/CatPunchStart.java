package com.quarirex.cspot.CatPunch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import studio.AdServer;

/**
 * The start, left out of the plain test run: runs the app in Robolectric, its host, as Android
 * starts it, from the manifest's launcher activity to the activity that it opens, with the studio's
 * ad server stand-in reached through the JVM's proxy setting, and writes the title screen that
 * Main drew to target/title-screen.png. Run: mvn test -Dtest=CatPunchStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CatPunchStart {

	@Test
	public void start() throws Exception {
		final AdServer server = Screen.serveAds();
		try {
			final Context app = RuntimeEnvironment.getApplication();
			final Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
			final ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
			launch.setClassName(app, launcher.activityInfo.name);
			final Activity opening = Screen.open(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch);
			System.out.println("started " + opening.getLocalClassName());

			final Intent next = Screen.next(opening);
			final Activity main = Screen.open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
			System.out.println("started " + main.getLocalClassName());

			// the studio's icon slides in from the left once the server has answered
			final SurfaceView view = Screen.surface(main);
			final BoxObject icon = (BoxObject) Screen.get(view, "mCspotAdBoxObject");
			for (int i = 0; i < 200 && (!(Boolean) Screen.get(view, "CspotAd") || icon.getX() < 0); i++) Screen.frames(view, 1);
			final Bitmap frame = Screen.frames(view, 1);
			final File png = new File("target/title-screen.png");
			try (OutputStream out = new FileOutputStream(png)) {
				frame.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("title screen: " + png.getAbsolutePath());
		} finally {
			Screen.stopAds(server);
			Screen.closeAll();
		}
	}
}
