/*
 * Shows the online classroom list with pull-to-refresh and load-more paging, and opens a chosen
 * course. All three requests go to the same list endpoint and differ only by request code:
 * GetOnlineCourseList for the first load and the empty-state retry, Pull2Refrence to reload page
 * 1, and Up2Refrence to fetch the page held in page. onRequestSucceed replaces or extends tempList
 * to match and hands it to the adapter. A tapped course is stored in courseInfo, then refused,
 * opened directly, or opened after its room password is entered in a dialog whose submit button
 * calls back into onClick.
 */
package com.qualefen.tv.ui.onlinecourse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.qualefen.tv.R;
import com.qualefen.tv.entity.OnlineCourse;
import com.qualefen.tv.model.Constants;
import com.qualefen.tv.model.StringHashMap;
import com.qualefen.tv.network.ParamsHelper;
import com.qualefen.tv.network.RequestCodeConstant;
import com.qualefen.tv.ui.base.BaseActivity;
import com.qualefen.tv.ui.base.ViewId;
import com.qualefen.tv.ui.onlinecourse.adapter.CourseAdapter;
import com.qualefen.tv.ui.onlinecourse.chargecourse.GSPlayerActivity;
import com.qualefen.tv.ui.onlinecourse.freecourse.CourseActivity;
import com.qualefen.tv.utils.StringHelper;
import com.qualefen.tv.utils.SystemHelper;
import com.qualefen.tv.volley.entity.Response;
import com.qualefen.tv.widget.EnterPwdDialog;
import com.qualefen.tv.widget.HeaderView;
import com.qualefen.tv.widget.jumpingbeans.JumpingBeans;
import com.qualefen.tv.widget.pulltorefresh.PullToRefreshLayout;
import com.qualefen.tv.widget.pulltorefresh.PullableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线视频课堂列表
 */

