/*
 * Shows the user's collected videos in a pull-to-refresh list and opens the comment screen for a
 * tapped entry. initUI requests page 1, a pull-down refresh requests page 1 again, and load-more
 * requests the current page value. tempList is the accumulated list handed to the adapter, while
 * wvideoList holds only the most recent response page. page becomes 2 after a first-page load or
 * refresh succeeds and rises by one after each successful load-more.
 */
package com.qualefen.tv.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.qualefen.tv.R;
import com.qualefen.tv.entity.Vidoinfo;
import com.qualefen.tv.model.StringHashMap;
import com.qualefen.tv.network.ParamsHelper;
import com.qualefen.tv.network.RequestCodeConstant;
import com.qualefen.tv.ui.base.BaseFragment;
import com.qualefen.tv.ui.base.ViewId;
import com.qualefen.tv.ui.commentview.VideoCommentActivity;
import com.qualefen.tv.ui.home.adapter.VideoAdapder;
import com.qualefen.tv.utils.SystemHelper;
import com.qualefen.tv.volley.entity.Response;
import com.qualefen.tv.widget.pulltorefresh.PullToRefreshLayout;
import com.qualefen.tv.widget.pulltorefresh.PullableListView;

import java.util.ArrayList;
import java.util.List;

public class VideoCollectionFragment extends BaseFragment implements AdapterView.OnItemClickListener{

private VideoAdapder videoAdapter; 
    @ViewId(R.id.collection_listview)
    private PullableListView collection_listview;
    @ViewId(R.id.collection_pulltorefresh)
    PullToRefreshLayout collection_pulltorefresh;
    @ViewId
    private View network;
    @ViewId
    private View nodata;

    private List<Vidoinfo> wvideoList = new ArrayList<Vidoinfo>(); // 数据
    /**
     * The adapter's backing list, also indexed by item position in onItemClick.
     */
    private List<Vidoinfo> tempList = new ArrayList<Vidoinfo>(); //临时数据
    /**
     * Next page for load-more; 0 until a first-page load or refresh succeeds.
     */
    private int page;

    @Override
    protected void initUI() {
        videoAdapter = new VideoAdapder(getActivity());
        collection_listview.setAdapter(videoAdapter);
        collection_listview.setOnItemClickListener(this);
        initListener();
        getVideoCollectionList(1);
    }

    private void initListener() {
        collection_pulltorefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Refresh always asks for page 1, whatever page currently holds.
                doPost(RequestCodeConstant.Pull2Refrence, "http://www.videohub.example/Api/User/mycollection",
                        ParamsHelper.getCollectionList(2,1), Vidoinfo.class);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                doPost(RequestCodeConstant.Up2Refrence,"http://www.videohub.example/Api/User/mycollection",
                        ParamsHelper.getCollectionList(2,page),Vidoinfo.class);

            }
        });
    }
    
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        //检测网络
        isVisibility(network,!SystemHelper.CheckNetState());
        // The empty-state view is hidden on every resume and is shown again only by a non-200
        // response.
        isVisibility(nodata,false);
    }
    
    private void getVideoCollectionList(int page) {
        StringHashMap stringHashMap = ParamsHelper.getCollectionList(2,page);
        doPost(RequestCodeConstant.GetVideoCollectionList, "http://www.videohub.example/Api/User/mycollection", stringHashMap, Vidoinfo.class);
    }


    @Override
    protected int loadRootView() {
        return R.layout.fragment_collection;
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRequestSucceed(int requestCode, String url, Response response, Object[] objs) {
        switch (requestCode){
            case RequestCodeConstant.GetVideoCollectionList:
                if (response.getCode() == 200) {
                    // The initial load replaces the list but, unlike refresh, does not switch the
                    // empty view and list visibility back.
                    wvideoList = (List<Vidoinfo>) response.getData();
                    tempList.clear();
                    tempList.addAll(wvideoList);
                    videoAdapter.setData(tempList);
                    videoAdapter.notifyDataSetChanged();
                    page = 2;
                } else {
                    isVisibility(nodata, true);
                    isVisibility(collection_listview, false);
                }
                break;
            case RequestCodeConstant.Pull2Refrence:
                if (response.getCode() == 200) {
                    wvideoList = (List<Vidoinfo>) response.getData();
                    tempList.clear();
                    tempList.addAll(wvideoList);
                    videoAdapter.setData(tempList);
                    videoAdapter.notifyDataSetChanged();
                    page = 2;
                    isVisibility(nodata, false);
                    isVisibility(collection_listview, true);
                } else {
                    isVisibility(nodata, true);
                    isVisibility(collection_listview, false);
                }
                // Called for any response code, so the refresh header closes on both 200 and other
                // codes; request errors pass 1 instead.
                collection_pulltorefresh.refreshFinish(0);
                break;
            case RequestCodeConstant.Up2Refrence:
                if (response.getCode() == 200) {
                    wvideoList = (List<Vidoinfo>) response.getData();
                    // Appends rather than replaces, so earlier pages stay visible.
                    tempList.addAll(wvideoList);
                    videoAdapter.setData(tempList);
                    videoAdapter.notifyDataSetChanged();
                    // Selects the first newly added item: with 20 items shown and 10 returned, the
                    // size becomes 30 and position 20 is selected.
                    collection_listview.setSelection(tempList.size() - wvideoList.size());
                    collection_pulltorefresh.loadmoreFinish(0);
                    // Incremented only on 200, so a failed load-more is retried with the same
                    // page.
                    page++;
                } else {
                    collection_pulltorefresh.loadmoreFinish(2);
                }
                break;
        }
    }

    @Override
    public void onRequestError(int requestCode, String url, int returncode, String message, Object[] objs) {
        // Only the two pull actions close their layout indicators here; an error on the initial
        // load is not handled.
        switch (requestCode){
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
        Intent intent = new Intent(getActivity(),VideoCommentActivity.class);
        Bundle bundle = new Bundle();
        // The tapped entry is passed as a Serializable extra under the key "videoInfo".
        bundle.putSerializable("videoInfo",tempList.get(position));
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
