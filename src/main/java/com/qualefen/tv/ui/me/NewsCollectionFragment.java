/*
 * Shows the user's collected NewsInfo items, requested through ParamsHelper.getCollectionList with
 * 3 as its first argument, in a pull-to-refresh list. Tapping an item opens it in
 * WebCommentActivity. The first load and a pull-to-refresh replace tempList and set page to 2; a
 * load-more appends to tempList and increments page. tempList backs the adapter, so onItemClick
 * positions index straight into it. On each fragment resume the network hint follows
 * SystemHelper.CheckNetState.
 */
package com.qualefen.tv.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.qualefen.tv.R;
import com.qualefen.tv.entity.NewsInfo;
import com.qualefen.tv.model.Constants;
import com.qualefen.tv.model.StringHashMap;
import com.qualefen.tv.network.ParamsHelper;
import com.qualefen.tv.network.RequestCodeConstant;
import com.qualefen.tv.ui.base.BaseFragment;
import com.qualefen.tv.ui.base.ViewId;
import com.qualefen.tv.ui.commentview.WebCommentActivity;
import com.qualefen.tv.ui.home.adapter.NewsAdapter;
import com.qualefen.tv.utils.SystemHelper;
import com.qualefen.tv.volley.entity.Response;
import com.qualefen.tv.widget.pulltorefresh.PullToRefreshLayout;
import com.qualefen.tv.widget.pulltorefresh.PullableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 说明：资讯收藏
 */

public class NewsCollectionFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    @ViewId(R.id.collection_listview)
    private PullableListView collection_listview;
    @ViewId(R.id.collection_pulltorefresh)
    PullToRefreshLayout collection_pulltorefresh;
    @ViewId
    private View nodata;
    @ViewId
    private View network;
    /**
     * Holds only the most recent page received; tempList accumulates all pages.
     */
    private List<NewsInfo> newsList = new ArrayList<>();
    private List<NewsInfo> tempList = new ArrayList<>();
    private NewsAdapter newsAdapter;
    /**
     * The next page for load-more. It is 0 until the first or refresh load succeeds and sets it to
     * 2.
     */
    private int page;

    @Override
    protected void initUI() {
        newsAdapter = new NewsAdapter(getActivity());
        collection_listview.setAdapter(newsAdapter);
        collection_listview.setOnItemClickListener(this);
        // Sends the initial request under GetNewsCollectionList before the pull listener is
        // attached.
        getNewsCollectionList(1);
        initListener();
    }

    private void initListener() {
        collection_pulltorefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Refresh always requests page 1 and, on success, replaces the list.
                doPost(RequestCodeConstant.Pull2Refrence, "http://www.media-host.example/Api/User/mycollection", ParamsHelper.getCollectionList(3, 1), NewsInfo.class);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Load-more requests the page held in page; a success appends the result and
                // advances page.
                doPost(RequestCodeConstant.Up2Refrence, "http://www.media-host.example/Api/User/mycollection", ParamsHelper.getCollectionList(3, page), NewsInfo.class);
            }
        });
    }

    @Override
    protected int loadRootView() {
        return R.layout.fragment_collection;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // The network view shows when CheckNetState returns false. The empty view is hidden on
        // every resume, even if the last load made it visible.
        isVisibility(network, !SystemHelper.CheckNetState());
        isVisibility(nodata, false);
    }

    /**
     * 说明：资讯收藏
     */
    private void getNewsCollectionList(int page) {
        StringHashMap stringHashMap = ParamsHelper.getCollectionList(3, page);
        doPost(RequestCodeConstant.GetNewsCollectionList, "http://www.media-host.example/Api/User/mycollection",
                stringHashMap, NewsInfo.class);
    }

    @Override
    public void onRequestSucceed(int what, String url, Response response, Object[] returnAttach) {
        switch (what) {
            case RequestCodeConstant.GetNewsCollectionList:
                // Success on the first load replaces the whole list and points load-more at page
                // 2.
                if (response.getCode() == 200) {
                    newsList = (List<NewsInfo>) response.getData();
                    tempList.clear();
                    tempList.addAll(newsList);
                    newsAdapter.setData(tempList);
                    newsAdapter.notifyDataSetChanged();
                    page = 2;
                } else {
                    // A non-200 response hides the list and shows the empty view.
                    isVisibility(nodata, true);
                    isVisibility(collection_listview, false);
                }
                break;
            case RequestCodeConstant.Pull2Refrence:
                if (response.getCode() == 200) {
                    newsList = (List<NewsInfo>) response.getData();
                    tempList.clear();
                    tempList.addAll(newsList);
                    newsAdapter.setData(tempList);
                    newsAdapter.notifyDataSetChanged();
                    page = 2;
                } else {
                    isVisibility(nodata, true);
                    isVisibility(collection_listview, false);
                }
                // State 0 closes the refresh whether or not the code was 200; request errors close
                // it with 1.
                collection_pulltorefresh.refreshFinish(0);
                break;
            case RequestCodeConstant.Up2Refrence:
                if (response.getCode() == 200) {
                    newsList = (List<NewsInfo>) response.getData();
                    tempList.addAll(newsList);
                    newsAdapter.setData(tempList);
                    newsAdapter.notifyDataSetChanged();
                    // Scrolls to the first appended row. For example, 15 old rows plus 5 new ones
                    // gives 20 - 5 = 15.
                    collection_listview.setSelection(tempList.size() - newsList.size());
                    collection_pulltorefresh.loadmoreFinish(0);
                    page++;
                } else {
                    // A non-200 load-more closes with state 2 and leaves page unchanged.
                    collection_pulltorefresh.loadmoreFinish(2);
                }
                break;
        }
    }

    @Override
    public void onRequestError(int what, String url, int status, String error, Object[] returnAttach) {
        // Only the pull requests have an indicator to stop; a failed first load falls through with
        // no action.
        switch (what) {
            case RequestCodeConstant.Pull2Refrence:
                collection_pulltorefresh.refreshFinish(1);
                break;
            case RequestCodeConstant.Up2Refrence:
                collection_pulltorefresh.loadmoreFinish(1);
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), WebCommentActivity.class);
        Bundle bundle = new Bundle();
        // The NewsInfo at the tapped position is passed whole as a Serializable extra under
        // "newsInfo", tagged with H5_TYPE set to Constants.H5_NEWS.
        bundle.putSerializable("newsInfo", tempList.get(position));
        bundle.putInt("H5_TYPE", Constants.H5_NEWS);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
