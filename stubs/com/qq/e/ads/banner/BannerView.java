// Stand-in for the GDT ad SDK (com.qq.e.ads.banner.BannerView): no ad service is reached. A load
// reports back later on the main thread: no ad when an id is empty, else a placeholder, one solid
// colour with the word AD.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class BannerView extends TextView
{
	private final String appId;
	private final String posId;
	private AbstractBannerADListener listener;

	public BannerView(Activity activity, ADSize size, String appId, String posId)
	{
		super(activity);
		this.appId = appId;
		this.posId = posId;
	}

	/** The placeholder never changes, so there is nothing to rotate. */
	public void setRefresh(int seconds)
	{
	}

	public void setADListener(AbstractBannerADListener listener)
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
					return;
				}
				setText("AD");
				setTextColor(Color.WHITE);
				setBackgroundColor(Color.rgb(25, 118, 210));
				setPadding(40, 12, 40, 12);
				listener.onADReceiv();
			}
		});
	}

	/** Takes the banner off the screen. */
	public void destroy()
	{
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
	}
}
