// Stand-in for the GDT ad SDK (com.qq.e.ads.banner.ADSize): the banner's size.
package com.qq.e.ads.banner;

public enum ADSize
{
	BANNER
}
