/*
 * Robolectric test that launches WelcomeActivity with native graphics and follows the app from
 * screen to screen. It starts BackendServer, then runs the main looper every 20ms. Each newly
 * started activity intent is built and set up, and show prints the screen's visible texts and
 * writes a PNG of its decor view. The loop ends after 8 seconds with no new screen. Once the guide
 * screen has been showing for 3 seconds, its start button is tapped.
 */
package com.br.bravotec;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.br.bravotec.activity.Guide_Activity;
import com.br.bravotec.activity.WelcomeActivity;

/**
 * The app's start on this machine: the launcher activity under Robolectric, against the backend stand-in.
 * The first launch shows the guide, whose button the start taps once, as a new user would; each screen the app opens is printed with its visible texts and saved as target/screens/NN_Class.png.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	private int shown;

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		BackendServer.start();
		// setup drives the activity through create, start, resume and becoming visible.
		Activity current = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		show(current);
		long quiet = System.currentTimeMillis() + 8000;
		while (System.currentTimeMillis() < quiet) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
			// getNextStartedActivity consumes each recorded intent, so every launch is handled
			// once, in order.
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				// The class is loaded from the intent's component name, and the same intent
				// becomes the new activity's launch intent.
				Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
				current = Robolectric.buildActivity(screen, next).setup().get();
				settle();
				show(current);
				// Each new screen restarts the 8-second quiet window.
				quiet = System.currentTimeMillis() + 8000;
			}
			// quiet minus 5000 is 3 seconds after the guide appeared. Setting current to null
			// afterwards stops any repeat tap.
			if (current instanceof Guide_Activity && System.currentTimeMillis() > quiet - 5000) {
				System.out.println("-- taps " + ((TextView) current.findViewById(R.id.guide_btn_start)).getText());
				current.findViewById(R.id.guide_btn_start).performClick();
				current = null;
			}
		}
	}

	private void settle() throws InterruptedException {
		// About two seconds in all: 100 rounds of running queued main-looper work and then
		// sleeping 20ms, so posted work and responses can arrive.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private void show(Activity activity) throws Exception {
		settle();
		View decor = activity.getWindow().getDecorView();
		List<String> texts = new ArrayList<String>();
		collect(decor, texts);
		System.out.println("== Screen " + (++shown) + ": " + activity.getClass().getName());
		System.out.println("   " + texts);
		// Falls back to 480x800 when the decor view has no size yet.
		int w = decor.getWidth() > 0 ? decor.getWidth() : 480, h = decor.getHeight() > 0 ? decor.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		// Files are numbered in screen order, so the first screen saves as 01_WelcomeActivity.png.
		FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d_%s.png", shown, activity.getClass().getSimpleName())));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	private static void collect(View view, List<String> texts) {
		// isShown also checks the ancestors, so a hidden subtree is skipped entirely.
		if (!view.isShown()) {
			return;
		}
		// TextView subclasses such as buttons are included, and empty texts are skipped.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
