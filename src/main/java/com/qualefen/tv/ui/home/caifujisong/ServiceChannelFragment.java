/*
 * Fetches the same list as the other channel page but displays only entries whose c_type is "2",
 * inside a pull-to-refresh list. The initial load uses code GetCaiFuJiSongList and a pull uses
 * Pull2Refrence, so that the success and error handlers know whether the refresh header must be
 * closed. Every successful response is filtered by devideData into tempList, the single list that
 * the adapter renders and onItemClick looks up by position. An entry with a status launches
 * CourseActivity with the entry and the CAIFUJISONG type; one without shows a toast.
 */
package com.qualefen.tv.ui.home.caifujisong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.qualefen.tv.R;
import com.qualefen.tv.entity.FortuneInfo;
import com.qualefen.tv.model.Constants;
import com.qualefen.tv.model.StringHashMap;
import com.qualefen.tv.network.ParamsHelper;
import com.qualefen.tv.network.RequestCodeConstant;
import com.qualefen.tv.ui.base.BaseFragment;
import com.qualefen.tv.ui.base.ViewId;
import com.qualefen.tv.ui.home.caifujisong.adapter.FortuneDeliverAdapter;
import com.qualefen.tv.ui.onlinecourse.freecourse.CourseActivity;
import com.qualefen.tv.volley.entity.Response;
import com.qualefen.tv.widget.jumpingbeans.JumpingBeans;
import com.qualefen.tv.widget.pulltorefresh.PullToRefreshLayout;
import com.qualefen.tv.widget.pulltorefresh.PullableListView;

import java.util.ArrayList;
import java.util.List;

public class ServiceChannelFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Keeps the raw server list, both types included; nothing reads it apart from the filter.
     */
    private List<FortuneInfo> serviceList = new ArrayList<>();
    /**
     * Same instance every time: devideData empties and refills it before handing it to the
     * adapter, so a clicked row's position matches its entry here.
     */
    private List<FortuneInfo> tempList = new ArrayList<>();
    private FortuneDeliverAdapter fortuneDeliverAdapter;
    @ViewId
    private View nodata;
    @ViewId
    private View loaing;
    @ViewId
    private TextView tv_loading;
    @ViewId
    private PullableListView service_listview;// listview
    @ViewId
    private PullToRefreshLayout service_pulltorefresh;// 刷新控件
    /**
     * Bouncing dots on tv_loading during the initial fetch, halted in onFragmentPause.
     */
    private JumpingBeans jumpingBeans;

    @Override
    protected void initUI() {
        // Starts with the empty and loading views hidden; getCaifuList shows the loading view when
        // it posts.
        hideAll();
        jumpingBeans = JumpingBeans.with(tv_loading)
                .appendJumpingDots()
                .build();
        fortuneDeliverAdapter = new FortuneDeliverAdapter(getActivity());
        service_listview.setAdapter(fortuneDeliverAdapter);
        service_listview.setOnItemClickListener(this);
        // The initial request is sent first and the pull listener attached after it.
        getCaifuList();
        initListener();
    }

    private void hideAll() {
        isVisibility(nodata, false);
        isVisibility(loaing, false);
    }

    private void initListener() {
        service_pulltorefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // 获取财服急送列表
                StringHashMap stringHashMap = ParamsHelper.getCaiFuJiSong_List();
                // Request code Pull2Refrence marks a pull refresh so its response can end the
                // refresh animation. GetCaiFuJiSongList is the first load.
                doPost(RequestCodeConstant.Pull2Refrence, "http://www.app-server.example/Api/ServiceRoom/showList", stringHashMap, FortuneInfo.class);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // A load-more gesture is closed straight away with 2 and no further page is
                // requested.
                pullToRefreshLayout.loadmoreFinish(2);
            }
        });
    }

    @Override
    protected int loadRootView() {
        return R.layout.fragment_caifu;
    }

    @Override
    public void onClick(View v) {

    }

    private void getCaifuList() {
        isVisibility(loaing, true);
        // 获取财服急送列表
        StringHashMap stringHashMap = ParamsHelper.getCaiFuJiSong_List();
        doPost(RequestCodeConstant.GetCaiFuJiSongList, "http://www.app-server.example/Api/ServiceRoom/showList", stringHashMap, FortuneInfo.class);
    }

    @Override
    public void onRequestSucceed(int requestCode, String url, Response response, Object[] objs) {
        // Codes besides the two list codes fall through untouched.
        switch (requestCode) {
            case RequestCodeConstant.GetCaiFuJiSongList:// 获取财服急送列表
                isVisibility(loaing, false);
                // On a code other than 200 the empty view appears and the server message is
                // toasted, while the adapter keeps its previous rows.
                if (response.getCode() == 200) {
                    serviceList = (List<FortuneInfo>) response.getData();
                    fortuneDeliverAdapter.setData(devideData(serviceList));// 设置
                    fortuneDeliverAdapter.notifyDataSetChanged();
                } else {
                    isVisibility(nodata, true);
                    toast(response.getMessage(), "Warning");
                }
                break;
            case RequestCodeConstant.Pull2Refrence:// 获取财服急送列表
                isVisibility(loaing, false);
                if (response.getCode() == 200) {
                    // A successful refresh hides an empty view left by an earlier failure; the
                    // first-load branch relies on hideAll for that.
                    isVisibility(nodata, false);
                    serviceList = (List<FortuneInfo>) response.getData();
                    fortuneDeliverAdapter.setData(devideData(serviceList));// 设置
                    fortuneDeliverAdapter.notifyDataSetChanged();
                } else {
                    isVisibility(nodata, true);
                    toast(response.getMessage(), "Warning");
                }
                // 结束刷新
                service_pulltorefresh.refreshFinish(0);
                break;
        }
    }

    /**
     * 分类数据
     */
    private List<FortuneInfo> devideData(List<FortuneInfo> caiFuList) {
        // For example, types "1", "2", "2" keep the second and third entries, shown at rows 0 and
        // 1.
        tempList.clear();
        for (int i = 0; i < caiFuList.size(); i++) {
            if (caiFuList.get(i).getC_type().equals("2")) {// 服务频道
                tempList.add(caiFuList.get(i));
            }
        }
        return tempList;
    }

    @Override
    public void onRequestError(int requestCode, String url, int returncode, String message, Object[] objs) {
        isVisibility(loaing, false);
        // Only a pull has a refresh header to close, done with 1 on error; after a failed first
        // load the loading view is hidden and the empty view stays hidden.
        if (requestCode == RequestCodeConstant.Pull2Refrence) {
            service_pulltorefresh.refreshFinish(1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows map one-to-one onto tempList; a null status is treated as no live broadcast.
        if (tempList.get(position).getStatus() != null) {// 有直播
            Intent intent = new Intent(getActivity(), CourseActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("channelinfo", tempList.get(position));
            // The entry and the type CAIFUJISONG are handed to CourseActivity under these keys.
            bundle.putInt("WHATTYPE", Constants.CAIFUJISONG);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {// 没有直播
            toast("当前没有直播", "Warning");
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Ends the dot animation while the fragment is paused.
        jumpingBeans.stopJumping();
    }
}
