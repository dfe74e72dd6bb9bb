/*
 * Video playback screen that plays the video passed in the launching intent, shows its details and
 * related videos in a list header, and pages through its comments below. onCreate attaches the
 * header and footer, then init binds the adapters and, on mobile data, may ask the user before
 * updateView starts playback and fires the network requests. Each response arrives in
 * onRequestSucceed, keyed by request code, stores its data in fields such as tempList, page or
 * currentSC, and posts a message to msgHandler, which updates the views. Paging state (page,
 * isUpLoading, isNoMore) is reset by updateView and advanced by the scroll listener and the
 * handler.
 */
package com.qualefen.tv.ui.commentview;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualefen.tv.R;
import com.qualefen.tv.entity.CommentInfo;
import com.qualefen.tv.entity.IsCollection;
import com.qualefen.tv.entity.ShareInfo;
import com.qualefen.tv.entity.Vidoinfo;
import com.qualefen.tv.model.Constants;
import com.qualefen.tv.model.StringHashMap;
import com.qualefen.tv.network.ParamsHelper;
import com.qualefen.tv.network.RequestCodeConstant;
import com.qualefen.tv.ui.base.BaseActivity;
import com.qualefen.tv.ui.base.ViewId;
import com.qualefen.tv.ui.commentview.adapter.CommentTalkAdapter;
import com.qualefen.tv.ui.commentview.adapter.VideoViewAdapter;
import com.qualefen.tv.ui.maxtvplayer.VideoPlayer;
import com.qualefen.tv.ui.me.LoginActivity;
import com.qualefen.tv.utils.AccountUtil;
import com.qualefen.tv.utils.MasterType;
import com.qualefen.tv.utils.SystemHelper;
import com.qualefen.tv.volley.entity.Response;
import com.qualefen.tv.widget.CustomTalkBar;
import com.qualefen.tv.widget.JudgmentWifiDialog;
import com.qualefen.tv.widget.NoScrollListView;
import com.qualefen.tv.widget.UMShareAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放页面
 */
public class VideoCommentActivity extends BaseActivity {

	private Message message;
	@ViewId
	private CustomTalkBar custb;
	private Vidoinfo vidoinfo;

	@ViewId
	private ListView lv_comment;
	private NoScrollListView lv_video;

	/**
	 * Holds only the batch from the latest comment response; the scroll listener requires it to be
	 * non-empty, so an empty or failed first page means no further pages are requested.
	 */
	private List<CommentInfo> commentInfoList = new ArrayList<CommentInfo>();
	/**
	 * The full comment list given to the adapter: replaced by a first-page response and extended
	 * by each later page.
	 */
	private List<CommentInfo> tempList = new ArrayList<CommentInfo>();
	private List<Vidoinfo> relateVideoInfoLists = new ArrayList<Vidoinfo>();

	private VideoPlayer player;
	@ViewId(R.id.ll_root)
	private LinearLayout ll_root;
	private boolean isFullScreen;
	private VideoViewAdapter videoViewAdapter;
	private CommentTalkAdapter commentTalkAdapter;
	private TextView palyCount, videoName, masterName, noVideoTip;
	private ImageView jobType;
	/**
	 * Next comment page to request; set to 1 by updateView and incremented after every list
	 * response, success or not.
	 */
	private int page;
	private View commentFooter, commentHerder;
	private ImageView imgProgress;
	private RotateAnimation refreshingAnimation;
	/**
	 * Guards against a second page request while one is in flight; set by the scroll listener and
	 * cleared only by the CancelFooter message.
	 */
	private boolean isUpLoading;
	/**
	 * Raw collection flag from the server; any non-zero value is treated as collected.
	 */
	private int currentSC;
	private boolean isCollection;

