/*
 * Shows a pull-to-refresh, paged list of FamousInfo entries fetched from one endpoint, and opens a
 * web page for a tapped entry. Three request codes share that endpoint. The first load and a
 * pull-down refresh both fetch page 1 and replace tempList, while load-more fetches the page held
 * in page and appends to tempList. tempList is both the adapter's data and the source for item
 * clicks. page holds the next page to fetch and changes only on successful replies.
 */
package com.qualefen.tv.ui.masterlecture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.qualefen.tv.R;
import com.qualefen.tv.entity.FamousInfo;
import com.qualefen.tv.model.Constants;
import com.qualefen.tv.model.StringHashMap;
import com.qualefen.tv.network.ParamsHelper;
import com.qualefen.tv.network.RequestCodeConstant;
import com.qualefen.tv.ui.base.BaseActivity;
import com.qualefen.tv.ui.base.ViewId;
import com.qualefen.tv.ui.commentview.WebCommentActivity;
import com.qualefen.tv.ui.masterlecture.adapter.FamousAdapter;
import com.qualefen.tv.utils.SystemHelper;
import com.qualefen.tv.volley.entity.Response;
import com.qualefen.tv.widget.HeaderView;
import com.qualefen.tv.widget.jumpingbeans.JumpingBeans;
import com.qualefen.tv.widget.pulltorefresh.PullToRefreshLayout;
import com.qualefen.tv.widget.pulltorefresh.PullableListView;

import java.util.ArrayList;
import java.util.List;

