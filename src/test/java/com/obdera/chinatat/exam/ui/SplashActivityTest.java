/*
 * Robolectric tests of the splash screen with external storage mounted and removed.
 * AppStart.runSplash returns the intent the splash asks for; with storage mounted the first run
 * leaves image.zip and its extracted files under chinatat/exams/images, and both runs lead to
 * MainActivity, whose default tab and title are then checked. With storage removed a warning
 * dialog shows and no screen is requested.
 */
package com.obdera.chinatat.exam.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chinacat.exam.R;
import com.obdera.chinatat.exam.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void firstRunExtractsImagesThenLaterRunChecksVersionAndBothOpenMain() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File images = new File(Environment.getExternalStorageDirectory(), "chinatat/exams/images");
		Intent first = AppStart.runSplash();
		assertTrue(new File(images, "image.zip").exists());
		// More than one entry means files besides the zip itself were extracted.
		assertTrue(images.list().length > 1);
		assertEquals(MainActivity.class.getName(), first.getComponent().getClassName());
		Intent second = AppStart.runSplash();
		assertEquals(MainActivity.class.getName(), second.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, second).setup().get();
		assertEquals(4, ((RadioGroup) main.findViewById(R.id.main_radio)).getChildCount());
		// The main screen has four radio buttons and opens on the CatalogActivity tab titled 章节练习.
		assertEquals(CatalogActivity.class.getName(), shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec())
				.getContentAsIntent().getComponent().getClassName());
		assertEquals("章节练习", ((TextView) main.findViewById(R.id.titlebarTextView)).getText().toString());
	}

	@Test
	public void withoutSdCardTheWarningShowsAndNothingOpens() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Runs what is posted on the main looper within the next three seconds before the dialog
		// is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(splash.getString(R.string.sdcard_warning), shadowOf(dialog).getTitle().toString());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
