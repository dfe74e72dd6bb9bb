/*
 * Builds the parameter map for each API call, one static factory per call, each returning a new
 * StringHashMap. Numbers are stored as text, and because the map is a TreeMap its keys come out in
 * alphabetical order, not insertion order: login yields mobilephone, then password. Some builders
 * read the current user's id and token from AccountUtil directly, so they need a logged-in user;
 * others first check isUserLogin and send the id "1000000000" when nobody is logged in.
 */
package com.qualefen.tv.network;

import com.qualefen.tv.entity.AccountCommon;
import com.qualefen.tv.entity.ViewPagerInfo;
import com.qualefen.tv.model.Constants;
import com.qualefen.tv.model.StringHashMap;
import com.qualefen.tv.utils.AccountUtil;
import com.qualefen.tv.utils.DesUtil;
import com.qualefen.tv.utils.Logger;

public class ParamsHelper {
	/**
	 * Mobile number and password are stored as given; nothing is trimmed or changed here.
	 */
	public static StringHashMap login(String mobile, String passwd) {
		StringHashMap params = new StringHashMap();
		params.put("mobilephone", mobile);
		params.put("password", passwd);
		return params;
	}

	/**
	 * Returns a new empty map on each call, so a caller can add keys without affecting other
	 * requests; the other empty builders below work the same way.
	 */
	public static StringHashMap logout() {
		StringHashMap params = new StringHashMap();
		return params;
	}

	/**
	 * The int source and appId are stored as text under platform and appId, e.g. 2 becomes "2".
	 */
	public static StringHashMap updateVersion(String ver, String channel,
			int source, int appId) {
		StringHashMap params = new StringHashMap();
		params.put("version", ver);
		params.put("channel", channel);
		params.put("platform", source);
		params.put("appId", appId);
		return params;
	}

	public static StringHashMap downLoadApk() {
		StringHashMap params = new StringHashMap();
		return params;
	}

	public static StringHashMap getViewPagerContent() {
		StringHashMap params = new StringHashMap();
		return params;
	}

	/**
	 * Reads id and trait from the given ViewPagerInfo, which must not be null.
	 */
	public static StringHashMap getVpDetial(ViewPagerInfo vpinfo) {
		StringHashMap params = new StringHashMap();
		params.put("id", vpinfo.getId());
		params.put("trait", vpinfo.getTrait());
		return params;
	}

	/**
	 * Fixed to the first page of 9 items; it takes no page argument.
	 */
	public static StringHashMap getWonderfulVideo4Home() {
		StringHashMap params = new StringHashMap();
		params.put("page", 1);
		params.put("pagesize", 9);
		return params;
	}

	/**
	 * Sends the logged-in user's id, or the text 1000000000 when isUserLogin is false, so guests
	 * can call it too; no pagesize is sent.
	 */
	public static StringHashMap getMasterLecturer4List(int page) {
		StringHashMap params = new StringHashMap();
		params.put("id", AccountUtil.getInstance().isUserLogin() ? AccountUtil
				.getInstance().getCurLoginUser().getId() : "1000000000");
		params.put("page", page);
		return params;
	}

	public static StringHashMap getFamousList(int page) {
		StringHashMap params = new StringHashMap();
		params.put("page", page);
		params.put("pagesize", 10);
		return params;
	}

	public static StringHashMap getWonderfulVideo_List(int page) {
		StringHashMap params = new StringHashMap();
		params.put("page", page);
		params.put("pagesize", 6);
		return params;
	}

	public static StringHashMap getReviewVIdeo() {
		StringHashMap params = new StringHashMap();
		return params;
	}

	public static StringHashMap getPopularList() {
		StringHashMap params = new StringHashMap();
		return params;
	}

	public static StringHashMap postGas(String ID) {
		StringHashMap params = new StringHashMap();
		params.put("id", ID);
		return params;
	}

	public static StringHashMap getWonderfulRelateVideo(String scid) {
		StringHashMap params = new StringHashMap();
		params.put("id", scid);
		return params;
	}

