/*
 * Lists masters in a pull-to-refresh list, loaded page by page from a single list endpoint. initUI
 * sets up the header and adapter, registers the pull listener, then fetches page 1. Each request
 * carries a request code, and onRequestSucceed uses it to replace the list (first load and
 * refresh) or append a page (load more). The page field holds the next page to fetch. Tapping a
 * row opens MasterDetailsActivity with that row's record; on resume, a set Constant.IsClickAtten
 * triggers a refresh so follow changes made there appear.
 */
package com.qualefen.tv.ui.masterlecture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.qualefen.tv.R;
import com.qualefen.tv.entity.MasterListInfo;
import com.qualefen.tv.model.StringHashMap;
import com.qualefen.tv.network.ParamsHelper;
import com.qualefen.tv.network.RequestCodeConstant;
import com.qualefen.tv.ui.base.BaseFragment;
import com.qualefen.tv.ui.base.ViewId;
import com.qualefen.tv.ui.masterlecture.adapter.MasterAdapter;
import com.qualefen.tv.utils.Constant;
import com.qualefen.tv.utils.SystemHelper;
import com.qualefen.tv.volley.entity.Response;
import com.qualefen.tv.widget.HeaderView;
import com.qualefen.tv.widget.pulltorefresh.PullToRefreshLayout;
import com.qualefen.tv.widget.pulltorefresh.PullableListView;

import java.util.ArrayList;
import java.util.List;

public class MasterFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    @ViewId
    private HeaderView hvmaster;
    @ViewId
    private PullableListView master_listview;
    @ViewId
    private PullToRefreshLayout master_pulltorefresh;
    @ViewId
    private View nodata, network;

    private MasterAdapter masterAdapter;
    /**
     * masterList holds only the latest reply page. tempList accumulates every row shown, is the
     * adapter's data, and is what item clicks index into.
     */
    private List<MasterListInfo> masterList = new ArrayList<>();
    private List<MasterListInfo> tempList = new ArrayList<>();

    /**
     * Set to 2 after page 1 arrives and incremented after each appended page. It stays 0 until the
     * first page-1 reply succeeds.
     */
    private int page;
    private View view;

    @Override
    protected int loadRootView() {
        return R.layout.fragment_master;
    }

    @Override
    protected void initUI() {
        init();
        initListener();
        getMasterLecturer(1);
    }

    private void init() {
        hvmaster.setStatusBarColor(getResources().getColor(R.color.max_blue));
        hvmaster.setTvtitle("名师");
        hvmaster.setVisible(View.GONE, View.GONE, View.GONE);
        masterAdapter = new MasterAdapter(getActivity());
        master_listview.setAdapter(masterAdapter);
        master_listview.setOnItemClickListener(this);
    }

    private boolean isFirstIn = false;

    private void initListener() {
        // The auto refresh runs only when the flag is true, and clearing it afterwards limits it
        // to one run.
        if (isFirstIn) {
            master_pulltorefresh.autoRefresh();
            isFirstIn = false;
        }
        master_pulltorefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A refresh asks for page 1 again under Pull2Refrence, so its reply replaces the
                // list instead of appending.
                doPost(RequestCodeConstant.Pull2Refrence, "http://www.media-host.example/Api/TeacherPal/allTeachers", ParamsHelper.getMasterLecturer4List(1), MasterListInfo.class);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // A load more sends the current page value, which the success handler advances.
                doPost(RequestCodeConstant.Up2Refrence, "http://www.media-host.example/Api/TeacherPal/allTeachers", ParamsHelper.getMasterLecturer4List(page), MasterListInfo.class);
            }
        });
    }


    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // The network state decides between the list and the no-network view. Without a connection
        // the list becomes INVISIBLE rather than GONE, so it keeps its layout space.
        if (SystemHelper.CheckNetState()) {
            isVisibility(nodata, false);
            isVisibility(network, false);
            isVisibility(master_listview, true);
            // MasterDetailsActivity.goAttention sets this flag. Clearing it here makes one follow
            // tap cause one refresh.
            if (Constant.IsClickAtten) {
                master_pulltorefresh.autoRefresh();
                Constant.IsClickAtten = false;
            }
        } else {
            isVisibility(network, true);
            isVisibility(nodata, false);
            master_listview.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 获取名师列表
     */
    private void getMasterLecturer(int page) {
        StringHashMap stringHashMap = ParamsHelper.getMasterLecturer4List(page);
        doPost(RequestCodeConstant.GetMasterLecturer4List, "http://www.media-host.example/Api/TeacherPal/allTeachers", stringHashMap, MasterListInfo.class);
    }

    @Override
    public void onRequestSucceed(int requestCode, String url, Response response, Object[] objs) {
        switch (requestCode) {
            case RequestCodeConstant.GetMasterLecturer4List:
                if (response.getCode() == 200) {
                    // The list is cleared and then refilled, so the adapter keeps pointing at the
                    // same tempList object. page becomes 2 because page 1 is now loaded.
                    masterList = (List<MasterListInfo>) response.getData();
                    tempList.clear();
                    tempList.addAll(masterList);
                    masterAdapter.setData(tempList);
                    masterAdapter.notifyDataSetChanged();
                    page = 2;
                } else {
                    toast(response.getMessage(), "Warning");
                }
                break;
            case RequestCodeConstant.Pull2Refrence:
                if (response.getCode() == 200) {
                    masterList = (List<MasterListInfo>) response.getData();
                    tempList.clear();
                    tempList.addAll(masterList);
                    masterAdapter.setData(tempList);
                    masterAdapter.notifyDataSetChanged();
                    page = 2;
                } else {
                    toast(response.getMessage(), "Warning");
                }
                // The refresh spinner is closed with state 0 after both a 200 and any other code.
                // Transport errors close it with state 1 in onRequestError.
                master_pulltorefresh.refreshFinish(0);
                break;
            case RequestCodeConstant.Up2Refrence:
                if (response.getCode() == 200) {
                    masterList = (List<MasterListInfo>) response.getData();
                    // The new page is appended, and the selection jumps to its first row. For
                    // example, 20 shown plus 10 new gives 30, so the selection is 30 - 10 = 20,
                    // the first new row.
                    tempList.addAll(masterList);
                    masterAdapter.setData(tempList);
                    masterAdapter.notifyDataSetChanged();
                    master_listview.setSelection(tempList.size() - masterList.size());
                    page++;
                    master_pulltorefresh.loadmoreFinish(0);
                } else {
                    // A non-200 reply closes loading with state 2 and leaves page unchanged, so
                    // the next load more asks for the same page.
                    master_pulltorefresh.loadmoreFinish(2);
                }
                break;
        }
    }

    @Override
    public void onRequestError(int requestCode, String url, int returncode, String message, Object[] objs) {
        // Only pull requests are closed here. A failed initial GetMasterLecturer4List request
        // changes nothing on screen.
        if (requestCode == RequestCodeConstant.Up2Refrence) {
            master_pulltorefresh.loadmoreFinish(1);
        } else if (requestCode == RequestCodeConstant.Pull2Refrence) {
            master_pulltorefresh.refreshFinish(1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), MasterDetailsActivity.class);
        Bundle bundle = new Bundle();
        // The position indexes tempList, which matches the adapter's data.
        bundle.putSerializable("masterListInfo", tempList.get(position));
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
