/*
 * Gathers app-wide constants in static fields: integer codes for UI and data events, two action
 * strings, storage paths, a page size and millisecond spans. The storage paths are built once,
 * when the class is first initialized, from the external storage directory, so APP_PATH_IMG is
 * that root followed by "/img" and APP_PATH_CACHE by "/cache". DAY is 24*60*60*1000 = 86,400,000
 * ms and WEEK is 604,800,000, which still fits in int arithmetic before being widened to long.
 */
package com.qualefen.tv.model;

import android.os.Environment;

/**
 * Every member is static, so values are read as Constants.X without an instance.
 */
public class Constants {
	/**
	 * A final primitive with a constant initializer is a compile-time constant, so its value is
	 * copied into each class that reads it; after changing it, rebuild those classes.
	 */
	public static final boolean Debug = false;
	/**
	 * Unlike its neighbours this field is not final, so any code can change it at run time and
	 * every reader sees the one shared value; it starts as false.
	 */
	public static boolean IsJudgmentNetWorke = false;
	public static final String APPID = "app.android";
	/**
	 * ParamsHelper sends this text as the client_type, source, room_type and appId values of
	 * several requests.
	 */
	public static final String Source = "android";
	/** 无网状态*/
	public static final int UPDATA_TOAST_MSG = 1;
	/** 拥有sd*/
	public static final int IS_HAVE_SDCARD = 2;
	/** 获取轮播信息完成*/
	public static final int GET_VPINFO_SUCCESS = 3;
	/** 开启轮播*/
	public static final int VP_SCROLLING = 4;
	/** 注销账号*/
	public static final int Logout = 5;
	/** 隐藏视频控制器*/
	public static final int HiddenControlor = 6;
	/** 视频控制器是否隐藏*/
	public static final int HiddenStatus = 7;
	/** 全屏状态*/
	public static final int FullScreen = 8;
	/** 小窗口刷新数据*/
	public static final int PROGRESS = 9;
	/** 刷新跟新视频播放信息Activity*/
	public static final int upDateVideoInfo = 10;
	/** 竖屏状态*/
	public static final int ORIENTATION_PORTRAIT = 11;
	/** 横屏状态*/
	public static final int ORIENTATION_LANDSCAPE = 12;
	/** 修改昵称*/
	public static final int ModifyNickname = 13;
    /** 刷新HomeContainer*/
	public static final int home2Refresh = 14;
	/**
	 * Starts a second block of codes at 161; the first block runs from 1 to 14, so codes from the
	 * two blocks cannot collide.
	 */
	public static final int Live_Success = 161;
	/** 关注成功刷新*/
	public static final int AttentionSuccess = 162;
	/** 取消关注成功*/
	public static final int CancelAttention = 164;
	/** 取消收藏*/
	public static final int CancelCollection = 165;
	/** 收藏成功*/
	public static final int CollectionSuccess = 166;
	/** 是否收藏*/
	public static final int isCollection = 167;
	/** 更新头像刷新*/
	public static final int UpdateHeadImg = 168;
	 /** 精彩推荐*/
	public static final int EVENT_WONDERFUL = 169;
	 /** 大师在线课堂*/
	public static final int EVENT_COURSE = 170;
	/** 大师交流课堂*/
	public static final int EVENT_MASTER = 171;
	/** 大师在线一对一咨询*/
	public static final int EVENT_PERSONAL = 172;
	/** 直播消息**/
	public static final int MAXTV_CHANNEL = 173;
	/** 一对一聊天消息**/
	public static final int SERVICE_CHANNEL = 174;
	 /** 精彩推荐首页头部fragment*/
	public static final int FAMOUS_HOME = 177;
	 /** 精彩推荐大师在线视频fragment*/
	public static final int FAMOUS_MASTER = 178;
	 /** 盘后直播菜财录播直播*/
	public static final int CAIFUJISONG = 179;
	/** 在线课堂*/
	public static final int COURSE = 180;
	 /** 在线直播课堂*/
	public static final int LIVESCREEN = 181;
	/** 常见问题fragment*/
	public static final int EVENT_FAQFRAGMENT = 182;
	/** 播音员介绍*/
	public static final int H5_TEACHERDES = 183;
	/** 关于我们*/
	public static final int H5_AGREEMENT = 184;
	/** 联系我们*/
	public static final int H5_CONTACT = 185;
	/** 往期精彩*/
	public static final int H5_PASTRECORD = 186;
	/** 最新要闻*/
	public static final int H5_NEWS = 188;
	/** 到帖成功刷新*/
	public static final int CancelFooter = 188;
	/** 获取评论成功*/
	public static final int getCommentSuccess = 189;
	/** 更新缓存大小*/
	public static final int UpdateCachesize = 190;
	/** 赞成功*/
	public static final int LikeSuccess = 192;
	/** 极光推送*/
	public static final int Jpush_News = 193;
	/**极光推送大师*/
	public static final int Jpush_Master = 194;
	/** 加载失败*/
	public static final int PULLTOREFRESH_FAIL = 195;
	/** 加载成功*/
	public static final int PULLTOREFRESH_SUCCESS = 196;
	
    /** 测试广播 **/
	public static final String DOWNLOAD_MSG = "com.qualefen.tv.DOWNLOAD_MSG";
	/** 判断是否接受jpush广播 **/
	public static final String ISACCEPTJPUSH_MSG = "com.qualefen.tv.ISACCEPTJPUSH_MSG";
	/** APP基础路径 */
	public static final String APP_PATH_BASE = Environment.getExternalStorageDirectory().getPath() + "/";
	/** APP图片保存路径 */
	public static final String APP_PATH_IMG = APP_PATH_BASE + "img";
	/** APP缓存路径 */
	public static final String APP_PATH_CACHE = APP_PATH_BASE + "cache";
	/** SD卡最小剩余空间 */
	public final static int SD_MIN_SPACE = 3 * 1024;
	/** 每页加载的条数 */
	public static final int PageSize = 20;
	/** 1天的毫秒数 */
	public static final long DAY = 24 * 60 * 60 * 1000;
	/** 1周的毫秒数 */
	public static final long WEEK = 7 * 24 * 60 * 60 * 1000;

}