	/**
	 * Page size is fixed at 6; page is whatever the caller passes.
	 */
	public static StringHashMap getMasterRelateVideo(String teacher_id,
			int page) {
		StringHashMap params = new StringHashMap();
		params.put("id", teacher_id);
		params.put("page", page);
		params.put("pagesize", 6);
		return params;
	}

	/**
	 * client_type comes from Constants.Source and account_type is fixed to maxtv.
	 */
	public static StringHashMap register(String nickname, String mobile,
			String yzm, String password) {
		StringHashMap params = new StringHashMap();
		params.put("nickname", nickname);
		params.put("mobilephone", mobile);
		params.put("yzm", yzm);
		params.put("password", password);
		params.put("client_type", Constants.Source);
		params.put("account_type", "maxtv");
		return params;
	}

	/**
	 * purpose is stored as text, e.g. 1 becomes "1"; account_type is passed through.
	 */
	public static StringHashMap getValidation(String mobile, int purpose,
			String account_type) {
		StringHashMap params = new StringHashMap();
		params.put("mobilephone", mobile);
		params.put("purpose", purpose);
		params.put("account_type", account_type);
		return params;
	}

	/**
	 * Calls getCurLoginUser twice, for id and token, with no isUserLogin check, so call it only
	 * while a user is logged in.
	 */
	public static StringHashMap ModifyPwd(String oldPwd, String newPwd) {
		StringHashMap params = new StringHashMap();
		params.put("id", AccountUtil.getInstance().getCurLoginUser().getId());
		params.put("oldpassword", oldPwd);
		params.put("newpassword", newPwd);
		params.put("token", AccountUtil.getInstance().getCurLoginUser()
				.getToken());
		return params;
	}

	public static StringHashMap ModifyNickname(String nickname) {
		StringHashMap params = new StringHashMap();
		params.put("id", AccountUtil.getInstance().getCurLoginUser().getId());
		params.put("nickname", nickname);
		params.put("token", AccountUtil.getInstance().getCurLoginUser()
				.getToken());
		return params;
	}

	/**
	 * Every value is fixed and the method takes no input; room_type reuses Constants.Source.
	 */
	public static StringHashMap getLiveInfo() {
		StringHashMap params = new StringHashMap();
		params.put("id", 183);
		params.put("room_id", 1);
		params.put("room_type", Constants.Source);
		params.put("channel_type", 3);
		return params;
	}

	/**
	 * The current user goes under id and the followed teacher under t_id; no isUserLogin check is
	 * made.
	 */
	public static StringHashMap goAttention(String teach_id) {
		StringHashMap params = new StringHashMap();
		params.put("id", AccountUtil.getInstance().getCurLoginUser().getId());
		params.put("t_id", teach_id);
		return params;
	}

	/**
	 * Unlike goAttention, the user id is passed in as an int and the teacher id goes under
	 * teach_id rather than t_id.
	 */
	public static StringHashMap cancelAttention(int ID, String teach_id) {
		StringHashMap params = new StringHashMap();
		params.put("id", ID);
		params.put("teach_id", teach_id);
		return params;
	}

	/**
	 * All three values come from the caller; the user id is sent under the key id.
	 */
	public static StringHashMap videoCollection(int uid, String scid, int type) {
		StringHashMap params = new StringHashMap();
		params.put("id", uid);
		params.put("scid", scid);
		params.put("type", type);
		return params;
	}

	/**
	 * The caller's id goes under id and the current user's id under uid; isCollection below builds
	 * the same three keys.
	 */
	public static StringHashMap CommentCollection(String id, int type) {
		StringHashMap params = new StringHashMap();
		params.put("id", id);
		params.put("uid", AccountUtil.getInstance().getCurLoginUser().getId());
		params.put("type", type);
		return params;
	}

	public static StringHashMap isCollection(String id, int type) {
		StringHashMap params = new StringHashMap();
		params.put("id", id);
		params.put("uid", AccountUtil.getInstance().getCurLoginUser().getId());
		params.put("type", type);
		return params;
	}

