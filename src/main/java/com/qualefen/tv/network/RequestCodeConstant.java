/*
 * Integer request codes that callers pass as requestCode to NetworkRequest's do*Request methods
 * and get back in its callbacks, so one callback can tell which request a result belongs to.
 * NetworkRequest also uses the code as the Message what value when it replays a request after a
 * 109 response. One block runs from 1 to 15 and the rest lie between 161 and 202, declared out of
 * numeric order. A callback sees only the number, so it cannot tell apart two requests sent with
 * the same code.
 */
package com.qualefen.tv.network;

/**
 * Interface fields are implicitly public static final, so each value is a compile-time constant
 * copied into the classes that use it; after changing a number, rebuild those classes. A class
 * that implements this interface can use the names without qualifying them.
 */
public interface RequestCodeConstant {
	/**更新**/
	public final static int Update = 1;
	/**登录**/
	public final static int Login = 2;
	/**注销**/
	public final static int Logout = 3;
	/**首页轮播内容**/
	public final static int GetViewPagerContent = 4;
	/**注册**/
	public final static int Register = 5;
	/**手机验证**/
	public final static int Validation = 6;
	/**首页节目**/
	public final static int GetWonderfulVideo4Home = 7;
	/**大师推荐列表**/
	public final static int GetWonderfulVideo4List = 8;
	/**大师主播列表*/
	public final static int GetMasterLecturer4List = 9;
	/** 精彩推荐下拉刷新数据*/
	public final static int Pull2Refrence = 10;
	/** 精彩推荐上拉加载更多数据*/
	public final static int Up2Refrence = 11;
	/** 三方登录**/
	public final static int AccountLogin = 12;
	
	/**精彩回顾查询 */
	public final static int GetWonderfulRelateVideo = 13;
	/**大师主播播放页面查询相关视频**/
	public final static int getMasterRelateVideo = 14;
	/** 修改密码**/
	public final static int ModifyPwd = 15;
	/** 获取直播详情 **/
	public final static int GetLiveInfo= 162;
	/** 修改昵称**/
	public final static int ModifyNickname = 161;	
	/** 关注 **/
	public final static int goAttention = 165;	
	/** 获取关注 **/
	public final static int  GetAttentionList= 167;
	/** 取消关注 **/
	public final static int cancelAttention= 166;
	/** post收藏 **/
	public final static int goCollection = 168;
	/** 取消收藏 **/
	public final static int cancelCollection = 169;
	/** 获取视频列表 **/
	public final static int getVideoList = 171;
	/** 文章评论 取消收藏 **/
	public final static int cancelCommentCollection= 173;
	/** 文章评论 收藏 **/
	public final static int goCommentCollection = 172;
	/** 文章评论 查询 **/
	public final static int isCollection = 174;
	/** 修改手机号码 **/
	public final static int BindPhone = 163;
	/** 赠送热币**/
	public final static int PostGas = 164;
	/** 获取头像**/
	public final static int getHeadImg = 177;
	/** 上传头像**/
	public final static int updateHeadImg = 178;
	/**帮助与反馈**/
	public final static int hepleAndFeedback = 179;
	/**在线课堂Home**/
	public final static int GetOnlineCourseHome = 180;
	/**在线课堂Home_登陆**/
	public final static int GetOnlineCourseHome_login = 187;
	/**在线课堂List**/
	public final static int GetOnlineCourseList = 181;
	/**盘后直播菜财赋食home**/
	public final static int GetCaiFuJiSongHome = 182;
	/**盘后直播菜财赋食list**/
	public final static int GetCaiFuJiSongList = 183;
	/**聊天聊天室发送消息**/
	public final static int ChatRomSendMsg = 184;
	/**检测升级**/
	public final static int CheckVersion = 185;
	/**往期精彩**/
	public final static int GetVpDetial = 186;
	/**社群轮询**/
	public final static int GetWeiXin= 184;
	/**披露送配**/
	public final static int GetFortuneDelivery= 183;
	/**获取用户或者大师信息**/
	public final static int GetMSinfo= 182;
	/**获取大师操作**/
	public final static int GetOperateInfo = 189;
	/** 提交留言**/
	public final static int submitComment = 200;
	/** 提建议**/
	public final static int PostFaq = 193;
	/** 首页动态等list**/
	public final static int GetArticleList = 170;
	/** 获取常见问题课堂**/
	public final static int GetFaqList = 195;
	/** 获取常见问题大师**/
	public final static int GetFaqMaster = 194;
	/** 获取留言列表**/
	public final static int getCommentList = 201;
	/** 获取精彩推荐Home**/
	public final static int GetFamousHome = 188;
	/** 获取精彩推荐List**/
	public final static int GetFamousList = 190;
	/**点赞留言**/
	public final static int LikeComment = 202;
	/** 获取课程任务栏**/
	public final static int GetCourseList = 196;
	/** 获取新闻list**/
	public final static int GetNewsList = 197;
	/** 获取个人中心新闻**/
	public final static int GetNewsCollectionList = 198;
	/** 获取个人中心精彩推荐**/
	public final static int GetFamousCollectionList = 199;
	/** 获取个人中心视频**/
	public final static int GetVideoCollectionList = 200;

}
