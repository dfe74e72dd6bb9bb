/*
 * Shows a paged list of news items in a pull-to-refresh list and opens the comment screen for a
 * tapped item. onCreate sets up the header and adapter and posts the first page. Pull-down posts
 * page 1 again, and pull-up posts the current page counter. Every reply arrives in
 * onRequestSucceed or onRequestError, which hide the loading view after 1.5 s and then either
 * replace or extend tempList, the list the adapter draws and clicks index into. The page field is
 * shared state: a successful first load or refresh resets it to 2, and each successful load more
 * advances it by one.
 */
package com.qualefen.tv.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.qualefen.tv.R;
import com.qualefen.tv.entity.NewsInfo;
import com.qualefen.tv.model.Constants;
import com.qualefen.tv.model.StringHashMap;
import com.qualefen.tv.network.ParamsHelper;
import com.qualefen.tv.network.RequestCodeConstant;
import com.qualefen.tv.ui.base.BaseActivity;
import com.qualefen.tv.ui.base.ViewId;
import com.qualefen.tv.ui.commentview.WebCommentActivity;
import com.qualefen.tv.ui.home.adapter.NewsAdapter;
import com.qualefen.tv.utils.SystemHelper;
import com.qualefen.tv.volley.entity.Response;
import com.qualefen.tv.widget.HeaderView;
import com.qualefen.tv.widget.jumpingbeans.JumpingBeans;
import com.qualefen.tv.widget.pulltorefresh.PullToRefreshLayout;
import com.qualefen.tv.widget.pulltorefresh.PullableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Request codes: GetNewsList is the first load, Pull2Refrence is pull-down refresh and Up2Refrence
 * is load more.
 * onRequestSucceed and onRequestError switch on these, so they must match the doPost calls.
 */
