/*
 * Shows a paged list of videos for one master passed in through the intent: page 1 loads on
 * create, a pull down replaces the list, and a pull up appends the next page. All three requests
 * go through doPost to the same endpoint and are told apart by request code in onRequestSucceed
 * and onRequestError. tempList is both the list the adapter shows and the list onItemClick
 * indexes. page holds the next page number to fetch, and it only becomes meaningful after a first
 * load or a refresh succeeds. Tapping a row opens the comment screen for that video.
 */
package com.qualefen.tv.ui.masterlecture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.qualefen.tv.R;
import com.qualefen.tv.entity.MasterListInfo;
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
 * 大师的课详情中的相关视频界面
 */
public class RelatedVideoActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @ViewId
    private HeaderView hvvideo;
    @ViewId
    private TextView tv_loading;
    @ViewId
    private PullableListView video_listview;
    @ViewId
    private PullToRefreshLayout video_pulltorefresh;
    @ViewId
    private View loading, nodata, network;
    private VideoAdapder relateVideoAdapter;
    /**
     * Holds only the rows from the latest reply; tempList accumulates what the adapter shows, so
     * rows appended on load-more stay even after rvlist is reassigned.
     */
    private List<Vidoinfo> rvlist = new ArrayList<Vidoinfo>();
    private List<Vidoinfo> tempList = new ArrayList<Vidoinfo>();
    private JumpingBeans jumpingBeans;
    private MasterListInfo masterInfo;
    /**
     * Next page for load-more. It starts at 0 until a page-1 load succeeds and sets it to 2, and
     * each successful append then adds one.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_videoe);
        init();
        initListener();
    }

    private void init() {
        hvvideo.setStatusBarColor(getResources().getColor(R.color.max_blue));
        hvvideo.setTvtitle("相关视频");
        hvvideo.setVisible(View.GONE, View.VISIBLE, View.GONE);
        // The intent must carry a MasterListInfo under "masterListInfo", because
        // getMasterRelateVideo below and both pull handlers call masterInfo.getId().
        masterInfo = (MasterListInfo) getIntent().getSerializableExtra("masterListInfo");
        //跳动的点
        jumpingBeans = JumpingBeans.with(tv_loading).appendJumpingDots().build();
        relateVideoAdapter = new VideoAdapder(this);
        video_listview.setAdapter(relateVideoAdapter);
        video_listview.setOnItemClickListener(this);
        // The first load uses its own request code, so its reply fills the list without finishing
        // a pull gesture.
        getMasterRelateVideo(1);
    }

    private void initListener() {
        video_pulltorefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                //下拉刷新
                StringHashMap stringHashMap = ParamsHelper.getMasterRelateVideo(masterInfo.getId(), 1);
                doPost(RequestCodeConstant.Pull2Refrence, "http://www.appserver.example/Api/Video/videoList", stringHashMap, Vidoinfo.class);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                //上啦加载更多
                StringHashMap stringHashMap = ParamsHelper.getMasterRelateVideo(masterInfo.getId(), page);
                doPost(RequestCodeConstant.Up2Refrence, "http://www.appserver.example/Api/Video/videoList", stringHashMap, Vidoinfo.class);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the network view when SystemHelper.CheckNetState() returns false, and hides the
        // nodata view each time the screen returns to the foreground.
        isVisibility(network, !SystemHelper.CheckNetState());
        isVisibility(nodata, false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the dot animation started in init once the screen is no longer visible.
        jumpingBeans.stopJumping();
    }

    /**
     * 获取大师的相关视频
     */
    private void getMasterRelateVideo(int page) {
        // The loading view stays up until a reply arrives; both callbacks hide it 1.5 seconds
        // later.
        isVisibility(loading, true);
        StringHashMap stringHashMap = ParamsHelper.getMasterRelateVideo(masterInfo.getId(), page);
        doPost(RequestCodeConstant.getMasterRelateVideo, "http://www.appserver.example/Api/Video/videoList", stringHashMap, Vidoinfo.class);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * 回调成功的刷新操作
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onRequestSucceed(int requestCode, String url, Response response,
                                 Object[] objs) {
        // Hides the loading view 1500 ms later rather than at once, and does so for every request
        // code, pull gestures included.
        loading.postDelayed(new Runnable() {

            @Override
            public void run() {
                isVisibility(loading, false);
            }
        }, 1500);
        switch (requestCode) {
            case RequestCodeConstant.getMasterRelateVideo:
                if (response.getCode() == 200) {
                    // The page-1 reply replaces the contents of tempList, not the list reference,
                    // so the adapter keeps reading tempList.
                    rvlist = (List<Vidoinfo>) response.getData();
                    tempList.clear();
                    tempList.addAll(rvlist);
                    relateVideoAdapter.setData(tempList);
                    relateVideoAdapter.notifyDataSetChanged();
                    // Page 1 is now shown, so the next load-more requests page 2.
                    page = 2;
                } else {
                    // A non-200 reply hides the list and shows the nodata view; a pull can load it again.
                    isVisibility(nodata, true);
                    isVisibility(video_listview, false);
                }
                break;
            case RequestCodeConstant.Pull2Refrence:
                //下拉刷新
                if (response.getCode() == 200) {
                    rvlist = (List<Vidoinfo>) response.getData();
                    tempList.clear();
                    tempList.addAll(rvlist);
                    relateVideoAdapter.setData(tempList);
                    relateVideoAdapter.notifyDataSetChanged();
                    page = 2;
                    // Unlike the first load, a successful refresh also brings the list back and
                    // hides a nodata view left by an earlier failed reply.
                    isVisibility(nodata, false);
                    isVisibility(video_listview, true);
                } else {
                    isVisibility(nodata, true);
                    isVisibility(video_listview, false);
                }
                // The refresh header is finished here whether the code was 200 or not;
                // onRequestError passes 1 instead of 0.
                video_pulltorefresh.refreshFinish(0);
                break;
            case RequestCodeConstant.Up2Refrence:
                //上啦加载更多
                if (response.getCode() == 200) {
                    rvlist = (List<Vidoinfo>) response.getData();
                    // Appends instead of clearing, so rows from earlier pages stay in tempList.
                    tempList.addAll(rvlist);
                    relateVideoAdapter.setData(tempList);
                    relateVideoAdapter.notifyDataSetChanged();
                    // This selects the first new row. For example, with 20 rows before
                    // and 10 added, it selects row 30 - 10 = 20.
                    video_listview.setSelection(tempList.size() - rvlist.size());
                    video_pulltorefresh.loadmoreFinish(0);
                    page++;
                } else {
                    // A non-200 load-more passes 2 and leaves page as it is; a request error
                    // passes 1 from onRequestError.
                    video_pulltorefresh.loadmoreFinish(2);
                }
                break;
        }
    }

    /**
     * 回调失败的刷新操作
     */
    @Override
    public void onRequestError(int requestCode, String url, int returncode,
                               String message, Object[] objs) {
        loading.postDelayed(new Runnable() {

            @Override
            public void run() {
                isVisibility(loading, false);
            }
        }, 1500);
        switch (requestCode) {
            // A failed first load only hides the loading view, since no pull gesture is pending
            // that would need finishing.
            case RequestCodeConstant.getMasterRelateVideo:
                break;
            case RequestCodeConstant.Pull2Refrence:
                video_pulltorefresh.refreshFinish(1);
                break;
            case RequestCodeConstant.Up2Refrence:
                video_pulltorefresh.loadmoreFinish(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        Intent intent = new Intent(getApplication(), VideoCommentActivity.class);   //跳转到评论界面
        Bundle bundle = new Bundle();
        // position indexes tempList, the same list handed to the adapter, so the video passed on
        // matches the row that was tapped.
        bundle.putSerializable("videoInfo", tempList.get(position));
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