	@ViewId
	private View network;
	@ViewId
	private TextView tvtip;
	private JudgmentWifiDialog judgmentWifiDialog;
	/**
	 * True while the header alone fills the screen, i.e. the first visible item is the header and
	 * at most one item is visible.
	 */
	private boolean IsWebViewShow;
	private boolean isNoMore;
	/**
	 * Row view and data position of the last liked comment, kept until the like response arrives
	 * so only that row is redrawn.
	 */
	private View updateItem;
	private int updatePosition;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videocomment);
		// Header and footer are attached before init sets the adapter on lv_comment.
		initFootView();
		initHeaderView();
		init();
		initListener();
	}

	/**
	 * @return void 返回类型
	 * @Title: initHerderView
	 * @Description: 初始化listview顶部
	 */
	private void initHeaderView() {
		commentHerder = LayoutInflater.from(this).inflate(
				R.layout.widget_comment_videoview, null);
		palyCount = (TextView) commentHerder.findViewById(R.id.tvplaycount);
		videoName = (TextView) commentHerder.findViewById(R.id.tvvideoname);
		masterName = (TextView) commentHerder.findViewById(R.id.tvmastername);
		noVideoTip = (TextView) commentHerder.findViewById(R.id.tvtip);
		lv_video = (NoScrollListView) commentHerder.findViewById(R.id.lv_video);
		jobType = (ImageView) commentHerder.findViewById(R.id.imgtype);
		lv_comment.addHeaderView(commentHerder);
	}

	private void initFootView() {
		commentFooter = LayoutInflater.from(this).inflate(
				R.layout.widget_comment_footerview, null);
		imgProgress = (ImageView) commentFooter.findViewById(R.id.loading_icon);
		lv_comment.addFooterView(commentFooter);
		// Adding then removing the footer before setAdapter wraps the adapter so the footer can be
		// added again later when paging starts.
		lv_comment.removeFooterView(commentFooter);
		refreshingAnimation = (RotateAnimation) AnimationUtils.loadAnimation(
				this, R.anim.rotating);
		LinearInterpolator lir = new LinearInterpolator();
		refreshingAnimation.setInterpolator(lir);
	}

	private void initListener() {
		lv_comment.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_IDLE:
					// Fires only when the very last row is visible; because the footer is absent
					// at this point, that row is the last comment.
					if ((view.getLastVisiblePosition() == view.getCount() - 1)
							&& commentInfoList.size() != 0 && !isUpLoading
							&& !isNoMore) {
						isUpLoading = true;
						lv_comment.addFooterView(commentFooter);
						imgProgress.startAnimation(refreshingAnimation);
						// Uses the same endpoint as getCommentList but a different request code,
						// so the response is appended to tempList rather than replacing it.
						doPost(RequestCodeConstant.Up2Refrence, "http://www.videosite.example/Api/Comment/getAllComment",
								ParamsHelper.getCommentList(vidoinfo.getId(),
										1, page), CommentInfo.class);
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				IsWebViewShow = firstVisibleItem == 0 && visibleItemCount <= 1;
			}
		});
		custb.setOnCommentListener(new CustomTalkBar.CommentListener() {
			@Override
			public void switchShowView() {
				// Toggles the view: if the header fills the screen jump to the first comment (list
				// position 1), otherwise scroll back to the header.
				lv_comment.setSelection(IsWebViewShow ? 1 : 0);
			}

			@Override
			public void goCollection() {
				collection();
			}

			@Override
			public void goShared(View v) {
				try {
					// The shared link is built from the video id, with the app name as text and
					// the video cover as image.
					UMShareAgent.getInstance().oneKeyShare(
							VideoCommentActivity.this,
							v,
							new ShareInfo(vidoinfo.getTitle(), getResources()
									.getString(R.string.app_name), vidoinfo
									.getVideo_cover(), "http://www.videosite.example/Wap/Video/playVideo/id/"
									+ vidoinfo.getId() + ".html"));
				} catch (Exception e) {
					e.printStackTrace();
					toast("分享失败", "Failure");
					UMShareAgent.getInstance().exit();
				}
			}

			@Override
			public void sendComment(String comment) {
				submitComment(comment);
			}
		});

		commentTalkAdapter
				.setLikeButtonListener(new CommentTalkAdapter.LikeButtonListener() {

					@Override
					public void addLike(CommentInfo commentInfo, int position) {
						int visiblePosition = lv_comment
								.getFirstVisiblePosition();
						// Adds 1 for the header row, then subtracts the first visible position to
						// get the child index; e.g. data position 3 with first visible 2 gives
						// child 2. A negative index leaves the previous updateItem in place.
						if (position + 1 - visiblePosition >= 0) {
							// 得到要更新的item的view
							updateItem = lv_comment.getChildAt(position + 1
									- visiblePosition);
							updatePosition = position;
						}
						// The like is only sent when logged in; otherwise the login screen opens
						// and nothing is recorded.
						if (AccountUtil.getInstance().isUserLogin()) {
							StringHashMap stringHashMap = ParamsHelper
									.LikeComment(commentInfo.getId());
							doPost(RequestCodeConstant.LikeComment, "http://www.videosite.example/Api/Comment/likeComment", stringHashMap,
									null);
						} else {
							startActivity(new Intent(VideoCommentActivity.this,
									LoginActivity.class));
						}
					}

					@Override
					public void sendComment4Adapter() {
						custb.showInputView();
					}
				});
		lv_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Switching to a related video reuses this screen: updateView replays and reloads
				// everything for the new vidoinfo.
				vidoinfo = relateVideoInfoLists.get(position);
				sendMsg(Constants.upDateVideoInfo, 0);
			}
		});
	}

	private void init() {
		vidoinfo = (Vidoinfo) getIntent().getSerializableExtra("videoInfo");
		videoViewAdapter = new VideoViewAdapter(this);
		lv_video.setAdapter(videoViewAdapter);
		commentTalkAdapter = new CommentTalkAdapter(this);
		lv_comment.setAdapter(commentTalkAdapter);
		// On mobile data the user is asked once per process; Constants.IsJudgmentNetWorke is
		// static and set when they accept.
		if (SystemHelper.is2G3G4G(VideoCommentActivity.this)) {
			if (Constants.IsJudgmentNetWorke)
				updateView();
			else
				judgmentNetWorke();
		} else
			updateView();
		custb.setRootView(ll_root);
	}

	/**
	 * 更新页面
	 */
	private void updateView() {
		// Any exception here, such as a missing "videoInfo" extra leaving vidoinfo null, closes
		// the screen.
		try {
			palyCount.setText(vidoinfo.getHits() + "次播放");
			masterName.setText(vidoinfo.getNickname());
			videoName.setText(vidoinfo.getTitle());
			jobType.setImageResource(MasterType.getCurrentcOcupation(vidoinfo
					.getJob()));
			// The existing player is reused when switching videos so only one player is ever
			// created by this activity.
			if (player != null) {
				player.play(vidoinfo.getUrl());
			} else {
				player = new VideoPlayer(this);
				player.play(vidoinfo.getUrl());
			}
			getWonderfulRelateVideo(vidoinfo.getId());
			isCollection();
			// Paging restarts for the new video: page 1 and isNoMore cleared before the first-page
			// request.
			page = 1;
			isNoMore = false;
			getCommentList(page);
		} catch (Exception e) {
			finish();
			e.printStackTrace();
		}
	}

	/**
	 * 网络状态判断框
	 */
	private void judgmentNetWorke() {
		judgmentWifiDialog = new JudgmentWifiDialog(this);
		judgmentWifiDialog.show();
		judgmentWifiDialog
				.setOnListener(new JudgmentWifiDialog.onClickListener() {
					@Override
					public void OnPositive() {
						// Accepting loads the video and suppresses the prompt for later screens;
						// declining closes the screen.
						updateView();
						Constants.IsJudgmentNetWorke = true;
					}

					@Override
					public void OnNagtive() {
						judgmentWifiDialog.dismiss();
						finish();
					}
				});
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (player != null)
			player.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (player != null)
			player.onResume();
		// Shows the related-video list or the network error view depending on current
		// connectivity.
		if (SystemHelper.CheckNetState()) {
			isVisibility(lv_video, true);
			isVisibility(network, false);
		} else {
			isVisibility(lv_video, false);
			isVisibility(network, true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (player != null)
			player.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (player != null) {
			// Each configuration change with a player flips the flag, so it tracks fullscreen only
			// if every change is a fullscreen toggle.
			isFullScreen = !isFullScreen;
			player.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public void onBackPressed() {
		// Once a player exists, back is handled entirely by the player and super.onBackPressed is
		// not reached from here.
		if (player != null)
			player.onBackPressed();
		else
			super.onBackPressed();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * A wait of 0 posts the message at once; a positive wait delays it, which is used to keep the
	 * loading footer visible for 2000 ms after a comment response.
	 */
	private void sendMsg(int what, long wait) {
		message = msgHandler.obtainMessage();
		message.what = what;
		if (wait == 0)
			msgHandler.sendEmptyMessage(what);
		else {
			msgHandler.removeMessages(0);
			msgHandler.sendEmptyMessageDelayed(what, wait);
		}
	}

	/**
	 * Created on the main thread, so all view updates from network responses run there.
	 */
	private Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.upDateVideoInfo:
				if (vidoinfo != null)
					updateView();
				break;
			case Constants.CollectionSuccess:
				toast("收藏成功", "Sucess");
				custb.setCollectionImgRes(R.mipmap.collection_enable);
				isCollection = true;
				break;
			case Constants.CancelCollection:
				toast("取消收藏", "Sucess");
				custb.setCollectionImgRes(R.mipmap.collection_unable);
				isCollection = false;
				break;
			case Constants.isCollection:
				// The server's non-zero flag means collected; the icon is chosen from that
				// boolean.
				isCollection = currentSC != 0;
				custb.setCollectionImgRes(MasterType.getIsgz(isCollection));
				break;

			case Constants.getCommentSuccess:
				// The comment count shown in the talk bar is the number of comments loaded so far,
				// not a server total.
				custb.setComment(tempList.size());
				commentTalkAdapter.setDate(tempList);
				commentTalkAdapter.notifyDataSetChanged();
				page++;
				break;
			case Constants.CancelFooter:
				// Only acts when the footer is attached, so isUpLoading is cleared only after a
				// footer was shown by the scroll listener.
				if (lv_comment.getFooterViewsCount() > 0) {
					isUpLoading = false;
					commentTalkAdapter.notifyDataSetChanged();
					lv_comment.removeFooterView(commentFooter);
				}
				break;
			case Constants.LikeSuccess:
				// Redraws just the stored row rather than the whole list.
				commentTalkAdapter.updateView(updateItem, updatePosition);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * @return void 返回类型
	 * @Title: isCollection
	 * @Description: 是否收藏了视频
	 */
	private void isCollection() {
		// Skipped when logged out, so the collection icon keeps its default state.
		if (AccountUtil.getInstance().isUserLogin()) {
			StringHashMap stringHashMap = ParamsHelper.isCollection(
					vidoinfo.getId(), 2);
			doPost(RequestCodeConstant.isCollection, "http://www.videosite.example/Api/Famous/isCollection", stringHashMap,
					IsCollection.class);
		}
	}

	/**
	 * @return void 返回类型
	 * @Title: collection
	 * @Description: 收藏视频
	 */
	private void collection() {
		if (AccountUtil.getInstance().isUserLogin()) {
			StringHashMap stringHashMap = ParamsHelper.CommentCollection(
					vidoinfo.getId(), 2);
			// Sends a cancel when already collected and an add otherwise; isCollection flips only
			// after a 200 response via msgHandler.
			if (isCollection) {
				doPost(RequestCodeConstant.cancelCommentCollection, "http://www.videosite.example/Api/News/delcollection", stringHashMap, null);
			} else {
				doPost(RequestCodeConstant.goCommentCollection, "http://www.videosite.example/Api/News/collection", stringHashMap, null);
			}
		} else {
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	private void getCommentList(int page) {
		StringHashMap stringHashMap = ParamsHelper.getCommentList(
				vidoinfo.getId(), 1, page);
		doPost(RequestCodeConstant.getCommentList, "http://www.videosite.example/Api/Comment/getAllComment", stringHashMap,
				CommentInfo.class);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to the share SDK so it can complete callbacks from the share target.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 他人的精彩视频
	 * 
	 * @param id
	 */
	private void getWonderfulRelateVideo(String id) {
		StringHashMap stringHashMap = ParamsHelper.getWonderfulRelateVideo(id);
		doPost(RequestCodeConstant.GetWonderfulRelateVideo, "http://www.videosite.example/Api/Video/relatedVideo", stringHashMap, Vidoinfo.class);
	}

	/**
	 * 提交评论
	 */
	private void submitComment(String comment) {
		// Does nothing when logged out; a successful post only shows a toast and does not reload
		// the comment list.
		if (AccountUtil.getInstance().isUserLogin()) {
			StringHashMap stringHashMap = ParamsHelper.submitComment(
					vidoinfo.getId(), 1, comment, null);
			doPost(RequestCodeConstant.submitComment, "http://www.videosite.example/Api/Comment/addComment", stringHashMap, null);
		}
	}

	@Override
	public void onRequestSucceed(int requestCode, String url, Response response,
			Object[] objs) {
		switch (requestCode) {
		case RequestCodeConstant.GetWonderfulRelateVideo:
			if (response.getCode() == 200) {
				// A non-200 response hides the related list and shows the "no video" tip instead.
				relateVideoInfoLists = (List<Vidoinfo>) response.getData();
				videoViewAdapter.setDate(relateVideoInfoLists);
				videoViewAdapter.notifyDataSetChanged();
				isVisibility(noVideoTip, false);
				isVisibility(lv_video, true);
			} else {
				isVisibility(noVideoTip, true);
				isVisibility(lv_video, false);
			}
			break;

		case RequestCodeConstant.goCommentCollection:
			if (response.getCode() == 200) {
				sendMsg(Constants.CollectionSuccess, 0);
			} else {
				toast(response.getMessage(), "Failure");
			}
			break;

		case RequestCodeConstant.cancelCommentCollection:
			if (response.getCode() == 200) {
				sendMsg(Constants.CancelCollection, 0);
			} else {
				toast(response.getMessage(), "Failure");
			}
			break;

		case RequestCodeConstant.isCollection:
			if (response.getCode() == 200) {
				// The local variable shadows the boolean field; only the raw flag is stored here
				// and the handler derives the field from it.
				IsCollection isCollection = (IsCollection) response.getData();
				currentSC = isCollection.getIs_collection();
				sendMsg(Constants.isCollection, 0);
			}
			break;
		case RequestCodeConstant.getCommentList:
			// The first page replaces the list: tempList is cleared even when the response fails,
			// leaving an empty list.
			tempList.clear();
			if (response.getCode() == 200) {
				commentInfoList = (List<CommentInfo>) response.getData();
				tempList.addAll(commentInfoList);
			}
			sendMsg(Constants.getCommentSuccess, 0);
			sendMsg(Constants.CancelFooter, 2000);
			break;
		case RequestCodeConstant.Up2Refrence:
			if (response.getCode() == 200) {
				commentInfoList = (List<CommentInfo>) response.getData();
				tempList.addAll(commentInfoList);
			} else {
				// A non-200 page response stops further paging until updateView resets isNoMore.
				isNoMore = true;
				toast(response.getMessage(), "Warning");
			}
			sendMsg(Constants.getCommentSuccess, 0);
			sendMsg(Constants.CancelFooter, 2000);
			break;
		case RequestCodeConstant.submitComment:
			if (response.getCode() == 200) {
				toast(response.getMessage(), "Sucess");
			} else if (response.getCode() == 301
					|| response.getCode() == 302) {
				toast(response.getMessage(), "Warning");
			} else {
				toast(response.getMessage(), "Failure");
			}
			break;
		case RequestCodeConstant.LikeComment:
			if (response.getCode() == 200) {
				sendMsg(Constants.LikeSuccess, 0);
				toast(response.getMessage(), "Sucess");
			} else {
				toast(response.getMessage(), "Warning");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestError(int requestCode, String url, int code,
			String message, Object[] objs) {
		// Only a failed page request is handled: the footer is removed at once and isUpLoading
		// cleared so scrolling to the end retries the same page.
		if (requestCode == RequestCodeConstant.Up2Refrence)
			sendMsg(Constants.CancelFooter, 0);
	}
}
