/*
 * Shows the user's FAQ entries in a pull-to-refresh list and opens AnswerActivity for a tapped
 * entry. The first load and every pull-down refresh fetch page 1 and replace tempList, which is
 * the list given to FaqListAdapter; pull-up loads fetch the page held in page and append. page
 * becomes 2 after a first-page success and grows by one after each successful append. The adapter
 * reports taps back through onAdpterClick, registered in initUI.
 */
package com.qualefen.tv.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qualefen.tv.R;
import com.qualefen.tv.entity.FaqMeListInfo;
import com.qualefen.tv.model.StringHashMap;
import com.qualefen.tv.network.ParamsHelper;
import com.qualefen.tv.network.RequestCodeConstant;
import com.qualefen.tv.ui.base.BaseFragment;
import com.qualefen.tv.ui.base.ViewId;
import com.qualefen.tv.ui.me.adapter.FaqListAdapter;
import com.qualefen.tv.utils.SystemHelper;
import com.qualefen.tv.volley.entity.Response;
import com.qualefen.tv.widget.HeaderView;
import com.qualefen.tv.widget.pulltorefresh.PullToRefreshLayout;
import com.qualefen.tv.widget.pulltorefresh.PullableListView;

import java.util.ArrayList;
import java.util.List;

public class FaqMeFragment extends BaseFragment implements FaqListAdapter.OnAdpterItemClick {

    @ViewId
    private HeaderView hvanswer;

    @ViewId
    private PullToRefreshLayout faq_pulltorefresh;

    @ViewId
    private PullableListView faq_listview;
    @ViewId
    View network, nodata;
    private FaqListAdapter faqListAdapter;
    /**
     * Next page for load-more; 0 until the first successful load.
     */
    private int page;

    private List<FaqMeListInfo> faqList = new ArrayList<>();
    /**
     * Rows currently shown; the adapter holds this list and taps index into it.
     */
    private List<FaqMeListInfo> tempList = new ArrayList<>();

    @Override
    protected void initUI() {
        faqListAdapter = new FaqListAdapter(getActivity());
        // Registers this fragment to receive row taps through onAdpterClick.
        faqListAdapter.onListener(this);
        faq_listview.setAdapter(faqListAdapter);
        // The adapter is attached before the first request is sent.
        getFaqMeList();
        initListener();
    }

    private void getFaqMeList(){
        StringHashMap map=ParamsHelper.getMeFaqList(1);
        doPost(RequestCodeConstant.GetFaqList,"http://www.mediasite.example/Api/Faq/faqList",map,FaqMeListInfo.class);
    }


    private void initListener() {
        faq_pulltorefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Refresh always restarts at page 1.
                doPost(RequestCodeConstant.Pull2Refrence, "http://www.mediasite.example/Api/Faq/faqList", ParamsHelper.getMeFaqList(1), FaqMeListInfo.class);
            }
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // page advances only on a successful reply, so a failed load-more asks for the
                // same page again.
                doPost(RequestCodeConstant.Up2Refrence, "http://www.mediasite.example/Api/Faq/faqList", ParamsHelper.getMeFaqList(page), FaqMeListInfo.class);
            }
        });
    }


    @Override
    protected int loadRootView() {
        return R.layout.activity_list_answer;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        isVisibility(network, !SystemHelper.CheckNetState());
        isVisibility(nodata, false);
        // Every resume shows the list container again and hides the empty view, undoing an earlier
        // empty result until the next reply.
        isVisibility(faq_pulltorefresh, true);
    }

    @Override
    public void onRequestSucceed(int requestCode, String url, Response response, Object[] objs) {

        switch (requestCode) {
            case RequestCodeConstant.GetFaqList:
                if (response.getCode() == 200) {
                    faqList = (List<FaqMeListInfo>) response.getData();
                    tempList.clear();
                    tempList.addAll(faqList);
                    faqListAdapter.setData(tempList);
                    faqListAdapter.notifyDataSetChanged();
                    // The next load-more will request page 2.
                    page = 2;
                    isVisibility(faq_pulltorefresh, true);
                } else {
                    // A non-200 reply hides the whole pull-to-refresh container and shows the
                    // empty view; a later 200 on refresh shows the container again, while nodata
                    // is hidden again only by onFragmentResume.
                    isVisibility(faq_pulltorefresh, false);
                    isVisibility(nodata,true);
                }
                break;
            case RequestCodeConstant.Pull2Refrence:
                if (response.getCode() == 200) {

                    faqList = (List<FaqMeListInfo>) response.getData();
                    tempList.clear();
                    tempList.addAll(faqList);
                    faqListAdapter.setData(tempList);
                    faqListAdapter.notifyDataSetChanged();
                    page = 2;
                    isVisibility(faq_pulltorefresh, true);
                } else {
                    isVisibility(faq_pulltorefresh, false);
                    isVisibility(nodata,true);
                }
                // Status 0 ends the refresh for any server reply; transport errors end it with 1
                // in onRequestError.
                faq_pulltorefresh.refreshFinish(0);

                break;
            case RequestCodeConstant.Up2Refrence:

                if (response.getCode() == 200) {
                    faqList = (List<FaqMeListInfo>) response.getData();
                    tempList.addAll(faqList);
                    faqListAdapter.setData(tempList);
                    faqListAdapter.notifyDataSetChanged();
                    // Scrolls to the first appended row: with 20 rows held after adding 10, the
                    // index is 20 - 10 = 10.
                    faq_listview.setSelection(tempList.size() - faqList.size());
                    faq_pulltorefresh.loadmoreFinish(0);
                    page++;
                } else {
                    // A non-200 reply ends load-more with status 2 and keeps page as it is.
                    faq_pulltorefresh.loadmoreFinish(2);
                }
                break;
        }

    }

    @Override
    public void onRequestError(int requestCode, String url, int returncode, String message, Object[] objs) {
        // Failures of the first GetFaqList request match no case, so the UI does not change.
        switch (requestCode) {
            case RequestCodeConstant.Pull2Refrence:
                faq_pulltorefresh.refreshFinish(1);
                break;
            case RequestCodeConstant.Up2Refrence:
                faq_pulltorefresh.loadmoreFinish(1);
                break;
        }
    }

    @Override
    public void onAdpterClick(View v, int postion) {
        // The row index comes from the clicked view's tag, not from postion; the tag must hold an
        // Integer, otherwise the cast and unboxing throw.
        int pos= (int) v.getTag();
        Intent intent=new Intent(getActivity(),AnswerActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("faqMeListInfo",tempList.get(pos));
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
