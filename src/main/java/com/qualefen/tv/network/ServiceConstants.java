/*
 * Collects the server endpoint addresses the app calls, each built by appending a path to one
 * shared base address. The constants hold no logic and are only read. Most are complete request
 * addresses. Those ending in a slash are prefixes that need a trailing segment concatenated before
 * use.
 */
package com.qualefen.tv.network;

/**
 * Fields of an interface are implicitly public, static and final, so any class can read these by
 * name or by implementing the interface.
 */
public interface ServiceConstants {
	
	/**
	 * Every other address below is concatenated from this value, so changing the scheme or host
	 * here moves all endpoints at once. Each is a compile-time constant, so classes that read them
	 * inline the strings and must be recompiled to pick up a change.
	 */
	public static final String URL_NEW_BASE 		 = "https://www.videoapp.example";// 接口基础地址
	public static final String AccountLogin			 = URL_NEW_BASE + "/Api/User/thirdLogin";//账号登陆
	public static final String Login				 = URL_NEW_BASE + "/Api/User/login";//登陆接口
	public static final String Register				 = URL_NEW_BASE + "/Api/User/reg";//注册接口
	public static final String GetValidation		 = URL_NEW_BASE + "/Api/User/getVerifyCode";//获取手机验证码接口
	public static final String BindPhone			 = URL_NEW_BASE + "";//绑定手机接口
	public static final String ModifyNickname		 = URL_NEW_BASE + "/Api/User/changeNickname";//修改用户昵称接口
	public static final String ModifyPwd			 = URL_NEW_BASE + "/Api/User/changePsw";//修改用户密码接口
	public static final String getCollectionList	 = URL_NEW_BASE + "/Api/User/mycollection";//获取用户收藏列表接口
	public static final String getAttentionList		 = URL_NEW_BASE + "/Api/User/myAttention";//获取用户-关注的大师列表接口（个人中心-我的关注）
	public static final String getMeFaqList			 = URL_NEW_BASE + "/Api/Faq/faqList";//获取用户-服务室的提问列表接口
	public static final String getOperateInfo		 = URL_NEW_BASE + "/Api/Traderbay/traderbayList";//获取教学课堂、赠送课程、互动批语、交易助手的接口信息
	public static final String getMyOperate          = URL_NEW_BASE + "/Api/Traderbay/traderbayRecorder";//获取用户购买的教学课堂等的操作历史记录
	public static final String hepleAndFeedback		 = URL_NEW_BASE + "/Api/User/userAdvice";//帮助与反馈
	public static final String FortuneDelivery		 = URL_NEW_BASE + "/Api/ServiceRoom/showList";//服务室->老板见闻
	public static final String FortuneVideo_Home	 = URL_NEW_BASE + "/Api/Video/showlist";//服务室-财富视频
	public static final String GetFaqList			 = URL_NEW_BASE + "/Api/Faq/recommend";//获取FAQ列表接口
	public static final String PostFaq				 = URL_NEW_BASE + "/Api/Faq/askFaq";//用户提问FAQ问题
	public static final String MasterLecturer4List	 = URL_NEW_BASE + "/Api/TeacherPal/allTeachers";//名师列表接口
	public static final String ViewPagerContent 	 = URL_NEW_BASE + "/Api/Slideshow/getPics";// 轮播图接口
	public static final String ViewPagerDetial		 = URL_NEW_BASE + "/Api/Slideshow/picContent";// 轮播图明细接口
	public static final String CheckVersion			 = URL_NEW_BASE + "/Api/Update/check";//检查版本更新接口
	/**
	 * Ends in '/id/', so the address is complete only once an identifier is concatenated after it;
	 * the same holds for every other constant ending in '/id/'.
	 */
	public static final String Enter4Home			 = URL_NEW_BASE + "/Api/Famous/famousDetail/id/";//首页-进入名师接口
	public static final String Enter4MasterDetail	 = URL_NEW_BASE + "/Api/Famous/lastFamous/id/";//名师最新详情接口
	public static final String GetTimestamp			 = URL_NEW_BASE + "";//获取时间戳接口
	public static final String JudgeAccountISBindPhone 		 = URL_NEW_BASE + "";//判断当前账号是否绑定了手机
	public static final String MasterRelateVideo	 = URL_NEW_BASE + "/Api/Video/videoList";//名师-关联视频
	public static final String WonderfulRelateVideo	 = URL_NEW_BASE + "/Api/Video/relatedVideo";//精彩推荐视频，关联视频
	public static final String FamousList			 = URL_NEW_BASE + "/Api/Famous/allFamous";//获取名家列表
	public static final String H5_NEWS				 = URL_NEW_BASE + "/Api/News/newsContent/id/";//获取新闻H5页面
	/**
	 * Unlike the '/id/' prefixes, this address already carries its full path and needs nothing
	 * appended.
	 */
	public static final String H5_AGREEMENT			 = URL_NEW_BASE + "/Api/Help/single/nid/87";//获取user agrement的H5接口
	public static final String H5_Contact		     = URL_NEW_BASE + "/Api/Help/contactus"; //    联系我们
	public static final String PastRecord			 = URL_NEW_BASE + "/Api/TeacherPal/pastHonor/id/";//往期战绩的H5接口
	public static final String TeacherDesc			 = URL_NEW_BASE + "/Api/TeacherPal/teacherDesc/id/";//老师简介的H5接口
	public static final String OnlineCourseList 	 = URL_NEW_BASE + "/Api/Classroom/showList";// 获取名师课程列表的数据 
    public static final String LiveUrl				 = URL_NEW_BASE + "/Api/MagicCube/magicLive";// 魔方直播连接接口     
	public static final String getNewsList           = URL_NEW_BASE +  "/Api/News/getNews";//获取新闻列表页资讯接口
	public static final String goCollection          = URL_NEW_BASE + "/Api/News/collection";//新闻收藏接口
	public static final String cancleCollection      = URL_NEW_BASE + "/Api/News/delcollection";//新闻取消接口
	public static final String GetFaqMaster 	     = URL_NEW_BASE + "/Api/Faq/question";//获取FAQ问题接口
	public static final String getCommentList        = URL_NEW_BASE +  "/Api/Comment/getAllComment";//获取评论    
	public static final String likeComment           = URL_NEW_BASE +  "/Api/Comment/likeComment";//点赞评论   
	public static final String submitComment         = URL_NEW_BASE +  "/Api/Comment/addComment";//新建评论  
	public static final String goAttention           = URL_NEW_BASE +  "/Api/TeacherPal/focusTeacher";//新增关注与取消关注
	public static final String isCollection          = URL_NEW_BASE +  "/Api/Famous/isCollection";//判断是否收藏
	public static final String getCourseList         = URL_NEW_BASE +  "/Api/MagicCube/column";//获取课程名称列表
	/**
	 * Served under '/Wap/' rather than '/Api/', so this prefix points at a video page rather than
	 * a data endpoint. Like the other '/id/' constants, it takes the id appended at the end.
	 */
	public static final String videoH5               = URL_NEW_BASE + "/Wap/Video/playVideo/id/";//视频详情页面
	public static final String ChatRomSendMsg		 = URL_NEW_BASE + "/Api/Message/talk";//发送弹幕(直播室)
	
}
