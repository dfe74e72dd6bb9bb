/*
 * Shows the masters the user follows as a paged pull-to-refresh list. The first page loads in init
 * under GetAttentionList, a pull reloads page 1 under Pull2Refrence, and a load-more asks for the
 * page held in page under Up2Refrence. onRequestSucceed tells these apart by request code.
 * tempList holds every row shown and is what the adapter and item clicks use, while attentionList
 * holds only the latest response. A loading view with jumping dots is shown for the first load and
 * hidden 1.5 seconds after any reply.
 */
package com.qualefen.tv.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.qualefen.tv.R;
import com.qualefen.tv.entity.MasterListInfo;
import com.qualefen.tv.model.StringHashMap;
import com.qualefen.tv.network.ParamsHelper;
import com.qualefen.tv.network.RequestCodeConstant;
import com.qualefen.tv.ui.base.BaseActivity;
import com.qualefen.tv.ui.base.ViewId;
import com.qualefen.tv.ui.masterlecture.MasterDetailsActivity;
import com.qualefen.tv.ui.masterlecture.adapter.MasterAdapter;
import com.qualefen.tv.utils.SystemHelper;
import com.qualefen.tv.volley.entity.Response;
import com.qualefen.tv.widget.HeaderView;
import com.qualefen.tv.widget.jumpingbeans.JumpingBeans;
import com.qualefen.tv.widget.pulltorefresh.PullToRefreshLayout;
import com.qualefen.tv.widget.pulltorefresh.PullableListView;

import java.util.ArrayList;
import java.util.List;

public class AttentiontActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @ViewId(R.id.hvattention)
    private HeaderView hvattention;


    @ViewId(R.id.attention_listview)
    private PullableListView attention_listview;

    @ViewId(R.id.attention_pulltorefresh)
    private PullToRefreshLayout attention_pulltorefresh;
    /**
     * Placeholder views for empty data, loading and no network, toggled with isVisibility.
     */
    @ViewId
    private View nodata, loaing, network;
    @ViewId
    private TextView tv_loading;
    private JumpingBeans jumpingBeans;
    private MasterAdapter masterAdapter;
    /**
     * attentionList is replaced by each reply. tempList accumulates pages and is the list bound to
     * the adapter.
     */
    private  List<MasterListInfo> attentionList = new ArrayList<MasterListInfo>();
    private  List<MasterListInfo> tempList = new ArrayList<MasterListInfo>();
    /**
     * Next page to request on load-more. It is set to 2 after page 1 arrives and raised by one
     * after each loaded page.
     */
    private int page;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attentiont);
        init();
        initListener();

    }

    private void init() {
        hvattention.setStatusBarColor(getResources().getColor(
                R.color.max_blue));
        hvattention.setVisible(View.GONE, View.VISIBLE, View.GONE);
        hvattention.setTvtitle("我的关注");

        masterAdapter = new MasterAdapter(this);
        attention_listview.setAdapter(masterAdapter);
        attention_listview.setOnItemClickListener(this);
        // Animates dots after the loading text. onPause stops the animation.
        jumpingBeans = JumpingBeans.with(tv_loading).appendJumpingDots().build();
        getAttentionList(1);
    }

    private void initListener() {
        attention_pulltorefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A pull always asks for page 1 so the list restarts from the top.
                doPost(RequestCodeConstant.Pull2Refrence,
                        "http://www.videoapp.example/Api/User/myAttention",
                        ParamsHelper.getAttentionList(1),
                        MasterListInfo.class);

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                doPost(RequestCodeConstant.Up2Refrence,
                        "http://www.videoapp.example/Api/User/myAttention",
                        ParamsHelper.getAttentionList(page),
                        MasterListInfo.class);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume shows the no-network view when SystemHelper.CheckNetState reports false, and
        // hides the empty and loading views.
        isVisibility(network, !SystemHelper.CheckNetState());
        isVisibility(nodata, false);
        isVisibility(loaing, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        jumpingBeans.stopJumping();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 获取关注列表
     */
    private void getAttentionList(int page) {
        isVisibility(loaing, true);
        StringHashMap params = ParamsHelper.getAttentionList(page);
        doPost(RequestCodeConstant.GetAttentionList,
                "http://www.videoapp.example/Api/User/myAttention",
                params,
                MasterListInfo.class);
    }

    @Override
    public void onRequestSucceed(int requestCode, String url, Response response, Object[] objs) {
        // Hides the loading view 1.5 s after any reply, whatever the request code or result.
        loaing.postDelayed(new Runnable() {
            @Override
            public void run() {
                isVisibility(loaing, false);
            }
        }, 1500);

        switch (requestCode) {
            case RequestCodeConstant.GetAttentionList:
                // The cast assumes the data for these requests is a list of MasterListInfo. A
                // non-200 reply shows the empty view in place of the list.
                if (response.getCode() == 200) {
                    attentionList = (List<MasterListInfo>) response.getData();
                    tempList.clear();
                    tempList.addAll(attentionList);
                    masterAdapter.setData(tempList);
                    masterAdapter.notifyDataSetChanged();
                    page = 2;
                } else {
                    isVisibility(nodata, true);
                    isVisibility(attention_listview, false);
                }

                break;
            case RequestCodeConstant.Pull2Refrence://下拉刷新
                if (response.getCode() == 200) {
                    attentionList = (List<MasterListInfo>) response.getData();
                    // Refresh replaces the rows rather than appending, restores the list over the
                    // empty view and resets page to 2.
                    tempList.clear();
                    tempList.addAll(attentionList);
                    masterAdapter.setData(tempList);
                    masterAdapter.notifyDataSetChanged();
                    page = 2;
                    isVisibility(nodata, false);
                    isVisibility(attention_listview, true);
                } else {
                    isVisibility(nodata, true);
                    isVisibility(attention_listview, false);
                }
                attention_pulltorefresh.refreshFinish(0);

                break;

            case RequestCodeConstant.Up2Refrence://上拉加载
                if (response.getCode() == 200) {
                    attentionList = (List<MasterListInfo>) response.getData();
                    tempList.addAll(attentionList);
                    masterAdapter.setData(tempList);
                    masterAdapter
                            .notifyDataSetChanged();
                    // Scrolls to the first newly added row. With 10 rows already shown and 10
                    // arriving, tempList holds 20 and the selection is 20 - 10 = 10.
                    attention_listview.setSelection(tempList.size()
                            - attentionList.size());
                    attention_pulltorefresh.loadmoreFinish(0);
                    // Only a successful load advances page, so after a failed reply the next
                    // load-more asks for the same page again. For example, loading page 1 sets 2,
                    // and a successful load-more of page 2 sets 3.
                    page++;

                } else {
                    attention_pulltorefresh.loadmoreFinish(2);

                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestError(int requestCode, String url, int returncode, String message, Object[] objs) {
        loaing.postDelayed(new Runnable() {
            @Override
            public void run() {
                isVisibility(loaing, false);
            }
        }, 1500);
        // Errors end the matching pull or load-more state. An error on the first load only hides
        // the loading view.
        switch (requestCode) {
            case RequestCodeConstant.Up2Refrence:

                attention_pulltorefresh.loadmoreFinish(1);

                break;
            case RequestCodeConstant.Pull2Refrence:
                attention_pulltorefresh.refreshFinish(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, MasterDetailsActivity.class);
        // The clicked master goes to MasterDetailsActivity as the Serializable "masterListInfo"
        // extra. position is looked up in tempList because the adapter holds every loaded page.
        Bundle bundle = new Bundle();
        // 列表显示的是累计数据 tempList
        bundle.putSerializable("masterListInfo", tempList.get(position));
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
