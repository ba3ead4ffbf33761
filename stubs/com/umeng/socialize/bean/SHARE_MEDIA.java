package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK (can't be had here): the share targets the app offers.
 */
public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
