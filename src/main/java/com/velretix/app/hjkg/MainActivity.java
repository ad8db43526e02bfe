/*
 * Extends the Unity player activity with Java methods for ads, for adding images to the media
 * store and for reading manifest meta-data. A banner request first hides any current banner, then
 * builds a new one in a bottom-centered overlay window, and both steps are posted in order to the
 * Handler made in onCreate. Interstitials load into one field, whose load flag gates showing, and
 * each close starts the next load. onCreate must run before the banner and show calls, since they
 * post to mHandler, and onDestroy removes any banner window still open.
 */
package com.velretix.app.hjkg;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.interstitial.InterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends com.unity3d.player.UnityPlayerActivity
{
	/**
	 * Set true only by the current interstitial's onADReceive, and reset to false by each new
	 * request or failed load; showGDTInterAd and isGDTInterReady read it.
	 */
	private boolean interAdLoaded = false;
	/**
	 * Created in onCreate without a Looper, so posted work runs on the thread that ran onCreate;
	 * it is null before then.
	 */
	private Handler mHandler;
	private BannerView bannerView;
	/**
	 * The overlay window holding bannerView; it is set only after addView succeeds and cleared
	 * when the window is removed, so removal paths check it first.
	 */
	private LinearLayout bannerLayout;
	/**
	 * Replaced on each requestGDTInterAd call; showGDTInterAd shows whichever instance is current.
	 */
	private InterstitialAD interAd;
	
	/**
	 * Returns at once, and the removal happens later on mHandler's thread. bannerView is destroyed
	 * but the field keeps its reference, while bannerLayout is cleared so a second hide or
	 * onDestroy skips the window removal.
	 */
	public void HideGDTBanner()
	{
		
		try
		{
			// The banner view is destroyed and its overlay window removed on the handler's thread,
			// the same one that created them in RequestAndShowGDTBanner.
			mHandler.post(new Runnable(){
				@Override
				public void run()
				{
					if(bannerView!=null)
					{
						Log.w("tsds", "did destory banner ad view");
						bannerView.destroy();
					}
					if(bannerLayout!=null)
					{
						((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(bannerLayout);
						bannerLayout = null;
					}
				}
			});
		}
		catch(Exception ex)
		{
			Log.e("tsds", "hide banner with exception ex :" + ex.getMessage());
		}
	}
	
	/**
	 * This builds views and adds a window, so it has to run on mHandler's thread; RequestGDTBanner
	 * posts it there. Each call creates another BannerView in another overlay window, after
	 * RequestGDTBanner has had the previous one hidden.
	 */
	private void RequestAndShowGDTBanner(String appid, String unitId)
	{
		try
		{
			// Overwrites the earlier reference; the hide that RequestGDTBanner queued first has
			// already destroyed that view.
			bannerView = new BannerView(this, ADSize.BANNER, appid, unitId);
			 // 设置广告轮播时间，单位为s
	        bannerView.setRefresh(30);
	        bannerView.setADListener(new AbstractBannerADListener() {
				@Override
				public void onNoAD(AdError adError) {
					Log.w("tsds",
							"no banner" + adError.toString());
				}

				@Override
				public void onADReceiv() {
					Log.i("tsds", "banner received ");
				}
			});
			// Loading is asynchronous: the window is added straight away, and the listener above
			// only logs the outcome.
			bannerView.loadAD();
			// Show the banner in an overlay window at the bottom center of the screen
			LinearLayout layout = new LinearLayout(this);
			layout.addView(bannerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			WindowManager.LayoutParams mWmParams = new WindowManager.LayoutParams();

			// Not focusable keeps key input with the game's window, and not touch modal lets
			// touches outside the banner reach the windows behind it.
			mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			mWmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			mWmParams.alpha = 1.0f;

			mWmParams.format = PixelFormat.RGBA_8888;
			mWmParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

			// If this throws, bannerLayout stays null, so later hides skip the window removal.
			mWindowManager.addView(layout, mWmParams);
			bannerLayout = layout;
		}
		catch(Exception ex)
		{
			Log.e("tsds", "load banner with exception ex" + ex.getMessage());
		}
	}
	
	
	/**
	 * Gathers the three runtime permissions not yet granted and asks for only those, in one
	 * request under code 1024; when all are granted it just logs. onCreate calls it only on API 23
	 * or later, where checkSelfPermission exists.
	 */
	@TargetApi(23)
    private void checkAndRequestPermission() 
	{
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        // 权限都已经有了
        if (lackedPermission.size() == 0) 
        {
        	Log.w("adtest","all permission granted");
        } else 
        {
            // 请求所缺少的权限
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }
	
	
	public void RequestGDTBanner(final String appid, final String unitId)
	{
		try
		{
			// The hide and the create are posted to the same handler, so they run in that order:
			// the old banner is destroyed and its window removed before the new one is added.
			HideGDTBanner();
			mHandler.post(new Runnable(){
				@Override
				public void run()
				{
					RequestAndShowGDTBanner(appid,unitId);
				}
			});
		}
		catch(Exception ex)
		{
			Log.e("tsds", "request banner with exception ex:" + ex.getMessage());
		}
	}
	
	private void setUpPaymentBtns()
	{
	}
	
	private void setUpButtons()
	{
		View[] buttons;
        // Replaces the Unity view with a layout given by resource number, and each of the four
        // views looked up below must be found in it.
        setContentView(2130968603);
        buttons = new View[4];
        buttons[0] = findViewById(2131427423);
        buttons[1] = findViewById(2131427424);
        buttons[2] = findViewById(2131427425);
        buttons[3] = findViewById(2131427426);
        
        // Button order: load an interstitial, show it, request a banner, hide the banner.
        buttons[0].setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
            	requestGDTInterAd("YOUR_GDT_APP_ID","YOUR_GDT_INTER_POS_ID");
            }

        });
        buttons[1].setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
            	showGDTInterAd();
            }

        });
        buttons[2].setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
            	RequestGDTBanner("YOUR_GDT_APP_ID","YOUR_GDT_BANNER_POS_ID");
            }

        });
        buttons[3].setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
            	HideGDTBanner();
            	
            }

        });
	}
	
	final String TAG = "tsds";

	public void requestGDTInterAd(String appid, String unitId)
	{
		try
		{
			// Each call replaces interAd, which is not ready until this listener reports its load.
			interAdLoaded = false;
			interAd = new InterstitialAD(this, appid,  unitId);
			interAd.setADListener(new InterstitialADListener() {
	
				@Override
				public void onNoAD(AdError error) {
					Log.w("tsds",
							"inter ad load error " + error.toString());
					interAdLoaded = false;
				}
	
				@Override
				public void onADReceive() {
					Log.i(TAG, "inter ad received");
					interAdLoaded = true;
				}
	
				@Override
				public void onADExposure() {
	
				}
	
				@Override
				public void onADClicked() {
	
				}
	
				@Override
				public void onADLeftApplication() {
	
				}
	
				@Override
				public void onADClosed() {
					Log.i(TAG, "inter ad closed should load another one");
					// Reloads through this method with the same ids, so every close starts a new
					// load and the ready flag stays false until it arrives.
					requestGDTInterAd(appid,unitId);
				}
	
	
				@Override
				public void onADOpened() {
	
				}
			});
			interAd.loadAD();
		}
		catch(Exception ex)
		{
			Log.e("tsds", "load inter ad with exception ex:" + ex.getMessage());
		}
	}
	
	/**
	 * Only logs when no ad is loaded; otherwise show runs on mHandler's thread. The flag stays
	 * true after showing until onADClosed starts the next request.
	 */
	public void showGDTInterAd()
	{
		try
		{
			if(!interAdLoaded)
			{
				Log.w("tsds", "sorry, no inter ad now, please try again later");
			}
			else
			{
				mHandler.post(new Runnable(){
					@Override
					public void run()
					{
						interAd.show();
					}
				});
			}
		}
		catch(Exception ex)
		{
			Log.e("tsds", "show gdt inter ad with exception ex:"+ex.getMessage());
		}
	}
	
	/**
	 * Lets callers poll before showGDTInterAd; it turns false again when the next load starts
	 * after a close.
	 */
	public boolean isGDTInterReady()
	{
		return interAdLoaded;
	}

	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        // Created before the permission check, so it exists before anything can post to it.
        mHandler = new Handler();
        
        Log.i("tsds", "on create in MainActivity");
        
        // Runtime permission requests exist only from API 23, so older devices skip them.
        if(Build.VERSION.SDK_INT>=23)
		{
        	checkAndRequestPermission();
		}
    }

	@Override
	protected void onDestroy()
	{
		// The banner's overlay window belongs to this activity, so it goes with it.
		if(bannerLayout!=null)
		{
			// bannerLayout is set only after bannerView, so bannerView is non-null here.
			// removeViewImmediate takes the window down synchronously, before the activity
			// finishes tearing down.
			bannerView.destroy();
			((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeViewImmediate(bannerLayout);
			bannerLayout = null;
		}
		super.onDestroy();
	}
	
 
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		Log.w("Wechat", "onActivityResult!");
		// No request code is handled; the override only logs.
		switch (requestCode) 
		{
		}
	}

	/**
	 * Returns 0 without touching the media store when the file is missing, otherwise 1. The insert
	 * goes through UnityPlayer.currentActivity, so an activity must exist. DATE_TAKEN is the current
	 * time in milliseconds, DATE_ADDED and DATE_MODIFIED in seconds.
	 */
	public static int addImageToGallery(final String filePath, final String mimeType) 
	{
		File file = new File(filePath);
		if (!file.exists()) 
		{
			return 0;
		}
		else 
		{
			final ContentValues values = new ContentValues();
			values.put(MediaStore.Images.ImageColumns.DATE_ADDED,
					System.currentTimeMillis() / 1000);
			values.put(MediaStore.Images.ImageColumns.DATE_TAKEN,
					System.currentTimeMillis());
			values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED,
					System.currentTimeMillis() / 1000);
			values.put(MediaStore.Images.ImageColumns.MIME_TYPE, mimeType);
			values.put(MediaStore.Images.ImageColumns.DATA, filePath);
			// Goes through Unity's current activity, so this static method needs no MainActivity
			// instance.
			UnityPlayer.currentActivity.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			Log.w("unity",
					"Content values written for file "
							+ file.getAbsolutePath());
			return 1;
		}
	}
	
	/**
	 * Looks the key up in the manifest meta-data and sends its string, or "unknown" when it is
	 * absent or not a string, to the named Unity object, then returns 0. Returns 1 without sending
	 * when the package lookup fails, or when metaData is null and the NullPointerException is
	 * caught.
	 */
	public int readMeta(String key) {
		try {
			ApplicationInfo ai = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			Log.e("unity", "key: " + key + ",value:" + bundle.getString(key));
			String Channel = bundle.getString(key);
			if (Channel == null) {
				Channel = "unknown";
			}
			UnityPlayer.UnitySendMessage("Umeng", "recieveMessage", Channel);
			return 0;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("unity", "Failed to load meta-data, NameNotFound: "
					+ e.getMessage());
		} catch (NullPointerException e) {
			Log.e("unity", "Failed to load meta-data, NullPointer: "
					+ e.getMessage());
		}
		return 1;
	}

	/**
	 * Returns the path of the shared Pictures directory on external storage; the call does not
	 * create the directory.
	 */
	public static String getGalleryPath() {
		return Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES).toString();
	}
}
