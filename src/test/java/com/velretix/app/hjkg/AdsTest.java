/*
 * Drives MainActivity's banner and interstitial calls under Robolectric and checks what they leave
 * behind: windows added through the WindowManager, dialogs shown and lines logged under the tag
 * "tsds". Each ad load reports back in a task posted to the main looper, so a test idles that
 * looper before it checks a result. JUnit builds a new instance for each test method, so each test
 * gets its own freshly launched activity.
 */
package com.velretix.app.hjkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.List;

/** The banner and interstitial jobs, through MainActivity as Robolectric launches it. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest
{
	/**
	 * setup() runs create, start and resume, so every test begins with a resumed activity.
	 */
	private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	private final MainActivity activity = controller.get();

	private static void idle()
	{
		// Runs every task queued on the main looper, including the load reports that BannerView
		// and InterstitialAD post.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static long logged(String text)
	{
		// Counts entries under "tsds" by prefix, not equality, so a message that carries extra
		// detail after the text still counts.
		return ShadowLog.getLogsForTag("tsds").stream().filter(l -> l.msg.startsWith(text)).count();
	}

	/** The windows added through the activity's WindowManager. */
	private List<View> windows()
	{
		// The shadow records each view added through this WindowManager and keeps them in order of
		// adding.
		ShadowWindowManagerImpl manager = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
		return manager.getViews();
	}

	/** The banner in the last window added through the activity's WindowManager. */
	private View banner()
	{
		List<View> windows = windows();
		// Takes the last window, so the banner's window must be the most recently added; with no
		// windows this throws IndexOutOfBoundsException.
		View window = windows.get(windows.size() - 1);
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
		// Fails the test unless the banner window sits at the bottom centre.
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
		return ((ViewGroup) window).getChildAt(0);
	}

	@Test
	public void bannerShowsAtTheBottomCentreAndHides()
	{
		// Baseline count, so the checks hold whatever windows the activity added while it
		// launched.
		int windows = windows().size();
		activity.RequestGDTBanner("app", "banner");
		idle();
		View banner = banner();
		assertTrue(banner.isShown());
		assertEquals(1, logged("banner received"));

		activity.HideGDTBanner();
		idle();
		assertFalse(banner.isShown());
		// Hiding must remove the whole window, not just make the banner invisible.
		assertEquals(windows, windows().size());
	}

	@Test
	public void bannerRequestedAgainReplacesTheLastAndGoesAtDestroy()
	{
		int windows = windows().size();
		activity.RequestGDTBanner("app", "banner");
		idle();
		View first = banner();
		activity.RequestGDTBanner("app", "banner");
		idle();
		// Two requests leave one extra window in total, so the second request removed the first
		// window.
		assertEquals(windows + 1, windows().size());
		assertFalse(first.isShown());
		// Keeps the banner's window so the test can check that destroy() removes it.
		View window = (View) banner().getParent();

		controller.pause().stop().destroy();
		assertFalse(windows().contains(window));
	}

	@Test
	public void bannerWithAnEmptyPositionIdLogsNoBanner()
	{
		activity.RequestGDTBanner("app", "");
		idle();
		assertEquals(1, logged("no banner"));
		assertEquals(0, logged("banner received"));
	}

	@Test
	public void hideWithNoBannerDoesNothing()
	{
		activity.HideGDTBanner();
		idle();
		// With no banner, hiding logs neither success nor failure.
		assertEquals(0, logged("did destory banner ad view"));
		assertEquals(0, logged("hide banner with exception"));
	}

	@Test
	public void interAdIsReadyOnlyOnceItsOwnLoadReports()
	{
		activity.requestGDTInterAd("app", "inter");
		// Readiness stays false until the posted load report has run.
		assertFalse(activity.isGDTInterReady());
		idle();
		assertTrue(activity.isGDTInterReady());

		activity.requestGDTInterAd("app", "inter");
		// A new request clears readiness even though the previous ad was ready.
		assertFalse(activity.isGDTInterReady());
		idle();
		assertTrue(activity.isGDTInterReady());
	}

	@Test
	public void interAdWithAnEmptyIdIsNotReady()
	{
		activity.requestGDTInterAd("", "inter");
		idle();
		assertFalse(activity.isGDTInterReady());
		assertEquals(1, logged("inter ad load error"));
	}

	@Test
	public void shownInterAdLoadsTheNextOneWhenClosed()
	{
		activity.requestGDTInterAd("app", "inter");
		idle();
		activity.showGDTInterAd();
		idle();
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());

		ad.dismiss();
		// Runs one task at a time until the close is logged, so the check below sees the state
		// before the next load reports; idle() would run that report as well.
		while (logged("inter ad closed") == 0) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertFalse(activity.isGDTInterReady());
		idle();
		assertEquals(1, logged("inter ad closed"));
		// Two receives: the first load, and the load started when the ad closed.
		assertEquals(2, logged("inter ad received"));
		assertTrue(activity.isGDTInterReady());
	}

	@Test
	public void showWithNoInterAdOnlyLogs()
	{
		activity.showGDTInterAd();
		idle();
		assertEquals(1, logged("sorry, no inter ad now"));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void bannerRequestedBeforeOnCreateLogsItsError()
	{
		// Without setup() onCreate never runs, so the banner request fails and the failure is
		// logged.
		Robolectric.buildActivity(MainActivity.class).get().RequestGDTBanner("app", "banner");
		assertEquals(1, logged("request banner with exception"));
	}
}