public class NewsListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	@ViewId(value = R.id.hvnews)
	HeaderView hvnews;
	@ViewId
	View loading;
	@ViewId
	View network;
	@ViewId
	View nodata;
	@ViewId(value = R.id.news_listview)
	PullableListView news_listview;
	@ViewId(value = R.id.news_pulltorefresh)
	PullToRefreshLayout news_pulltorefresh;

	/**
	 * newsList holds only the page from the latest reply, while tempList gathers every shown item
	 * and is the list given to the adapter.
	 */
	private NewsAdapter newsAdapter;
	private List<NewsInfo> newsList = new ArrayList<NewsInfo>();
	private List<NewsInfo> tempList = new ArrayList<NewsInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		init();
		initListener();
	}
	private void init() {
		hvnews.setStatusBarColor(getResources().getColor(R.color.max_blue));
		hvnews.setTvtitle("今日资讯");
		hvnews.setVisible(View.GONE, View.VISIBLE, View.GONE);

		newsAdapter = new NewsAdapter(this);
		news_listview.setAdapter(newsAdapter);
		news_listview.setOnItemClickListener(this);
		// onStop calls stopJumping on this object, so it must be assigned here before the activity
		// can stop.
		jumpingBeans = JumpingBeans.with(tv_loading)
				.appendJumpingDots()
				.build();
		// 初始页数为1
		getNewsList(1);
	}
	private void initListener() {
		news_pulltorefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// 刷新时初始页数为1
				doPost(RequestCodeConstant.Pull2Refrence, "http://api.tvportal.example/Api/News/getNews", ParamsHelper.getNewsList(1), NewsInfo.class);
			}
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// 获取更多时为下一页
				doPost(RequestCodeConstant.Up2Refrence, "http://api.tvportal.example/Api/News/getNews", ParamsHelper.getNewsList(page), NewsInfo.class);
			}
		});
	}
	@ViewId
	private TextView tv_loading;
	private JumpingBeans jumpingBeans;
	@Override
	protected void onResume() {
		super.onResume();
		// The network view shows whenever CheckNetState returns false, checked again on each
		// resume; nodata is hidden at the same time.
		isVisibility(network, !SystemHelper.CheckNetState());
		isVisibility(nodata, false);
	}
	@Override
	protected void onStop() {
		super.onStop();
		jumpingBeans.stopJumping();
	}
	/**
	 * 获取今日资讯
	 */
	private void getNewsList(int page) {
		// The loading view stays up until a reply arrives; both reply handlers hide it 1500 ms
		// later.
		isVisibility(loading, true);
		StringHashMap map = ParamsHelper.getNewsList(page);
		doPost(RequestCodeConstant.GetNewsList, "http://api.tvportal.example/Api/News/getNews", map, NewsInfo.class);
	}

	@Override
	public void onClick(View view) {
	}
	@Override
	public void onRequestSucceed(int requestCode, String target, Response response, final Object... objects) {
		// The delayed hide runs for every request code, including refresh and load more, which
		// never showed the view.
		loading.postDelayed(new Runnable() {
			@Override
			public void run() {
				isVisibility(loading, false);
			}
		}, 1500);
		switch (requestCode) {
		case RequestCodeConstant.GetNewsList:
			if (response.getCode() == 200) {
				isVisibility(nodata, false);
				// Unchecked cast of the reply data; a null value here would make addAll below
				// throw NullPointerException.
				newsList = (List<NewsInfo>) response.getData();
				// Refresh replaces the whole list, while load more (Up2Refrence) appends to it.
				tempList.clear();
				tempList.addAll(newsList);
				newsAdapter.setData(tempList);
				newsAdapter.notifyDataSetChanged();
				// Page 1 has just been shown, so the next load more asks for page 2.
				page = 2;
			} else {
				// On a non-200 first load the list stays as it was and only a toast appears.
				toast(response.getMessage(), "Warning");
			}
			break;
		case RequestCodeConstant.Pull2Refrence:
			if (response.getCode() == 200) {
				isVisibility(nodata, false);
				newsList = (List<NewsInfo>) response.getData();
				tempList.clear();
				tempList.addAll(newsList);
				newsAdapter.setData(tempList);
				newsAdapter.notifyDataSetChanged();
				page = 2;
			} else {
				toast(response.getMessage(), "Warning");
			}
			// Called for any response code, so the refresh indicator closes with state 0 even when
			// the reply was not 200.
			news_pulltorefresh.refreshFinish(0);
			break;
		case RequestCodeConstant.Up2Refrence:
			if (response.getCode() == 200) {
				isVisibility(nodata, false);
				newsList = (List<NewsInfo>) response.getData();
				tempList.addAll(newsList);
				newsAdapter.setData(tempList);
				newsAdapter.notifyDataSetChanged();
				// Example: with 20 items shown and 10 arriving, the size becomes 30, so the
				// selection goes to the first new item, 30 - 10 = 20.
				news_listview.setSelection(tempList.size()-newsList.size());				
				// Advances only when the append succeeded, so a failed load more asks for the same
				// page again.
				page++;
				news_pulltorefresh.loadmoreFinish(0);
			} else {
				// A non-200 reply closes load more with state 2, while a failed request closes it
				// with state 1 in onRequestError.
				news_pulltorefresh.loadmoreFinish(2);
			}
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
		// GetNewsList has no pull state to close; only the loading view is hidden.
		if (requestCode == RequestCodeConstant.Up2Refrence) {
			news_pulltorefresh.loadmoreFinish(1);
		} else if (requestCode == RequestCodeConstant.Pull2Refrence) {
			news_pulltorefresh.refreshFinish(1);
		}
	}
	private int page;

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// 打开评论界面
		Intent mIntent = new Intent(NewsListActivity.this, WebCommentActivity.class);
		// position is used directly as an index into tempList, the list the adapter was given; the
		// whole item goes as the Serializable extra newsInfo along with the H5_NEWS type.
		Bundle mBundle = new Bundle();  
        mBundle.putSerializable("newsInfo", tempList.get(position));
        mBundle.putInt("H5_TYPE", Constants.H5_NEWS);
        mIntent.putExtras(mBundle);
        startActivity(mIntent);
	}
}
