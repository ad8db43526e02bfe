/*
 * Checks MainActivity's start-up permission request, readMeta and the gallery helpers under
 * Robolectric. Results are read from the shadow activity, the shadow content resolver and the
 * lines logged under "Unity", which record each message sent to the game.
 */
package com.velretix.app.hjkg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;

/** The start, readMeta and the gallery, through MainActivity as Robolectric launches it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/**
	 * The order matters, because assertArrayEquals compares the requested array element by
	 * element.
	 */
	private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

	private static MainActivity launch()
	{
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static boolean sentToGame(String message)
	{
		// Matches the exact line UnityPlayer logs for a message sent to Umeng.recieveMessage.
		return ShadowLog.getLogsForTag("Unity").stream()
				.anyMatch(l -> l.msg.equals("UnitySendMessage Umeng.recieveMessage: " + message));
	}

	@Test
	public void launchAsksForTheMissingPermissionsOnly()
	{
		// On a fresh application no permission is granted, so all three are requested, with
		// request code 1024.
		ShadowActivity.PermissionsRequest request = shadowOf(launch()).getLastRequestedPermission();
		assertArrayEquals(PERMISSIONS, request.requestedPermissions);
		assertEquals(1024, request.requestCode);

		// Grants on the application itself, so the next launch finds nothing missing and makes no
		// request, which leaves getLastRequestedPermission() null.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		assertNull(shadowOf(launch()).getLastRequestedPermission());
	}

	@Test
	public void readMetaSendsTheChannelOrUnknownToTheGame()
	{
		MainActivity activity = launch();
		// readMeta returns 0 whether or not the key exists; only the message sent to the game
		// differs.
		assertEquals(0, activity.readMeta("UMENG_CHANNEL"));
		assertTrue(sentToGame("official"));

		assertEquals(0, activity.readMeta("NO_SUCH_KEY"));
		assertTrue(sentToGame("unknown"));
	}

	@Test
	public void addImageToGalleryRecordsTheFileWithItsTypeAndDates() throws Exception
	{
		MainActivity activity = launch();
		File image = new File(activity.getCacheDir(), "shot.jpg");
		assertTrue(image.createNewFile());
		// Taken before the call, so it gives a lower bound for the time fields the insert writes.
		long before = System.currentTimeMillis();

		assertEquals(1, MainActivity.addImageToGallery(image.getPath(), "image/jpeg"));

		List<ShadowContentResolver.InsertStatement> inserts =
				shadowOf(activity.getContentResolver()).getInsertStatements();
		assertEquals(1, inserts.size());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
		ContentValues values = inserts.get(0).getContentValues();
		assertEquals(image.getPath(), values.getAsString(MediaStore.Images.ImageColumns.DATA));
		assertEquals("image/jpeg", values.getAsString(MediaStore.Images.ImageColumns.MIME_TYPE));
		long now = System.currentTimeMillis();
		for (String seconds : new String[] {MediaStore.Images.ImageColumns.DATE_ADDED,
				MediaStore.Images.ImageColumns.DATE_MODIFIED}) {
			long value = values.getAsLong(seconds);
			// These columns hold seconds; a before value of 12,345,678 ms gives a lower bound of
			// 12,345 s, and the +1 on the upper bound leaves room for rounding.
			assertTrue(seconds, value >= before / 1000 && value <= now / 1000 + 1);
		}
		// DATE_TAKEN holds milliseconds, so it is compared with the raw bounds.
		long taken = values.getAsLong(MediaStore.Images.ImageColumns.DATE_TAKEN);
		assertTrue(taken >= before && taken <= now);
	}

	@Test
	public void addImageToGalleryOfAMissingFileInsertsNothing()
	{
		MainActivity activity = launch();
		// A missing file returns 0 and records no insert.
		assertEquals(0, MainActivity.addImageToGallery(new File(activity.getCacheDir(), "none.png").getPath(), "image/png"));
		assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
	}

	@Test
	public void galleryPathIsThePublicPicturesFolder()
	{
		assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath(),
				MainActivity.getGalleryPath());
	}
}
