/*
 * Shows a paged list of videos in a pull-to-refresh list and opens the video comment screen for a
 * tapped item. init sets up the header, loading dots and adapter, posts page 1, then attaches the
 * pull listener. That listener's refresh posts page 1, and its load more posts the current page
 * counter. Replies arrive in onRequestSucceed or onRequestError, which hide the loading view after
 * 1.5 s. A first load or refresh replaces tempList and load more appends to it; the adapter and
 * item clicks both read tempList. A successful first load or refresh sets page to 2, and each
 * successful load more adds one.
 */
package com.qualefen.tv.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.qualefen.tv.R;
import com.qualefen.tv.entity.Vidoinfo;
import com.qualefen.tv.model.StringHashMap;
import com.qualefen.tv.network.ParamsHelper;
import com.qualefen.tv.network.RequestCodeConstant;
import com.qualefen.tv.ui.base.BaseActivity;
import com.qualefen.tv.ui.base.ViewId;
import com.qualefen.tv.ui.commentview.VideoCommentActivity;
import com.qualefen.tv.ui.home.adapter.VideoAdapder;
import com.qualefen.tv.utils.SystemHelper;
import com.qualefen.tv.volley.entity.Response;
import com.qualefen.tv.widget.HeaderView;
import com.qualefen.tv.widget.jumpingbeans.JumpingBeans;
import com.qualefen.tv.widget.pulltorefresh.PullToRefreshLayout;
import com.qualefen.tv.widget.pulltorefresh.PullableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Request codes: GetWonderfulVideo4List is the first load, Pull2Refrence is pull-down refresh and
 * Up2Refrence is load more. Both reply handlers switch on these, so they must match the doPost calls.
 */
public class VideoActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	@ViewId
	private PullableListView video_listview;
	@ViewId
	private PullToRefreshLayout video_pulltorefresh;
	@ViewId
	private HeaderView hvvideo;
	@ViewId
	private View loading;
	@ViewId
	private TextView tv_loading;
	@ViewId
	private View network;
	@ViewId
	private View nodata;
	private JumpingBeans jumpingBeans;
	/**
	 * Next page for load more; stays 0 until a first load or refresh succeeds.
	 */
	private int page;
	private VideoAdapder videoAdapder;
	/**
	 * wvList holds only the latest reply's page; tempList gathers all shown items and backs both
	 * the adapter and onItemClick.
	 */
	private List<Vidoinfo> wvList = new ArrayList<Vidoinfo>();
	private List<Vidoinfo> tempList = new ArrayList<Vidoinfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_videoe);
		init();
	}
	protected void init() {
		// 编辑徽标栏
		hvvideo.setStatusBarColor(getResources().getColor(R.color.max_blue));
		hvvideo.setTvtitle("视频");
		hvvideo.setVisible(View.GONE, View.VISIBLE, View.GONE);

		// 编辑进度条
		jumpingBeans = JumpingBeans.with(tv_loading)
				.appendJumpingDots()
				.build();

		videoAdapder = new VideoAdapder(this);
		video_listview.setAdapter(videoAdapder);
		video_listview.setOnItemClickListener(this);
		getWonderfulVideo_List(1);

		iniListener();
	}
	private void iniListener() {
		video_pulltorefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				doPost(RequestCodeConstant.Pull2Refrence, "http://api.tvportal.example/Api/Video/showlist", 
						ParamsHelper.getWonderfulVideo_List(1), Vidoinfo.class);
			}
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				doPost(RequestCodeConstant.Up2Refrence, "http://api.tvportal.example/Api/Video/showlist", 
						ParamsHelper.getWonderfulVideo_List(page), Vidoinfo.class);
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The network view shows when CheckNetState is false, checked on every resume; nodata is
		// hidden here and is never shown elsewhere in this class.
		isVisibility(network, !SystemHelper.CheckNetState());
		isVisibility(nodata, false);
	}
	@Override
	protected void onStop() {
		super.onStop();
		jumpingBeans.stopJumping();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public void onClick(View view) {

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Intent mIntent = new Intent(this,VideoCommentActivity.class);
		Bundle bundle = new Bundle();
		// position indexes tempList directly; the whole item goes to VideoCommentActivity as the
		// Serializable extra videoInfo, with no H5 type.
		bundle.putSerializable("videoInfo", tempList.get(position));
		mIntent.putExtras(bundle);
		startActivity(mIntent);
	}
	/***
	 * 获取精彩视频列表
	 */
	private void getWonderfulVideo_List(int page) {
		// The loading view is shown only for this first load; each reply handler hides it after
		// 1500 ms.
		isVisibility(loading, true);
		StringHashMap map = ParamsHelper.getWonderfulVideo_List(page);
		doPost(RequestCodeConstant.GetWonderfulVideo4List, "http://api.tvportal.example/Api/Video/showlist", map, Vidoinfo.class);
	}
	@Override
	public void onRequestSucceed(int requestCode, String target, Response response, final Object... objects) {
		loading.postDelayed(new Runnable() {
			@Override
			public void run() {
				isVisibility(loading, false);
			}
		}, 1500);
		switch (requestCode) {
		case RequestCodeConstant.GetWonderfulVideo4List:
			if (response.getCode() == 200) {
				// Unchecked cast of the reply data; a null value would make addAll throw
				// NullPointerException.
				wvList = (List<Vidoinfo>) response.getData();
				// Refresh and first load replace the list, while load more (Up2Refrence) appends to
				// it.
				tempList.clear();
				tempList.addAll(wvList);
				videoAdapder.setData(tempList);
				videoAdapder.notifyDataSetChanged();
				// Page 1 is now shown, so the next load more requests page 2.
				page = 2;
			}
			// A non-200 first load is dropped without a toast, leaving the list and page as they
			// were.
			break;
		case RequestCodeConstant.Pull2Refrence:
			// 下拉刷新
			if (response.getCode() == 200) {
				wvList = (List<Vidoinfo>) response.getData();
				tempList.clear();
				tempList.addAll(wvList);
				videoAdapder.setData(tempList);
				videoAdapder.notifyDataSetChanged();
				page = 2;
			}
			// Runs for any response code, so the refresh indicator always closes; a non-200 reply ends as failed.
			video_pulltorefresh.refreshFinish(response.getCode() == 200 ? 0 : 1);
			break;
		case RequestCodeConstant.Up2Refrence:
			if (response.getCode() == 200) {
				wvList = (List<Vidoinfo>) response.getData();
				tempList.addAll(wvList);
				videoAdapder.setData(tempList);
				videoAdapder.notifyDataSetChanged();
				// Example: with 20 items shown and 10 arriving, the size becomes 30, so the
				// selection goes to the first new item, 30 - 10 = 20.
				video_listview.setSelection(tempList.size()-wvList.size());				
				// State 0 closes load more as a success; a non-200 reply uses 2 below, and a
				// failed request uses 1 in onRequestError.
				video_pulltorefresh.loadmoreFinish(0);
				// Incremented only on success, so a failed load more asks for the same page again.
				page++;
			} else {
				video_pulltorefresh.loadmoreFinish(2);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestError(int requestCode, String target, int returnCode, String message, Object... objects) {
		loading.postDelayed(new Runnable() {
			@Override
			public void run() {
				isVisibility(loading, false);
			}
		}, 1500);
		// GetWonderfulVideo4List has no pull state to close; only the loading view is hidden.
		switch (requestCode) {
		case RequestCodeConstant.Pull2Refrence:
			video_pulltorefresh.refreshFinish(1);
			break;
		case RequestCodeConstant.Up2Refrence:
			video_pulltorefresh.loadmoreFinish(1);
			break;
		}
	}
}