public class CourseListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private List<OnlineCourse> oncList = new ArrayList<>();
    /**
     * All courses loaded so far across pages, in list order; item clicks index into it by
     * position.
     */
    private List<OnlineCourse> tempList = new ArrayList<>();
    /**
     * Course last tapped; read by the password check and by goCourseRoom.
     */
    private OnlineCourse courseInfo;
    private CourseAdapter courseAdapter;
    private EnterPwdDialog enterPwdDialog;
    private boolean isFirstIn = false;
    @ViewId private TextView tip;
    @ViewId private Button btn;
    @ViewId private PullableListView courseview_listview;
    @ViewId private PullToRefreshLayout courseview_pulltorefrsh;
    @ViewId private HeaderView hvcourse;
    @ViewId
    private View  loading;
    @ViewId private TextView tv_loading;
    private JumpingBeans jumpingBeans;
    /**
     * Next page number to request on load more; set to 2 after page 1 arrives.
     */
    private int page;
    @ViewId
    private View nodata_course,network_course;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_course);
        hvcourse.setStatusBarColor(getResources().getColor(R.color.max_blue));
        hvcourse.setTvtitle("课堂");
        hvcourse.setVisible(View.GONE, View.VISIBLE, View.GONE);
        jumpingBeans = JumpingBeans.with(tv_loading).appendJumpingDots().build();
        courseAdapter = new CourseAdapter(CourseListActivity.this);
        courseview_listview.setAdapter(courseAdapter);
        courseview_listview.setOnItemClickListener(this);
        // The empty-state view also works as a retry button, handled in onClick.
        nodata_course.setOnClickListener(this);
        initListener();
        getOnlineCourse_List(1);
    }

    private void initListener() {
        courseview_pulltorefrsh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                doPost(RequestCodeConstant.Pull2Refrence, "http://www.videoschool.example/Api/Classroom/showList", ParamsHelper.getOnlineCourse_List(1, false), OnlineCourse.class);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                doPost(RequestCodeConstant.Up2Refrence, "http://www.videoschool.example/Api/Classroom/showList", ParamsHelper.getOnlineCourse_List(page,false), OnlineCourse.class);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On every return to the screen, shows the network-error view only while CheckNetState
        // reports no connection, and hides the empty-state view.
        isVisibility(network_course,!SystemHelper.CheckNetState());
        isVisibility(nodata_course,false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the animated dots on the loading text while the screen is not visible.
        jumpingBeans.stopJumping();
    }

    @Override
    public void onClick(View view) {
        if(view.getId()== R.id.tvsubmitnick){
            String roomPwd =courseInfo.getRoom_code();
            String pwd = enterPwdDialog.getEditPwd();
            // An empty entry is rejected before comparing; the typed text must equal the course's
            // room code exactly.
            if(pwd!=null && pwd.equals("")){
                toast("口令不能为空","Warning");
                return;
            }
            if (pwd.equals(roomPwd)) {
                enterPwdDialog.dismiss();
                goCourseRoom();
            }else{
                toast("口令错误","Warning");
            }
        }else if(view.getId()== R.id.nodata_course){
            // Retry from the empty state: show the list again and repeat the first-page request.
            isVisibility(nodata_course,false);
            isVisibility(courseview_pulltorefrsh,true);
            getOnlineCourse_List(1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        courseInfo = tempList.get(position);
        // Status "0" means no live session, so nothing opens. An empty room code or "0" needs no
        // password. Any other code requires the password dialog.
        if(courseInfo.getStatus().equals("0")){
            toast("当前没有直播","Warning");
        }else if(StringHelper.isNull(courseInfo.getRoom_code())||courseInfo.getRoom_code().equals("0")){
            goCourseRoom();
        }else{
            enterPwdDialog = new EnterPwdDialog(this);
            enterPwdDialog.getEditPwd();
            enterPwdDialog.tvsubmitnick.setOnClickListener(this);
            enterPwdDialog.show();
        }
    }

    private void goCourseRoom(){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Courses with paid "0" open in CourseActivity with the COURSE type flag; any other value
        // opens GSPlayerActivity, which receives only the course.
        if(courseInfo.getPaid().equals("0")) {
            intent.setClass(CourseListActivity.this, CourseActivity.class);
            bundle.putSerializable("courseInfo", courseInfo);
            bundle.putInt("WHATTYPE", Constants.COURSE);
            intent.putExtras(bundle);
            startActivity(intent);
        }else{
            intent.setClass(CourseListActivity.this, GSPlayerActivity.class);
            bundle.putSerializable("courseInfo",courseInfo);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    private void getOnlineCourse_List(int p){
        isVisibility(loading,true);
        StringHashMap stringHashMap = ParamsHelper.getOnlineCourse_List(p,false);
        doPost(RequestCodeConstant.GetOnlineCourseList,"http://www.videoschool.example/Api/Classroom/showList",stringHashMap,OnlineCourse.class);
    }

    @Override
    public void onRequestSucceed(int requestCode, final String url, Response response, Object[] timestamp) {
        // The loading view stays up another 1.5 seconds after any reply, whether it succeeded or
        // not.
        loading.postDelayed(new Runnable() {
            @Override
            public void run() {
                isVisibility(loading,false);
            }
        },1500);
        switch (requestCode){
            case RequestCodeConstant.Pull2Refrence:
                if(response.getCode()==200){
                    oncList = (List<OnlineCourse>) response.getData();
                    tempList.clear();
                    tempList.addAll(oncList);
                    courseAdapter.SetData(tempList);
                    courseAdapter.notifyDataSetChanged();
                    // Page 1 has just arrived, so the next load more asks for page 2.
                    page =2;
                }else{
                    toast(response.getMessage(),"Warning");
                }
                courseview_pulltorefrsh.refreshFinish(0);
                break;
            case RequestCodeConstant.Up2Refrence:
                if(response.getCode()==200){
                    oncList = (List<OnlineCourse>) response.getData();
                    tempList.addAll(oncList);
                    courseAdapter.SetData(tempList);
                    courseAdapter.notifyDataSetChanged();
                    // Scrolls to the first newly added course: with 10 shown and 10 more received,
                    // tempList holds 20 and the selection is index 10.
                    courseview_listview.setSelection(tempList.size()-oncList.size());
                    courseview_pulltorefrsh.loadmoreFinish(0);
                    // Advanced only on success, so a failed load more asks for the same page
                    // again; for example, 2 becomes 3 after page 2 arrives.
                    page++;
                }else{
                    courseview_pulltorefrsh.loadmoreFinish(2);
                }
                break;
            case RequestCodeConstant.GetOnlineCourseList:
                if(response.getCode()==200){
                    oncList = (List<OnlineCourse>) response.getData();
                    tempList.clear();
                    tempList.addAll(oncList);
                    courseAdapter.SetData(tempList);
                    courseAdapter.notifyDataSetChanged();
                    page=2;
                }else{
                   // A non-200 reply to the first load swaps the list for the empty-state view,
                   // which the user can tap to retry.
                   isVisibility(nodata_course,true);
                   isVisibility(courseview_pulltorefrsh,false);
                }
                break;
        }
    }

    @Override
    public void onRequestError(int requestCode, String url, int returnCode, String msg, Object[] timestamp) {
        loading.postDelayed(new Runnable() {
            @Override
            public void run() {
                isVisibility(loading,false);
            }
        },1500);
        // Only the pull and load-more requests reset their indicator here; a failed first load
        // just hides the loading view.
        switch (requestCode){
            case RequestCodeConstant.Pull2Refrence:
                courseview_pulltorefrsh.refreshFinish(1);
                break;
            case RequestCodeConstant.Up2Refrence:
                courseview_pulltorefrsh.loadmoreFinish(1);
                break;
        }
    }
}