public class MasterCommentActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @ViewId
    private HeaderView hvcomment;
    @ViewId
    private PullToRefreshLayout comment_pulltorefresh;
    @ViewId
    private PullableListView comment_listview;
    @ViewId
    private View loading;
    @ViewId
    private View network;
    @ViewId
    private View nodata;
    @ViewId
    private TextView tv_loading;

    private FamousAdapter famousAdapter;
    private JumpingBeans jumpingBeans;
    /**
     * Holds only the most recent reply's items; tempList is the one that accumulates every loaded
     * page.
     */
    private List<FamousInfo> famousInfoList = new ArrayList<>();
    private List<FamousInfo> tempList = new ArrayList<>();
    /**
     * The next page for load-more; it defaults to 0 and is set to 2 by a successful first load or
     * refresh.
     */
    private int page;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conmment);
        init();
        initListener();
    }

    private void init() {
        hvcomment.setStatusBarColor(getResources().getColor(R.color.max_blue));
        hvcomment.setTvtitle("名家看市");
        hvcomment.setVisible(View.GONE, View.VISIBLE, View.GONE);

        // Adds animated dots to the loading label; onStop stops them.
        jumpingBeans = JumpingBeans.with(tv_loading)
                .appendJumpingDots()
                .build();

        famousAdapter = new FamousAdapter(this);
        comment_listview.setAdapter(famousAdapter);
        comment_listview.setOnItemClickListener(this);
        // The first load fetches page 1 and shows the loading view while it waits.
        getFamousList(1);
    }

    private void initListener() {
        comment_pulltorefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A refresh always asks for page 1 and, unlike getFamousList, does not show the
                // loading view itself.
                doPost(RequestCodeConstant.Pull2Refrence, "http://www.media.example/Api/Famous/allFamous", ParamsHelper.getFamousList(1), FamousInfo.class);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Load-more uses the current page value. After the first load page is 2, so page 2
                // is requested, and a successful reply moves page to 3.
                doPost(RequestCodeConstant.Up2Refrence, "http://www.media.example/Api/Famous/allFamous", ParamsHelper.getFamousList(page), FamousInfo.class);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the network notice only when there is no connection, and hides the no-data view on
        // every resume.
        isVisibility(network, !SystemHelper.CheckNetState());
        isVisibility(nodata, false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        jumpingBeans.stopJumping();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, WebCommentActivity.class);
        Bundle bundle = new Bundle();
        // position indexes tempList, the same list given to the adapter, so the tapped row's entry
        // is passed on together with the FAMOUS_HOME page type.
        bundle.putSerializable("famousInfo", tempList.get(position));
        bundle.putInt("H5_TYPE", Constants.FAMOUS_HOME);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 名家看市列表
     */
    private void getFamousList(int page) {
        isVisibility(loading, true);
        StringHashMap params = ParamsHelper.getFamousList(page);
        doPost(RequestCodeConstant.GetFamousList, "http://www.media.example/Api/Famous/allFamous", params, FamousInfo.class);
    }

    @Override
    public void onRequestSucceed(final int requestCode, String url, Response response, Object[] objs) {
        // On every successful reply, whatever its code, the loading view is hidden after a 1500 ms
        // delay posted to that view.
        loading.postDelayed(new Runnable() {
            @Override
            public void run() {
                isVisibility(loading, false);
            }
        }, 1500);


        switch (requestCode) {
            case RequestCodeConstant.GetFamousList:
                if (response.getCode() == 200) {
                    // A successful first load replaces all rows with page 1 and sets page to 2;
                    // any other code shows the no-data view and hides the list.
                    famousInfoList = (List<FamousInfo>) response.getData();
                    tempList.clear();
                    tempList.addAll(famousInfoList);
                    famousAdapter.setData(tempList);
                    famousAdapter.notifyDataSetChanged();
                    page = 2;
                } else {
                    isVisibility(nodata, true);
                    isVisibility(comment_listview, false);
                }
                break;

            case RequestCodeConstant.Pull2Refrence:
                if (response.getCode() == 200) {
                    famousInfoList = (List<FamousInfo>) response.getData();
                    tempList.clear();
                    tempList.addAll(famousInfoList);
                    famousAdapter.setData(tempList);
                    famousAdapter.notifyDataSetChanged();
                    page = 2;
                    // Unlike the first load, a successful refresh also shows the list again and
                    // hides the no-data view, which recovers from an earlier empty or failed
                    // state.
                    isVisibility(nodata, false);
                    isVisibility(comment_listview, true);
                } else {
                    isVisibility(nodata, true);
                    isVisibility(comment_listview, false);
                }
                // The refresh indicator is finished with 0 on both branches of a successful reply.
                comment_pulltorefresh.refreshFinish(0);
                break;

            case RequestCodeConstant.Up2Refrence:
                if (response.getCode() == 200) {
                    famousInfoList = (List<FamousInfo>) response.getData();
                    // Load-more appends without clearing, so rows from earlier pages stay in
                    // place.
                    tempList.addAll(famousInfoList);
                    famousAdapter.setData(tempList);
                    famousAdapter.notifyDataSetChanged();
                    // Example: 20 rows plus 10 new gives 30 rows, and the selection goes to the first
                    // new row, 30 - 10 = 20.
                    comment_listview.setSelection(tempList.size() - famousInfoList.size());
                    comment_pulltorefresh.loadmoreFinish(0);
                    // page advances only here, so after a failed load-more the next attempt asks
                    // for the same page again.
                    page++;
                } else {
                    // Any code other than 200 finishes load-more with 2 and leaves both the rows
                    // and page unchanged.
                    comment_pulltorefresh.loadmoreFinish(2);
                }

                break;
        }
    }

    @Override
    public void onRequestError(int requestCode, String url, int returncode, String message, Object[] objs) {
        switch (requestCode) {
            case RequestCodeConstant.GetFamousList:
                // A failed first load hides the loading view at once and shows the error message.
                // A failed refresh or load-more only finishes its indicator, passing 1.
                isVisibility(loading, false);
                toast(message, "Failure");
                break;

            case RequestCodeConstant.Pull2Refrence:
                comment_pulltorefresh.refreshFinish(1);
                break;

            case RequestCodeConstant.Up2Refrence:
                comment_pulltorefresh.loadmoreFinish(1);
                break;

        }
    }
}
