/*
 * Shows one master's header (avatar, nickname and trait) and a paged, pull-to-refresh list of that
 * master's trading entries, requested by the master's id. The first load and each refresh replace
 * tempList and set page to 2; a load more appends a page and increments page. A non-200 reply on
 * the first load or a refresh swaps the list for the no-data view, and a successful refresh swaps
 * it back. Row clicks from the adapter come back through onAdpterClick, which only shows a warning
 * toast.
 */
package com.qualefen.tv.ui.masterlecture;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualefen.tv.R;
import com.qualefen.tv.entity.MasterListInfo;
import com.qualefen.tv.entity.OperateInfo;
import com.qualefen.tv.model.StringHashMap;
import com.qualefen.tv.network.ParamsHelper;
import com.qualefen.tv.network.RequestCodeConstant;
import com.qualefen.tv.ui.base.BaseActivity;
import com.qualefen.tv.ui.base.ViewId;
import com.qualefen.tv.ui.masterlecture.adapter.OperateAdapter;
import com.qualefen.tv.utils.SystemHelper;
import com.qualefen.tv.volley.entity.Response;
import com.qualefen.tv.widget.HeaderView;
import com.qualefen.tv.widget.pulltorefresh.PullToRefreshLayout;
import com.qualefen.tv.widget.pulltorefresh.PullableListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class OperateActivity extends BaseActivity implements OperateAdapter.AdpterOnItemClick {
    @ViewId
    private HeaderView hvoperate;
    @ViewId
    private ImageView img_head;
    @ViewId
    private TextView tv_mastername, tv_describe;
    @ViewId
    private PullableListView operate_listview;
    @ViewId
    private PullToRefreshLayout operate_pulltorefresh;
    @ViewId
    private View nodata, network;

    /**
     * Built in onCreate before init, which uses it at once for the avatar.
     */
    private DisplayImageOptions mOptions;
    private MasterListInfo masterInfo;

    private OperateAdapter operateAdapter;
    /**
     * operateInfoList holds only the latest reply page. tempList accumulates all rows and is the
     * adapter's data.
     */
    private List<OperateInfo> operateInfoList = new ArrayList<>();
    private List<OperateInfo> tempList = new ArrayList<>();

    /**
     * The next page for load more. It is 2 after the first or a refreshed page 1, and incremented
     * after each appended page.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operate);

        mOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory()
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new FadeInBitmapDisplayer(0))
                .build();
        init();
        // The pull listener is registered after init, and init has already sent the page-1
        // request.
        iniListener();
    }

    private void init() {
        hvoperate.setTvtitle(getResources().getString(R.string.caopanbao));
        hvoperate.setStatusBarColor(getResources().getColor(R.color.max_blue));
        hvoperate.setVisible(View.GONE, View.VISIBLE, View.GONE);
        masterInfo = (MasterListInfo) getIntent().getSerializableExtra("masterListInfo");
        ImageLoader.getInstance().displayImage("http://www.media-host.example" + masterInfo.getIcon(), img_head, mOptions);
        // These are set without a null check; TextView shows a null text as empty.
        tv_mastername.setText(masterInfo.getNickname());
        tv_describe.setText(masterInfo.getTrait());
        operateAdapter = new OperateAdapter(this);
        operate_listview.setAdapter(operateAdapter);

        // Registers this activity as the adapter's row callback, handled in onAdpterClick.
        operateAdapter.onListener(this);
        getOperateInfo(1);
    }

    private void iniListener() {
        operate_pulltorefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A refresh requests page 1 for the same master under Pull2Refrence, so the reply
                // replaces the list.
                doPost(RequestCodeConstant.Pull2Refrence, "http://www.media-host.example/Api/Traderbay/traderbayList", ParamsHelper.getOperateInfo(masterInfo.getId(), 1), OperateInfo.class);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                doPost(RequestCodeConstant.Up2Refrence, "http://www.media-host.example/Api/Traderbay/traderbayList", ParamsHelper.getOperateInfo(masterInfo.getId(), page), OperateInfo.class);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On each resume the no-network view follows the current connection state, and no-data is
        // hidden. The list's visibility is left as it was.
        isVisibility(network, !SystemHelper.CheckNetState());
        isVisibility(nodata, false);
    }

    /**
     * 获取名师操盘宝
     */
    private void getOperateInfo(int page) {
        StringHashMap stringHashMap = ParamsHelper.getOperateInfo(masterInfo.getId(), page);
        doPost(RequestCodeConstant.GetOperateInfo, "http://www.media-host.example/Api/Traderbay/traderbayList", stringHashMap, OperateInfo.class);
    }

    @Override
    public void onAdpterClick(View v, int which, int postion) {
        // Every adapter click, whatever its which and position, shows the same warning.
        toast("该功能暂未开通，请到PC端购买！", "Warning");
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRequestSucceed(int requestCode, String url, Response response, Object[] objs) {
        switch (requestCode) {
            case RequestCodeConstant.GetOperateInfo:
                if (response.getCode() == 200) {
                    // The list is cleared and then refilled, so the adapter keeps the same
                    // tempList object. page is set to 2 because page 1 is loaded.
                    operateInfoList = (List<OperateInfo>) response.getData();
                    tempList.clear();
                    tempList.addAll(operateInfoList);
                    operateAdapter.setDate(tempList);
                    operateAdapter.notifyDataSetChanged();
                    page = 2;
                } else {
                    // A non-200 first load shows no-data and hides the list, and nothing retries
                    // until a pull refresh.
                    isVisibility(nodata, true);
                    isVisibility(operate_listview, false);
                }
                break;
            case RequestCodeConstant.Pull2Refrence:
                if (response.getCode() == 200) {
                    operateInfoList = (List<OperateInfo>) response.getData();
                    tempList.clear();
                    tempList.addAll(operateInfoList);
                    operateAdapter.setDate(tempList);
                    operateAdapter.notifyDataSetChanged();
                    page = 2;
                    // A successful refresh restores the list that an earlier failed load hid.
                    isVisibility(nodata, false);
                    isVisibility(operate_listview, true);
                } else {
                    isVisibility(nodata, true);
                    isVisibility(operate_listview, false);
                }
                // The refresh spinner is closed with state 0 whether or not the code was 200.
                operate_pulltorefresh.refreshFinish(0);
                break;
            case RequestCodeConstant.Up2Refrence:
                if (response.getCode() == 200) {
                    operateInfoList = (List<OperateInfo>) response.getData();
                    tempList.addAll(operateInfoList);
                    operateAdapter.setDate(tempList);
                    operateAdapter.notifyDataSetChanged();
                    // The selection jumps to the first appended row. For example, 15 shown plus 5
                    // new gives 20, so the selection is 20 - 5 = 15.
                    operate_listview.setSelection(tempList.size() - operateInfoList.size());
                    operate_pulltorefresh.loadmoreFinish(0);
                    page++;
                } else {
                    // A non-200 reply closes loading with state 2 and leaves page unchanged, so
                    // the next attempt asks for the same page.
                    operate_pulltorefresh.loadmoreFinish(2);
                }
                break;
        }
    }

    @Override
    public void onRequestError(int requestCode, String url, int returncode, String message, Object[] objs) {
        // Transport errors close the pull with state 1. A failed initial GetOperateInfo request
        // leaves the screen unchanged.
        switch (requestCode) {
            case RequestCodeConstant.Pull2Refrence:
                operate_pulltorefresh.refreshFinish(1);
                break;
            case RequestCodeConstant.Up2Refrence:
                operate_pulltorefresh.loadmoreFinish(1);
                break;
        }
    }
}