	/**
	 * The user id goes under userid here, while updateHeadImg uses id.
	 */
	public static StringHashMap getHeadImg(int ID, String nickname,
			String token) {
		StringHashMap params = new StringHashMap();
		params.put("userid", ID);
		params.put("nickname", nickname);
		params.put("token", token);
		return params;
	}

	/**
	 * The new picture string is sent under grtx, with the id, nickname and token passed in by the
	 * caller.
	 */
	public static StringHashMap updateHeadImg(int ID, String nickname,
			String token, String headPic) {
		StringHashMap params = new StringHashMap();
		params.put("id", ID);
		params.put("nickname", nickname);
		params.put("token", token);
		params.put("grtx", headPic);
		return params;
	}

	/**
	 * Needs a logged-in user; source is set to Constants.Source.
	 */
	public static StringHashMap postFeedback(String feedBack) {
		StringHashMap params = new StringHashMap();
		params.put("id", AccountUtil.getInstance().getCurLoginUser().getId());
		params.put("source", Constants.Source);
		params.put("content", feedBack);
		return params;
	}

	public static StringHashMap getOnlineCourseHome() {
		StringHashMap params = new StringHashMap();
		return params;
	}

	/**
	 * Page size is 9 for the home screen and 6 otherwise; the id falls back to 1000000000 for
	 * guests, and device is fixed at 1.
	 */
	public static StringHashMap getOnlineCourse_List(int page, boolean isHome) {
		StringHashMap params = new StringHashMap();
		params.put("page", page);
		params.put("pagesize", isHome ? 9 : 6);
		params.put("id", AccountUtil.getInstance().isUserLogin() ? AccountUtil
				.getInstance().getCurLoginUser().getId() : "1000000000");
		params.put("device", 1);
		return params;
	}

	public static StringHashMap getCaiFuJiSong_List() {
		StringHashMap params = new StringHashMap();
		return params;
	}

	/**
	 * room_type is always the text "2", courseOrJsong is sent as channel_type, and the current
	 * user's id is read without a login check.
	 */
	public static StringHashMap pushChatRomMsg(String room_id,
			String courseOrJsong, String content) {
		StringHashMap params = new StringHashMap();
		params.put("room_id", room_id);
		params.put("room_type", "2");
		params.put("channel_type", courseOrJsong);
		params.put("id", AccountUtil.getInstance().getCurLoginUser().getId());
		params.put("content", content);
		return params;
	}

	public static StringHashMap getFortuneDelivery() {
		StringHashMap params = new StringHashMap();
		return params;
	}

	/**
	 * The appId key carries Constants.Source, not Constants.APPID.
	 */
	public static StringHashMap CheckVersion(String c_version) {
		StringHashMap params = new StringHashMap();
		params.put("c_version", c_version);
		params.put("appId", Constants.Source);
		return params;
	}

	public static StringHashMap getOperateInfo(String teacher_id, int page) {
		StringHashMap params = new StringHashMap();
		params.put("id", teacher_id);
		params.put("page", page);
		params.put("pagesize", 6);
		return params;
	}

	/**
	 * Logs the finished map, question text and registrationid included, through Logger before
	 * returning.
	 */
	public static StringHashMap sendQuestion(String teacher_id, String title,
			String content, String registrationid) {
		StringHashMap params = new StringHashMap();
		params.put("id", AccountUtil.getInstance().getCurLoginUser().getId());
		params.put("t_id", teacher_id);
		params.put("title", title);
		params.put("question", content);
		params.put("client_type", Constants.Source);
		params.put("registrationid", registrationid);
		Logger.i("params", params.toString());
		return params;
	}

	public static StringHashMap getFaqList(int page) {
		StringHashMap params = new StringHashMap();
		params.put("page", page);
		params.put("pagesize", 10);
		return params;
	}

	public static StringHashMap GetFaqMaster() {
		StringHashMap params = new StringHashMap();
		return params;
	}

	/**
	 * Uses uid, not id, for the current user, and sends no pagesize.
	 */
	public static StringHashMap getMeFaqList(int page) {
		StringHashMap params = new StringHashMap();
		params.put("uid", AccountUtil.getInstance().getCurLoginUser().getId());
		params.put("page", page);
		return params;
	}

