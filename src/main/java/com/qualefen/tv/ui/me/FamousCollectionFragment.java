/*
 * Lists the user's collected famous items in a pull-to-refresh list backed by tempList, the list
 * handed to FamousAdapter. The initial load and each pull-down refresh fetch page 1 and replace
 * the contents; each pull-up load-more fetches the page held in page and appends. page is set to 2
 * after a first-page success and advances by one after each successful append, so pages are
 * requested in order. Replies arrive in onRequestSucceed keyed by request code, and tapping a row
 * opens WebCommentActivity with that item.
 */
package com.qualefen.tv.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.qualefen.tv.R;
import com.qualefen.tv.entity.FamousInfo;
import com.qualefen.tv.model.Constants;
import com.qualefen.tv.model.StringHashMap;
import com.qualefen.tv.network.ParamsHelper;
import com.qualefen.tv.network.RequestCodeConstant;
import com.qualefen.tv.ui.base.BaseFragment;
import com.qualefen.tv.ui.base.ViewId;
import com.qualefen.tv.ui.commentview.WebCommentActivity;
import com.qualefen.tv.ui.masterlecture.adapter.FamousAdapter;
import com.qualefen.tv.utils.SystemHelper;
import com.qualefen.tv.volley.entity.Response;
import com.qualefen.tv.widget.pulltorefresh.PullToRefreshLayout;
import com.qualefen.tv.widget.pulltorefresh.PullableListView;

import java.util.ArrayList;
import java.util.List;

/**
 *         名家收藏
 */
public class FamousCollectionFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @ViewId(R.id.collection_listview)
    private PullableListView collection_listview;

    @ViewId
    private View network, nodata;

    private FamousAdapter famousAdapter;
    /**
     * Next page to request on load-more; 0 until a first-page reply succeeds, then 2, 3 and so on.
     */
    private int page;
    @ViewId(R.id.collection_pulltorefresh)
    PullToRefreshLayout collection_pulltorefresh;
    /**
     * Last batch received from the server; replaced on every successful reply.
     */
    private List<FamousInfo> famousList = new ArrayList<>();
    /**
     * Accumulated rows; the adapter is given this list, and row clicks index into it.
     */
    private List<FamousInfo> tempList = new ArrayList<>();

    @Override
    protected void initUI() {
        getFamousCollectionList(1, 1);
        famousAdapter = new FamousAdapter(getActivity());
        collection_listview.setAdapter(famousAdapter);
        collection_listview.setOnItemClickListener(this);
        initListener();
    }

    private void initListener() {
        collection_pulltorefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Refresh always asks for page 1 again, and its reply replaces the list.
                doPost(RequestCodeConstant.Pull2Refrence, "http://www.mediasite.example/Api/User/mycollection", ParamsHelper.getCollectionList(1, 1), FamousInfo.class);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Requests the current page value; page advances only when the reply succeeds, so
                // a failed load-more asks for the same page next time.
                doPost(RequestCodeConstant.Up2Refrence, "http://www.mediasite.example/Api/User/mycollection", ParamsHelper.getCollectionList(1, page), FamousInfo.class);
            }
        });
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Shows the network view only when the check reports no connection, and hides the empty
        // view on every resume.
        isVisibility(network, !SystemHelper.CheckNetState());
        isVisibility(nodata, false);
    }

    @Override
    protected int loadRootView() {
        return R.layout.fragment_collection;
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Every list request in this fragment passes type 1.
     */
    private void getFamousCollectionList(int type, int page) {
        StringHashMap params = ParamsHelper.getCollectionList(type, page);
        doPost(RequestCodeConstant.GetFamousCollectionList, "http://www.mediasite.example/Api/User/mycollection", params, FamousInfo.class);
    }

    @Override
    public void onRequestSucceed(int requestCode, String url, Response response, Object[] objs) {
        switch (requestCode) {
            case RequestCodeConstant.GetFamousCollectionList:
                if (response.getCode() == 200) {
                    // The unchecked cast depends on doPost having parsed the items as FamousInfo.
                    famousList = (List<FamousInfo>) response.getData();
                    tempList.clear();
                    tempList.addAll(famousList);
                    famousAdapter.setData(tempList);
                    famousAdapter.notifyDataSetChanged();
                    // The next load-more will ask for page 2.
                    page = 2;
                } else {
                    // A non-200 reply on the first load swaps the list for the empty view; a later
                    // successful refresh swaps them back.
                    isVisibility(nodata, true);
                    isVisibility(collection_listview, false);
                }
                break;
            case RequestCodeConstant.Pull2Refrence:
                if (response.getCode() == 200) {
                    famousList = (List<FamousInfo>) response.getData();
                    tempList.clear();
                    tempList.addAll(famousList);
                    famousAdapter.setData(tempList);
                    famousAdapter.notifyDataSetChanged();
                    page = 2;
                    isVisibility(nodata, false);
                    isVisibility(collection_listview, true);
                } else {
                    isVisibility(nodata, true);
                    isVisibility(collection_listview, false);
                }
                // Ends the pull animation with status 0 for any reply the server returned, non-200
                // included; transport errors end it with 1 in onRequestError.
                collection_pulltorefresh.refreshFinish(0);

                break;

            case RequestCodeConstant.Up2Refrence:
                if (response.getCode() == 200) {
                    famousList = (List<FamousInfo>) response.getData();
                    // Appends instead of replacing, so rows from earlier pages stay.
                    tempList.addAll(famousList);
                    famousAdapter.setData(tempList);
                    famousAdapter.notifyDataSetChanged();
                    // Scrolls to the first new row: 10 rows held plus 10 received gives 20 - 10 =
                    // 10, the index of the first appended item.
                    collection_listview.setSelection(tempList.size() - famousList.size());
                    collection_pulltorefresh.loadmoreFinish(0);
                    page++;
                } else {
                    // A non-200 reply ends load-more with status 2 and leaves page unchanged.
                    collection_pulltorefresh.loadmoreFinish(2);
                }
                break;
        }
    }


    @Override
    public void onRequestError(int requestCode, String url, int returncode, String message, Object[] objs) {
        // Errors on the first load match no case here, so the list stays as it was.
        switch (requestCode) {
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
        // position indexes tempList, the same list the adapter displays.
        bundle.putSerializable("famousInfo", tempList.get(position));
        bundle.putInt("H5_TYPE", Constants.FAMOUS_HOME);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
