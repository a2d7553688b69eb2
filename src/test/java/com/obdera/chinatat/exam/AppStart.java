/*
 * Launch harness that runs the app under Robolectric from a main method. main runs the Launch test
 * through JUnitCore, and the static helpers until, network, freshBank and runSplash are shared
 * with tests such as AccountTest. Launch starts StubServer, mounts external storage and runs the
 * splash twice. Each time it builds MainActivity from the intent the splash started and prints its
 * title and tab names.
 */
package com.obdera.chinatat.exam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chinacat.exam.R;
import com.obdera.chinatat.exam.util.ExamDbHelper;
import com.obdera.chinatat.exam.ui.MainActivity;
import com.obdera.chinatat.exam.ui.ModelApplication;
import com.obdera.chinatat.exam.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in its host (Robolectric) with the stub server up, launches the
 * launcher activity twice (first run, then a later run through the version check) and prints the
 * screen that opens.
 */
public class AppStart {

	public static void main(String[] args) {
		// Failures are printed as stack traces, and the exit code is 0 only when every test
		// passed.
		Result result = JUnitCore.runClasses(Launch.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** Idles the main looper until the condition holds, for at most ten seconds. */
	public static boolean until(BooleanSupplier condition) {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			// Each round runs the main looper's queued work, then sleeps 20 ms so work on other
			// threads, such as server replies, can post back; an interrupt ends the wait early.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		// The condition is checked once more, so the result reflects the state after the last
		// idle.
		return condition.getAsBoolean();
	}

	/**
	 * Sets the active network as a device reports it, with its type name (Robolectric's default
	 * has none); a negative type means offline.
	 */
	public static void network(int type) {
		// The info is always built as connected; only its type varies.
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED);
		// mTypeName is set by reflection: TYPE_WIFI gives "WIFI", and every other type, negative
		// ones included, gives "MOBILE".
		ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(type < 0 ? null : info);
	}

	/** Robolectric keeps the app's static connection from test to test: open the bundled bank anew. */
	public static void freshBank() {
		// The old connection is closed before a new ExamDbHelper opens the bundled bank.
		ModelApplication.database.close();
		ModelApplication.database = new ExamDbHelper().getDatabase();
	}

	/** Runs the splash and returns the intent it starts, or null. */
	public static Intent runSplash() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Advances the main looper by two seconds so work the splash posted with a delay runs.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		// Then waits up to ten seconds for a started activity; getNextStartedActivity removes that
		// intent, so each call sees it only once.
		until(() -> shadowOf(splash).peekNextStartedActivity() != null);
		return shadowOf(splash).getNextStartedActivity();
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Launch {
		@Test
		public void launch() {
			StubServer.start();
			// External storage is reported mounted so the files under chinatat/exams/images can be
			// listed after each run.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			File images = new File(Environment.getExternalStorageDirectory(), "chinatat/exams/images");
			// Run 1 is the first launch; run 2 starts with whatever run 1 left in storage.
			for (int run = 1; run <= 2; run++) {
				System.out.println("launch " + run + ": SplashActivity");
				Intent next = runSplash();
				System.out.println("  images: " + Arrays.toString(images.list()));
				// If the splash started nothing, the run says so and skips the screen checks.
				if (next == null) {
					System.out.println("  no screen opened");
					continue;
				}
				Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
				System.out.println("  opened: " + main.getClass().getSimpleName());
				System.out.println("  title: " + ((TextView) main.findViewById(R.id.titlebarTextView)).getText());
				RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_radio);
				StringBuilder names = new StringBuilder();
				for (int i = 0; i < tabs.getChildCount(); i++)
					names.append(" [").append(((RadioButton) tabs.getChildAt(i)).getText()).append("]");
				System.out.println("  tabs:" + names);
			}
			StubServer.stop();
		}
	}
}