	/**
	 * client_type is the literal "android", the same text as Constants.Source.
	 */
	public static StringHashMap getCourseList() {
		StringHashMap params = new StringHashMap();
		params.put("client_type", "android");
		return params;
	}

	/**
	 * nid is fixed at 101 and only the page varies.
	 */
	public static StringHashMap getNewsList(int page) {
		StringHashMap params = new StringHashMap();
		params.put("nid", 101);
		params.put("page", page);
		return params;
	}

	public static StringHashMap getMyOperate(int page) {
		StringHashMap params = new StringHashMap();
		params.put("id", AccountUtil.getInstance().getCurLoginUser().getId());
		params.put("page", page);
		params.put("pagesize", 6);
		return params;
	}

	/**
	 * Needs a logged-in user; type and page are stored as text.
	 */
	public static StringHashMap getCollectionList(int type, int page) {
		StringHashMap params = new StringHashMap();
		params.put("id", AccountUtil.getInstance().getCurLoginUser().getId());
		params.put("type", type);
		params.put("page", page);
		return params;
	}

	/**
	 * nid is added only when type is 0; for any other type it is left out even if given. The map
	 * is logged before it is returned.
	 */
	public static StringHashMap submitComment(String id, int type,
			String content, String nid) {
		StringHashMap params = new StringHashMap();
		params.put("id", id);
		params.put("uid", AccountUtil.getInstance().getCurLoginUser().getId());
		params.put("type", type);
		params.put("content", content);
		params.put("source", Constants.Source);
		if (type == 0) {
			params.put("nid", nid);
		}
		Logger.i("params", params.toString());
		return params;
	}

	/**
	 * Sends the type under cat rather than type, and uses the guest id 1000000000 for uid when
	 * nobody is logged in.
	 */
	public static StringHashMap getCommentList(String id, int type, int page) {
		StringHashMap params = new StringHashMap();
		params.put("id", id);
		params.put("cat", type);// 0:文章，1，视频
		params.put("page", page);
		params.put("pagesize", 5);
		params.put("uid", AccountUtil.getInstance().isUserLogin() ? AccountUtil
				.getInstance().getCurLoginUser().getId() : "1000000000");
		return params;
	}

	public static StringHashMap getAttentionList(int page) {
		StringHashMap params = new StringHashMap();
		params.put("id", AccountUtil.getInstance().getCurLoginUser().getId());
		params.put("page", page);
		return params;
	}

	/**
	 * uid is the current user; id names the comment being liked.
	 */
	public static StringHashMap LikeComment(String id) {
		StringHashMap params = new StringHashMap();
		params.put("uid", AccountUtil.getInstance().getCurLoginUser().getId());
		params.put("id", id);
		return params;
	}

	/**
	 * A null account becomes the text nophone. openid and weibo_id go through encode; when either
	 * is null or encoding fails, encode returns null and put(String, String) stores the text
	 * "null".
	 */
	public static StringHashMap AccountLogin(AccountCommon accountCommon) {
		StringHashMap params = new StringHashMap();
		params.put("nickname", accountCommon.getNickname());
		params.put("icon", accountCommon.getIcon());
		params.put("account", accountCommon.getAccount() == null ? "nophone"
				: accountCommon.getAccount());
		params.put("account_type", accountCommon.getAccount_type());
		params.put("client_type", accountCommon.getClient_type());
		params.put("regip", accountCommon.getRegip());
		params.put("logintype", accountCommon.getLogintype());
		params.put("gender", accountCommon.getGender());
		params.put("verificationCode", accountCommon.getVerificationCode());

		params.put("openid", encode(accountCommon.getOpenid()));
		params.put("weibo_id", encode(accountCommon.getWeibo_id()));
		return params;
	}

	/**
	 * Returns DesUtil's encoding of src, or null when src is null or DesUtil throws; the exception
	 * is only printed, so callers cannot tell a failure from a null input.
	 */
	private static String encode(String src) {
		if (src != null) {
			try {
				return DesUtil.encode(src);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
