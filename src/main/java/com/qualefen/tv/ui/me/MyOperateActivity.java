/*
 * Lists the user's MyOperateInfo records, fetched page by page with doPost, and lets each one be
 * downloaded, opened from local storage or deleted. tempList backs the adapter, and it supplies
 * the positions used by the adapter callbacks, the download receiver and the row updates.
 * myOperateInfoList only holds the latest page received. The first load and a pull-to-refresh
 * replace tempList and set page to 2; a load-more appends to it and increments page. Download
 * progress arrives as Constants.DOWNLOAD_MSG broadcasts and is applied to the matching row alone,
 * without rebuilding the whole list.
 */
package com.qualefen.tv.ui.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.qualefen.tv.R;
import com.qualefen.tv.db.OperateDB;
import com.qualefen.tv.entity.MyOperateInfo;
import com.qualefen.tv.model.Constants;
import com.qualefen.tv.model.StringHashMap;
import com.qualefen.tv.network.ParamsHelper;
import com.qualefen.tv.network.RequestCodeConstant;
import com.qualefen.tv.ui.base.BaseActivity;
import com.qualefen.tv.ui.base.ViewId;
import com.qualefen.tv.ui.me.adapter.MyOperateAdapter;
import com.qualefen.tv.utils.FileUtil;
import com.qualefen.tv.utils.downloadutil.DownLoadUtil;
import com.qualefen.tv.volley.entity.Response;
import com.qualefen.tv.widget.DeleteDialog;
import com.qualefen.tv.widget.HeaderView;
import com.qualefen.tv.widget.pulltorefresh.PullToRefreshLayout;
import com.qualefen.tv.widget.pulltorefresh.PullableListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyOperateActivity extends BaseActivity implements MyOperateAdapter.AdpterOnItemClick {
    @ViewId
    private PullableListView operate_listview;
    @ViewId
    private PullToRefreshLayout operate_pulltorefresh;
    @ViewId
    private HeaderView hvmyoperate;
    @ViewId
    private View nodata;
    private List<MyOperateInfo> myOperateInfoList = new ArrayList<>();
    /**
     * The adapter's backing list. Positions passed in by adapter callbacks index directly into it.
     */
    private List<MyOperateInfo> tempList = new ArrayList<>();
    private MyOperateAdapter operateAdapter;
    /**
     * The next page to request on load-more. It stays 0 until a first or refresh load succeeds and
     * sets it to 2, then rises by one after each appended page.
     */
    private int page;
    private DownLoadUtil downLoadUtil;
    private DeleteDialog deleteDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myoperate);
        init();
        iniListener();

    }

    private void init() {
        // The empty view stays hidden until a first load or refresh returns a non-200 code.
        isVisibility(nodata, false);
        hvmyoperate.setTvtitle("我的操盘宝");
        hvmyoperate.setVisible(View.GONE, View.VISIBLE, View.GONE);
        hvmyoperate.setStatusBarColor(getResources().getColor(R.color.max_blue));
        operateAdapter = new MyOperateAdapter(this);
        operate_listview.setAdapter(operateAdapter);
        operateAdapter.onListener(this);
        // Requests page 1; the result arrives in onRequestSucceed under GetOperateInfo.
        GetMyOperate(1);

        IntentFilter intentFilter = new IntentFilter(Constants.DOWNLOAD_MSG);
        // Registered here and released in onDestroy, so progress broadcasts reach this screen for
        // its whole lifetime, including while it is paused.
        registerReceiver(downloadStatusReceiver, intentFilter);
    }

    private void iniListener() {
        operate_pulltorefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Refresh always asks for page 1 and, on success, replaces the list.
                doPost(RequestCodeConstant.Pull2Refrence, "http://www.media-host.example/Api/Traderbay/traderbayRecorder", ParamsHelper.getMyOperate(1), MyOperateInfo.class);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Load-more asks for the page held in page; a success appends the result and
                // advances page.
                doPost(RequestCodeConstant.Up2Refrence, "http://www.media-host.example/Api/Traderbay/traderbayRecorder", ParamsHelper.getMyOperate(page), MyOperateInfo.class);

            }
        });

    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(downloadStatusReceiver);
        super.onDestroy();
    }

    /**
     * 说明：下载、打开按钮
     */
    @Override
    public void onAdpterClick(int download_status, int postion) {
        // 打开
        if (download_status == MyOperateInfo.FINISHED) {
            String taskUrl = tempList.get(postion).getAttachment();
            // The local name is whatever follows the last '/' in the attachment string. For
            // example, an attachment ending in "/docs/a.pdf" gives "a.pdf", looked up in the
            // operate download folder.
            String filename = taskUrl.substring(taskUrl.lastIndexOf('/') + 1);
            File file = new File(Constants.APP_PATH_BASE + "/maxtv/download/operate", filename);
            if (file.exists()) {
                FileUtil.openFile(this, file);
            } else {
                // When the file is gone, the DB record is removed and the row is reset to PENDING,
                // so the next tap on it takes the download branch.
                toast("文件已丢失，请重新下载", "Warning");
                OperateDB.getInstance().deleteOperateByid(tempList.get(postion).getId().trim());
                tempList.get(postion).setDOWN_STATUS(MyOperateInfo.PENDING);
                updateView(postion);
            }
            // 下载
        } else {
            // Any status other than FINISHED starts a download, using a new DownLoadUtil for each
            // tap.
            downLoadUtil = new DownLoadUtil(this, tempList.get(postion));
            downLoadUtil.DownLoadFile();
        }

    }

    @Override
    public void onAdapterDelete(final String id, final int position) {
        deleteDialog = new DeleteDialog(this);
        // Not cancelable, so the dialog can only be closed through one of its two buttons.
        deleteDialog.setCancelable(false);
        deleteDialog.setText("确定删除该文件?", "确定", "取消");
        deleteDialog.setOnListener(new DeleteDialog.onClickListener() {
            @Override
            public void OnPositive() {
                String taskUrl = tempList.get(position).getAttachment();
                String filename = taskUrl.substring(taskUrl.lastIndexOf('/') + 1);
                File file = new File(Constants.APP_PATH_BASE + "/maxtv/download/operate", filename);
                // The local file is deleted only if it exists, but the DB record and the row state
                // are reset in every case, so a missing file does not block deletion.
                if (file.exists()) {
                    FileUtil.deleteFile(file);
                }
                OperateDB.getInstance().deleteOperateByid(id);
                tempList.get(position).setDOWN_STATUS(MyOperateInfo.PENDING);
                updateView(position);
            }

            @Override
            public void OnNagtive() {

            }
        });
        deleteDialog.show();
    }

    /**
     * 说明：设置progress和status
     */
    private void updateView(int position) {
        // Only a row currently on screen is refreshed, using the child index position minus the
        // first visible position. For example, position 7 with first visible 5 gives child 2,
        // while a negative offset skips the update.
        int visiblePosition = operate_listview.getFirstVisiblePosition();
        if ((position - visiblePosition) >= 0) {
            View view = operate_listview.getChildAt(position - visiblePosition);
            operateAdapter.updateView(view, position);
        }
    }

    /**
     * 说明：广播接收者
     * <p>
     * 接收返回的进度，操作View设置下载进度
     */
    private BroadcastReceiver downloadStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast is matched to a row by its attachment string, and only the download
            // percent is copied over. If no row matches, position stays 0.
            MyOperateInfo operateInfo = intent.getParcelableExtra("operateInfo");
            if (operateInfo != null) {
                int position = 0;
                for (MyOperateInfo info : tempList) {
                    if (operateInfo.getAttachment().equals(info.getAttachment())) {
                        position = tempList.indexOf(info);
                        info.setDownloadPercent(operateInfo.getDownloadPercent());
                        break;
                    }
                }
                updateView(position);
            }
        }
    };

    @Override
    public void onClick(View v) {

    }

    /**
     * Loads the given page under GetOperateInfo; init calls it with page 1.
     */
    public void GetMyOperate(int page) {
        StringHashMap stringHashMap = ParamsHelper.getMyOperate(page);
        doPost(RequestCodeConstant.GetOperateInfo, "http://www.media-host.example/Api/Traderbay/traderbayRecorder",
                stringHashMap, MyOperateInfo.class);
    }

    @Override
    public void onRequestSucceed(int what, String url, Response response, Object[] returnAttach) {
        switch (what) {
            case RequestCodeConstant.GetOperateInfo:
                // A non-200 first load swaps the list for the empty view.
                if (response.getCode() == 200) {
                    myOperateInfoList = (List<MyOperateInfo>) response.getData();
                    tempList.clear();
                    tempList.addAll(myOperateInfoList);
                    operateAdapter.setDate(tempList);
                    operateAdapter.notifyDataSetChanged();
                    // Page 1 is now shown, so the next load-more requests page 2.
                    page = 2;
                } else {
                    isVisibility(nodata, true);
                    isVisibility(operate_listview, false);
                }
                break;
            case RequestCodeConstant.Pull2Refrence:
                if (response.getCode() == 200) {
                    myOperateInfoList = (List<MyOperateInfo>) response.getData();
                    tempList.clear();
                    tempList.addAll(myOperateInfoList);
                    operateAdapter.setDate(tempList);
                    operateAdapter.notifyDataSetChanged();
                    page = 2;
                    // A successful refresh restores the list if an earlier response had switched
                    // to the empty view.
                    isVisibility(nodata, false);
                    isVisibility(operate_listview, true);
                } else {
                    isVisibility(nodata, true);
                    isVisibility(operate_listview, false);
                }
                // State 0 closes the refresh whatever the code was; onRequestError closes it with
                // 1 instead.
                operate_pulltorefresh.refreshFinish(0);
                break;

            case RequestCodeConstant.Up2Refrence:
                if (response.getCode() == 200) {
                    myOperateInfoList = (List<MyOperateInfo>) response.getData();
                    tempList.addAll(myOperateInfoList);
                    operateAdapter.setDate(tempList);
                    operateAdapter.notifyDataSetChanged();
                    // Scrolls to the first newly added row. For example, 10 existing rows plus 10
                    // new ones gives a size of 20, and a selection of 20 - 10 = 10.
                    operate_listview.setSelection(tempList.size() - myOperateInfoList.size());
                    operate_pulltorefresh.loadmoreFinish(0);
                    page++;
                } else {
                    // A non-200 load-more closes with state 2 and leaves page unchanged, so the
                    // same page is requested again next time.
                    operate_pulltorefresh.loadmoreFinish(2);
                }
                break;
        }
    }


    @Override
    public void onRequestError(int what, String url, int status, String error, Object[] returnAttach) {
        // Only the two pull requests have an indicator to close here; other request codes fall
        // through with no action.
        switch (what) {
            case RequestCodeConstant.Pull2Refrence:
                operate_pulltorefresh.refreshFinish(1);
                break;

            case RequestCodeConstant.Up2Refrence:
                operate_pulltorefresh.loadmoreFinish(1);
                break;
        }
    }
}
