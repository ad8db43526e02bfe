// Stand-in for the GDT ad SDK (com.qq.e.ads.banner.AbstractBannerADListener): what a banner
// reports once its load ends.
package com.qq.e.ads.banner;

import com.qq.e.comm.util.AdError;

public abstract class AbstractBannerADListener
{
	public abstract void onNoAD(AdError adError);

	public abstract void onADReceiv();
}
