/*
 * Runs the calls a game makes, in a fixed order, against a launched MainActivity: an interstitial
 * load, show and dismiss, then a banner request and hide, then the gallery calls. Return values go
 * to standard output, and the activity's log lines appear beside them.
 */
package com.velretix.app.hjkg;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: Robolectric plays Android and launches MainActivity, then this makes the calls that
 * the game makes, so that MainActivity's own log shows each result. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample
{
	@Test
	public void play() throws Exception
	{
		// Set before the launch so that the log lines written during start-up are printed too.
		ShadowLog.stream = System.out;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		System.out.println("readMeta(UMENG_CHANNEL) = " + activity.readMeta("UMENG_CHANNEL"));

		activity.requestGDTInterAd("example-app", "example-inter");
		System.out.println("isGDTInterReady before the load reports = " + activity.isGDTInterReady());
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("isGDTInterReady = " + activity.isGDTInterReady());
		activity.showGDTInterAd();
		shadowOf(Looper.getMainLooper()).idle();
		// If show() opened no dialog, getLatestDialog() returns null and this line throws.
		ShadowDialog.getLatestDialog().dismiss();
		shadowOf(Looper.getMainLooper()).idle();

		activity.RequestGDTBanner("example-app", "example-banner");
		shadowOf(Looper.getMainLooper()).idle();
		activity.HideGDTBanner();
		shadowOf(Looper.getMainLooper()).idle();

		File image = new File(activity.getCacheDir(), "shot.png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			// Writes the first four bytes of a PNG signature; the file must exist, because
			// addImageToGallery returns 0 for a missing file.
			out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
		}
		System.out.println("addImageToGallery = " + MainActivity.addImageToGallery(image.getPath(), "image/png"));
		System.out.println("getGalleryPath = " + MainActivity.getGalleryPath());
	}
}
