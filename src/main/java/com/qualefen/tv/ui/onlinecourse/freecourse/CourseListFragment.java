/*
 * Shows the course list page in one of three states: no network, no data, or a list loaded from
 * the server. The list is requested only when the shared static Constant.IsFrommHome flag is set,
 * and the flag is cleared after the request, so a later creation without it set shows the
 * empty-data view. The server reply is parsed as CourseListInfo items and shown through a new
 * CourseListAdapter.
 */
package com.qualefen.tv.ui.onlinecourse.freecourse;

import android.view.View;
import android.widget.ListView;

import com.qualefen.tv.R;
import com.qualefen.tv.entity.CourseListInfo;
import com.qualefen.tv.model.StringHashMap;
import com.qualefen.tv.network.ParamsHelper;
import com.qualefen.tv.network.RequestCodeConstant;
import com.qualefen.tv.ui.base.BaseFragment;
import com.qualefen.tv.ui.base.ViewId;
import com.qualefen.tv.ui.onlinecourse.adapter.CourseListAdapter;
import com.qualefen.tv.utils.Constant;
import com.qualefen.tv.utils.SystemHelper;
import com.qualefen.tv.volley.entity.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放列表
 */
public class CourseListFragment extends BaseFragment {
    @ViewId(R.id.lv_courselist)
    ListView lv_courselist;
    @ViewId
    private View nodata, network;
    private List<CourseListInfo> courseList=new ArrayList<>();
    @Override
    protected void initUI() {
        // Each branch sets all three views, so exactly one of them is visible after initUI.
        if (SystemHelper.CheckNetState()) {
            if (Constant.IsFrommHome) {
                nodata.setVisibility(View.GONE);
                network.setVisibility(View.GONE);
                lv_courselist.setVisibility(View.VISIBLE);
                getCourseList();
                // Cleared right after the request, so a flag set once yields one load. The next
                // fragment built without it set again shows the no-data view.
                Constant.IsFrommHome = false;
            } else {
                nodata.setVisibility(View.VISIBLE);
                network.setVisibility(View.GONE);
                lv_courselist.setVisibility(View.GONE);
            }
        } else {
            network.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            lv_courselist.setVisibility(View.GONE);
        }
    }

    @Override
    protected int loadRootView() {
        return R.layout.fragment_courselit;
    }

    @Override
    public void onClick(View v) {

    }

    private void getCourseList(){
        StringHashMap stringHashMap=ParamsHelper.getCourseList();
        // Passing CourseListInfo.class lets the response data come back as a list of that type,
        // which onRequestSucceed casts.
        doPost(RequestCodeConstant.GetCourseList,"http://www.videoportal.example/Api/MagicCube/column",stringHashMap,CourseListInfo.class);
    }


    @Override
    public void onRequestSucceed(int requestCode, String url, Response response, Object[] objs) {
      switch (requestCode){
          case RequestCodeConstant.GetCourseList:
              if (response.getCode()==200){
                  // Replaces courseList with the server's list and builds a new adapter instead of
                  // updating the old one.
                  courseList=(List<CourseListInfo>)response.getData();
                  lv_courselist.setAdapter(new CourseListAdapter(getActivity(),courseList));
              }else {
                  toast(response.getMessage()+":"+response.getCode());
              }
              break;
      }
    }

    /**
     * Errors are not reported. The list view, already made visible in initUI, stays empty.
     */
    @Override
    public void onRequestError(int requestCode, String url, int returncode, String message, Object[] objs) {

    }
}
