// Stand-in for the GDT ad SDK (com.qq.e.ads.interstitial.InterstitialAD): no ad service is
// reached. A load reports back later on the main thread: no ad when an id is empty, else received.
// show() opens a placeholder dialog with the word AD; dismissing it closes the ad.
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class InterstitialAD
{
	private final Activity activity;
	private final String appId;
	private final String posId;
	private InterstitialADListener listener;

	public InterstitialAD(Activity activity, String appId, String posId)
	{
		this.activity = activity;
		this.appId = appId;
		this.posId = posId;
	}

	public void setADListener(InterstitialADListener listener)
	{
		this.listener = listener;
	}

	public void loadAD()
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run()
			{
				if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
					listener.onNoAD(new AdError(1, "empty app id or position id"));
				} else {
					listener.onADReceive();
				}
			}
		});
	}

	public void show()
	{
		TextView ad = new TextView(activity);
		ad.setText("AD");
		ad.setTextSize(48);
		ad.setTextColor(Color.WHITE);
		ad.setBackgroundColor(Color.rgb(230, 81, 0));
		ad.setGravity(Gravity.CENTER);
		ad.setPadding(120, 120, 120, 120);
		Dialog dialog = new Dialog(activity);
		dialog.setContentView(ad);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d)
			{
				listener.onADClosed();
			}
		});
		dialog.show();
		listener.onADOpened();
		listener.onADExposure();
	}
}
