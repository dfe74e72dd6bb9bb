/*
 * Holds nine distinct int codes, 1 to 9, for user, join and leave, caching, reconnecting and
 * video-start events, letting code switch on a single int value.
 */
package com.qualefen.tv.ui.gsplayer;

public interface HANDLER {
	public static final int USERINCREASE = 1;// 用户增加

	public static final int USERDECREASE = 2;// 用户减少

	public static final int USERUPDATE = 3;// 用户修改

	public static final int SUCCESSJOIN = 4;

	public static final int SUCCESSLEAVE = 5;

	public static final int CACHING = 6; // 缓冲中

	public static final int CACHING_END = 7; // 缓存完成

	public static final int RECONNECTING = 8;

	public static final int VIDEOBEGIN = 9;

}
