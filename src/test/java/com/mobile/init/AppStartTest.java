/*
 * Launches the app from the manifest's launcher activity and walks the chain of screens it opens,
 * building each activity with Robolectric, idling its main looper, printing its class name and
 * saving a 480 by 800 PNG of its window. Each step takes only the first activity the current one
 * started as the next screen. The walk ends when nothing is started or a class repeats, so screens
 * that lead back to each other cannot loop forever. Native graphics mode lets the draw produce
 * real pixels for the screenshots.
 */
package com.mobile.init;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start: launches the launcher that the manifest names, follows each screen that it
 * opens, prints every activity reached and saves its screenshot under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	@Test
	public void startsFromTheLauncher() throws Exception {
		com.mobile.platform.PlatformServer.start();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// resolveActivity gives null when no activity of the package answers MAIN with the
		// LAUNCHER category, and the assertion then fails with its message.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
		assertNotNull("no launcher in the manifest", info);
		Intent next = launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		Set<String> seen = new HashSet<>();
		// seen.add returns false for a class already built, so a screen leading back to an earlier
		// one ends the loop; a null intent or one without a component ends it too.
		while (next != null && next.getComponent() != null && seen.add(next.getComponent().getClassName())) {
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, next).setup().get();
			// Advances the main looper's clock by 5 seconds and runs what falls due, so delayed
			// starts such as timers fire before the started intent is read.
			ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
			System.out.println("activity reached: " + type.getName());
			save(activity, type.getSimpleName());
			next = shadowOf(activity).getNextStartedActivity();
		}
		assertTrue(seen.size() >= 1);
	}

	private static void save(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// EXACTLY specs force the decor view to this size whatever its content wants, so every
		// screenshot has the same dimensions.
		int w = 480, h = 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + new File(dir, name + ".png").getPath());
	}
}
