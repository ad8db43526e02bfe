// Stand-in for the GDT ad SDK (com.qq.e.ads.interstitial.InterstitialADListener): what an
// interstitial ad reports.
package com.qq.e.ads.interstitial;

import com.qq.e.comm.util.AdError;

public interface InterstitialADListener
{
	void onNoAD(AdError error);

	void onADReceive();

	void onADExposure();

	void onADClicked();

	void onADLeftApplication();

	void onADClosed();

	void onADOpened();
}
