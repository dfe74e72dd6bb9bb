/*
 * Builds a home screen: a pull-to-refresh page with a rotating banner, a live-room card,
 * horizontal course and video strips, and news, lecture and Q&A lists. A pull, plus one automatic
 * refresh the first time the listeners are wired, starts a thread that sends seven POST requests
 * through doPost. Each reply reaches onRequestSucceed by request code, which stores the data in a
 * field and rebuilds that section's adapter. Item clicks read from those same fields, so each list
 * field must stay the one its adapter was built from. Live-card updates and the end of a refresh
 * go through homeHandler, and banner taps fetch a detail record that GoDetails turns into an
 * activity launch.
 */
package com.qualefen.tv.ui.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualefen.tv.R;
import com.qualefen.tv.entity.FamousInfo;
import com.qualefen.tv.entity.FaqListInfo;
import com.qualefen.tv.entity.LiveInfo;
import com.qualefen.tv.entity.NewsInfo;
import com.qualefen.tv.entity.OnlineCourse;
import com.qualefen.tv.entity.VPDetail;
import com.qualefen.tv.entity.Vidoinfo;
import com.qualefen.tv.entity.ViewPagerInfo;
import com.qualefen.tv.model.Constants;
import com.qualefen.tv.model.StringHashMap;
import com.qualefen.tv.network.ParamsHelper;
import com.qualefen.tv.network.RequestCodeConstant;
import com.qualefen.tv.ui.SimpleWebActivity;
import com.qualefen.tv.ui.base.BaseFragment;
import com.qualefen.tv.ui.base.ViewId;
import com.qualefen.tv.ui.commentview.VideoCommentActivity;
import com.qualefen.tv.ui.commentview.WebCommentActivity;
import com.qualefen.tv.ui.home.adapter.HomeAnswerAdapter;
import com.qualefen.tv.ui.home.adapter.HomeCourseAdapter;
import com.qualefen.tv.ui.home.adapter.HomeFamousAdapter;
import com.qualefen.tv.ui.home.adapter.HomeNewsAdapter;
import com.qualefen.tv.ui.home.adapter.HomeVideoAdapter;
import com.qualefen.tv.ui.home.caifujisong.FortuneDeliveryActivity;
import com.qualefen.tv.ui.masterlecture.FaqShowActivity;
import com.qualefen.tv.ui.masterlecture.MasterCommentActivity;
import com.qualefen.tv.ui.onlinecourse.CourseListActivity;
import com.qualefen.tv.ui.onlinecourse.chargecourse.GSPlayerActivity;
import com.qualefen.tv.ui.onlinecourse.freecourse.CourseActivity;
import com.qualefen.tv.utils.Constant;
import com.qualefen.tv.utils.HomeEvent;
import com.qualefen.tv.utils.Logger;
import com.qualefen.tv.utils.StringHelper;
import com.qualefen.tv.volley.entity.Response;
import com.qualefen.tv.widget.CustomViewPage;
import com.qualefen.tv.widget.EnterPwdDialog;
import com.qualefen.tv.widget.HeaderView;
import com.qualefen.tv.widget.NoScrollListView;
import com.qualefen.tv.widget.pulltorefresh.PullToRefreshLayout;
import com.qualefen.tv.widget.pulltorefresh.PullableScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {

    @ViewId
    private CustomViewPage cvp;//滚动图
    /**
     * The eight rl_8 tiles are the real navigation targets; the smaller images and text views in
     * onClick forward to them through performClick, so each destination is coded once.
     */
    @ViewId(R.id.rl_8zhibo)
    RelativeLayout rl_8zhibo;//直播
    @ViewId(R.id.rl_8news)
    RelativeLayout rl_8news;//新闻
    @ViewId(R.id.rl_8video)
    RelativeLayout rl_8video;//精彩视频
    @ViewId(R.id.rl_8famous)
    RelativeLayout rl_8famous;//名家讲堂
    @ViewId(R.id.rl_8course)
    RelativeLayout rl_8course;//公开课
    @ViewId(R.id.rl_8jisong)
    RelativeLayout rl_8jisong;//财富急送
    @ViewId(R.id.rl_8answer)
    RelativeLayout rl_8answer;//财富问道
    @ViewId(R.id.rl_8phone)
    RelativeLayout rl_8phone;
    @ViewId(R.id.tv_info)
    private TextView tv_info;//直播简介
    @ViewId(R.id.imglivevideo)
    ImageView imglivevideo;//直播图片
    @ViewId(R.id.imgmorecourse)
    ImageView imgmorecourse;//更多公开课
    @ViewId(R.id.imgmorecomment)
    ImageView imgmorecomment;//更多名家讲堂
    @ViewId(R.id.imgmorenews)
    ImageView imgmorenews;//更多新闻
    @ViewId(R.id.imgmorewonderful)
    ImageView imgmorewonderful;//更多精彩视频
    @ViewId(R.id.ll_damofang)
    LinearLayout ll_damofang;
    @ViewId(R.id.lvhomecomment)
    NoScrollListView lvhomecomment;//名家讲堂
    @ViewId(R.id.lvhomenews)
    NoScrollListView lvhomenews;//新闻
    @ViewId(R.id.lvhomeanswer)
    NoScrollListView lvhomeanswer;//财富问道
    @ViewId(R.id.recycler_course)
    RecyclerView recycler_course;//公开课
    @ViewId(R.id.recycler_video)
    RecyclerView recycler_video;//精彩视频
    @ViewId(R.id.home_scrollView)
    private PullableScrollView home_scrollView;
    @ViewId(R.id.home_pulltorefrsh)
    private PullToRefreshLayout home_pulltorefrsh;
    /**
     * Built once in initUI and used by the handler when it shows the live cover, so initUI must
     * run before any Live_Success message is handled.
     */
    private DisplayImageOptions mOptions;
    @ViewId(R.id.hvhome)
    HeaderView hvhome;
    /**
     * Guards the automatic first refresh so it fires only on the first initListener call for this
     * fragment instance.
     */
    private boolean isFirstIn = true;


    /**
     * The list fields start empty and are replaced wholesale by the response data on each
     * successful load; the item-click listeners index into them by position, so they must match
     * the adapter currently on screen.
     */
    private List<FamousInfo> famousInfoList = new ArrayList<>();   //名家讲堂
    private List<FaqListInfo> faqLists = new ArrayList<>();        //财富问道
    private List<NewsInfo> newsList = new ArrayList<>();           //新闻
    private List<ViewPagerInfo> vpList = new ArrayList<>();        //滚动图
    private List<Vidoinfo> wvideoList = new ArrayList<>();         //精彩视频
    /**
     * Left null until the first course response arrives; initCourse gets the list as a parameter
     * rather than reading this field.
     */
    private List<OnlineCourse> courseInfoList;                     //公开课
    /**
     * Null until the live-room request succeeds; the live tile tests it to choose between opening
     * the room and a "no live" toast.
     */
    private LiveInfo liveInfo;                                     //直播间
    /**
     * Set by a course-strip click and read later by goRoom and by the password dialog's submit
     * listener, so it must hold the tapped course before either runs.
     */
    private OnlineCourse courseInfo;
    private FaqListInfo faqListInfo;
    private EnterPwdDialog enterPwdDialog;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so
     * messages sent from request callbacks are handled on that thread, where touching views is
     * allowed.
     */
    private Handler homeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.Live_Success:
                    // The live image becomes clickable only after live data has loaded; the
                    // caption is set only when the description is not empty, so an empty one keeps
                    // the previous text.
                    imglivevideo.setClickable(true);
                    if (!StringHelper.isNull(liveInfo.getInfo())) {
                        tv_info.setText("简介:" + liveInfo.getInfo());
                    }
                    // The cover field holds a path that is appended to the site base address;
                    // images load with the shared mOptions, so the view is cleared first and then
                    // fades in over 300 ms.
                    ImageLoader.getInstance().displayImage("http://www.media-portal.example" + liveInfo.getCoverpic(), imglivevideo, mOptions);
                    break;
                case Constants.PULLTOREFRESH_FAIL:
                    // Both refresh outcomes close the pull header, 1 on failure and 0 on success,
                    // then scroll back to the top. The scroll is posted so it runs after the
                    // header has finished its layout change.
                    home_pulltorefrsh.refreshFinish(1);
                    home_scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            home_scrollView.smoothScrollTo(0, 0);
                        }
                    });
                    break;
                case Constants.PULLTOREFRESH_SUCCESS:
                    home_pulltorefrsh.refreshFinish(0);
                    home_scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            home_scrollView.smoothScrollTo(0, 0);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    private Message message;
    /**
     * A time of 0 sends the message at once; any other value first drops pending messages whose
     * what is 0 and then queues the message after that many milliseconds. Only the what code is
     * delivered, because the send methods build their own empty messages.
     */
    private void sendMsg(int what, long time) {
        message = homeHandler.obtainMessage();
        message.what = what;
        if (time == 0) {
            homeHandler.sendEmptyMessage(what);
        } else {
            homeHandler.removeMessages(0);
            homeHandler.sendEmptyMessageDelayed(what, time);
        }
    }

    @Override
    protected int loadRootView() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initUI() {
        // Sets the status bar colour, clears the header title and builds the shared image options.
        // It then disables pull-up so only pull-down refresh is possible, and wires every
        // listener.
        setStatusBarColor(getResources().getColor(R.color.max_blue));
        hvhome.setTvtitle("");
        hvhome.setVisible(View.VISIBLE, View.GONE, View.GONE);
        // Images are cached in memory and on disk, scaled down by a whole-number factor and
        // decoded as ARGB_8888. Each load resets the target view first so an old picture is not
        // shown while the new one arrives.
        mOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheInMemory().cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new FadeInBitmapDisplayer(300)).build();
        home_pulltorefrsh.setPullUpEnable(false);
        initListener();
    }

    private void initListener() {
        //按钮点击事件监听
        rl_8zhibo.setOnClickListener(this);
        rl_8news.setOnClickListener(this);
        rl_8video.setOnClickListener(this);
        rl_8famous.setOnClickListener(this);
        rl_8course.setOnClickListener(this);
        rl_8jisong.setOnClickListener(this);
        rl_8answer.setOnClickListener(this);
        rl_8phone.setOnClickListener(this);

        ll_damofang.setOnClickListener(this);
        // Makes the whole container focusable so it can take focus.
        ll_damofang.setFocusable(true);
        tv_info.setOnClickListener(this);
        imglivevideo.setOnClickListener(this);

        imgmorecomment.setOnClickListener(this);
        // The Q&A, news and lecture lists each open a detail screen with the tapped item passed in
        // a Bundle under its own key; news and lectures share WebCommentActivity and differ only
        // by the key and the H5_TYPE value.
        lvhomeanswer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                Intent intent = new Intent(getActivity(), FaqShowActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("faqListInfo", faqLists.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        lvhomenews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                Intent intent = new Intent(getActivity(), WebCommentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("newsInfo", newsList.get(position));
                bundle.putInt("H5_TYPE", Constants.H5_NEWS);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        lvhomecomment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                Intent intent = new Intent(getActivity(), WebCommentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("famousInfo", famousInfoList.get(position));
                bundle.putInt("H5_TYPE", Constants.FAMOUS_HOME);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Triggers the first load without a manual pull; the flag is cleared so later initListener
        // calls on the same instance do not start another refresh.
        if(isFirstIn){
            home_pulltorefrsh.autoRefresh();
            isFirstIn=false;
        }
        home_pulltorefrsh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // All seven requests are started from one background thread, in this order. They
                // complete independently, and only the FAQ reply or a request error ends the
                // refresh animation, so other sections may still be filling in after the header
                // closes.
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        getViewPagerContent();
                        getLiveInfo();                                 //加载直播间信息
                        getWonderfulVideo4Home();                      // 加载精彩视频
                        // Every paged list asks for page 1 only, since the home screen shows just
                        // the first page of each section.
                        getNewsList(1);
                        getFamousHome(1);
                        getOnlineCourseHome_Login(1);
                        getFaqList(1);
                    }
                }.start();
            }
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {}
        });

        // A banner tap does not navigate directly: it asks the server for the detail of the tapped
        // slide, and navigation happens in GoDetails once that reply arrives.
        cvp.setVpOnItemClick(new CustomViewPage.ViewPagerListener() {
            @Override
            public void onClick(final int position) {
                getVpDetial(vpList.get(position));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One Intent is created up front; only the branches that call setClass or putExtras on it
        // use it, while the others start activities with their own Intent.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_damofang:
                // The damofang container, the live caption and the live image all forward to the
                // live tile, so they follow its null check and "no live" message.
                rl_8zhibo.performClick();
                break;
            case R.id.tv_info:
            case R.id.imglivevideo:
                rl_8zhibo.performClick();
                break;
            case R.id.imgmorecourse:                         //更多课程
                rl_8course.performClick();
                break;
            case R.id.imgmorecomment:                        //更多名家讲堂
                rl_8famous.performClick();
                break;
            case R.id.imgmorewonderful:                      //更多精彩视频
                rl_8video.performClick();
                break;
            case R.id.imgmorenews:                            //更多新闻
                rl_8news.performClick();
                break;
            case R.id.rl_8zhibo:
                // The home-origin flag is set before the null check, so it becomes true even when
                // no live data exists and only the toast is shown.
                Constant.IsFrommHome = true;
                if (liveInfo != null) {
                    intent.setClass(getActivity(), CourseActivity.class);
                    Bundle bundle = new Bundle();
                    // The live record is passed under the key "videoInfo" with WHATTYPE set to
                    // LIVESCREEN; the free-course screen receives the same key for course data
                    // under a different WHATTYPE.
                    bundle.putSerializable("videoInfo", liveInfo);
                    bundle.putInt("WHATTYPE", Constants.LIVESCREEN);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    toast("当前没有直播", "Warning");
                }
                break;
            case R.id.rl_8course:                             //公开课
                startActivity(new Intent(getActivity(), CourseListActivity.class));
                break;
            case R.id.rl_8news:                              //新闻
                startActivity(new Intent(getActivity(), NewsListActivity.class));
                break;
            case R.id.rl_8video:                             //精彩视频
                startActivity(new Intent(getActivity(), VideoActivity.class));
                break;
            case R.id.rl_8answer:                            //财富问答
                // The Q&A tile opens no activity; it posts a HomeEvent on the default EventBus,
                // and whichever subscriber handles EVENT_FAQFRAGMENT switches the view.
                EventBus.getDefault().post(new HomeEvent(Constants.EVENT_FAQFRAGMENT));
                break;
            case R.id.rl_8famous:                            //名家讲堂
                startActivity(new Intent(getActivity(), MasterCommentActivity.class));
                break;
            case R.id.rl_8jisong:                           //财富急送
                intent.setClass(getActivity(), FortuneDeliveryActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_8phone:
                Bundle bundle= new Bundle();
                // The contact tile opens the simple web screen, which picks its page from the
                // H5_CONTACT type rather than from a URL passed here.
                bundle.putInt("H5_TYPE", Constants.H5_CONTACT);
                intent.putExtras(bundle);
                intent.setClass(getActivity(), SimpleWebActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every queued message and callback so a delayed live update or refresh-finish
        // message cannot reach views after the fragment is destroyed.
        homeHandler.removeCallbacksAndMessages(null);
    }




    /**
     * Each loader gets its parameters from ParamsHelper and posts them with a request code. The
     * reply is routed back by that code, and the entity class passed last is what
     * response.getData() is cast to in onRequestSucceed.
     */
    private void getViewPagerContent() {
        StringHashMap stringHashMap = ParamsHelper.getViewPagerContent();
        doPost(RequestCodeConstant.GetViewPagerContent, "http://www.media-portal.example/Api/Slideshow/getPics", stringHashMap, ViewPagerInfo.class);
    }
    private void getWonderfulVideo4Home() {
        StringHashMap stringHashMap = ParamsHelper.getWonderfulVideo4Home();
        doPost(RequestCodeConstant.GetWonderfulVideo4Home, "http://www.media-portal.example/Api/Video/showlist", stringHashMap, Vidoinfo.class);
    }
    private void getFamousHome(int page) {
        StringHashMap stringHashMap = ParamsHelper.getFamousList(page);
        doPost(RequestCodeConstant.GetFamousHome, "http://www.media-portal.example/Api/Famous/allFamous", stringHashMap, FamousInfo.class);
    }
    private void getLiveInfo() {
        StringHashMap stringHashMap = ParamsHelper.getLiveInfo();
        doPost(RequestCodeConstant.GetLiveInfo, "http://www.media-portal.example/Api/MagicCube/magicLive", stringHashMap, LiveInfo.class);
    }
    private void getOnlineCourseHome_Login(int page) {
        StringHashMap stringHashMap = ParamsHelper.getOnlineCourse_List(page, true);
        doPost(RequestCodeConstant.GetOnlineCourseHome_login, "http://www.media-portal.example/Api/Classroom/showList", stringHashMap, OnlineCourse.class);
    }
    private void getFaqList(int page) {
        StringHashMap stringHashMap = ParamsHelper.getFaqList(page);
        doPost(RequestCodeConstant.GetFaqList, "http://www.media-portal.example/Api/Faq/recommend", stringHashMap, FaqListInfo.class);
    }
    private void getNewsList(int page) {
        StringHashMap stringHashMap = ParamsHelper.getNewsList(page);
        doPost(RequestCodeConstant.GetNewsList, "http://www.media-portal.example/Api/News/getNews", stringHashMap, NewsInfo.class);
    }

    /**
     * The slide record goes to ParamsHelper to build the detail request; the reply arrives under
     * GetVpDetial and is passed to GoDetails.
     */
    private void getVpDetial(ViewPagerInfo viewPagerInfo) {
        StringHashMap stringHashMap = ParamsHelper.getVpDetial(viewPagerInfo);
        doPost(RequestCodeConstant.GetVpDetial, "http://www.media-portal.example/Api/Slideshow/picContent", stringHashMap, VPDetail.class);
    }


    /**
     * A new horizontal layout manager and a new adapter are made on every successful load, so a
     * refresh replaces the whole strip. The parameter shadows the field, so clicks read the list
     * that was passed in.
     */
    private void initWonderfulVideo(final List<Vidoinfo> wvideoList){
        LinearLayoutManager linearManager = new LinearLayoutManager(getActivity());
        linearManager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置
        recycler_video.setLayoutManager(linearManager);
        HomeVideoAdapter videoAdapter = new HomeVideoAdapter(getActivity(), wvideoList);
        recycler_video.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickLitener(new HomeVideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped item is stored as the view's tag and read straight back, so the extra
                // carries the same Vidoinfo the adapter showed.
                view.setTag(wvideoList.get(position));
                Intent intent = new Intent(getActivity(), VideoCommentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("videoInfo", (Vidoinfo) view.getTag());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void initCourse(final List<OnlineCourse> courseInfoList) {
        LinearLayoutManager linearManager = new LinearLayoutManager(getActivity());
        linearManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_course.setLayoutManager(linearManager);
        HomeCourseAdapter courseAdapter = new HomeCourseAdapter(getActivity(), courseInfoList);
        recycler_course.setAdapter(courseAdapter);
        courseAdapter.setOnItemClickLitener(new HomeCourseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Status "0" means nothing is live and ends with a toast. A room code that is
                // empty or "0" opens the room at once. Any other code first asks for a password.
                // Example: code "1234" with "1234" typed closes the dialog and opens the room;
                // "12" shows the wrong-code toast.
                courseInfo = courseInfoList.get(position);
                if (courseInfo.getStatus().equals("0")) {
                    toast("当前没有直播", "Warning");
                } else if (StringHelper.isNull(courseInfo.getRoom_code()) || courseInfo.getRoom_code().equals("0")) {
                    goRoom();
                } else {
                    enterPwdDialog = new EnterPwdDialog(getActivity());
                    // The dialog is built and then shown only after its submit listener is set, so
                    // a tap on submit always has the check in place.
                    enterPwdDialog.getEditPwd();
                    enterPwdDialog.tvsubmitnick.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String roomPwd = courseInfo.getRoom_code();
                            String editPwd = enterPwdDialog.getEditPwd();
                            // An empty entry gets its own toast before any comparison; otherwise
                            // the entry must equal the room code exactly, with case and spaces
                            // counted.
                            if (editPwd != null && editPwd.equals("")) {
                                toast("口令不能为空", "Warning");
                            } else if (editPwd.equals(roomPwd)) {
                                enterPwdDialog.dismiss();
                                goRoom();
                            } else {
                                toast("口令错误", "Warning");
                            }
                        }
                    });
                    enterPwdDialog.show();
                }
            }
        });
    }
    /**
     * Reads the courseInfo field, not a parameter, so the caller must have set it to the tapped
     * course. Paid "0" opens the free-course screen with WHATTYPE COURSE; any other value opens
     * the paid player, which gets only the course.
     */
    private void goRoom() {
        Intent intent = new Intent();
        if (courseInfo.getPaid().equals("0")) {
            intent.setClass(getActivity(), CourseActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("courseInfo", courseInfo);
            bundle.putInt("WHATTYPE", Constants.COURSE);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            intent.setClass(getActivity(), GSPlayerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("courseInfo", courseInfo);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }



    @Override
    public void onRequestSucceed(int requestCode, String url, Response response, Object[] objs) {
        // Only code 200 counts as success; any other code shows the server message and code,
        // except for news, which fails silently. Each data cast must match the entity class given
        // to doPost for that request code.
        switch (requestCode) {
            case RequestCodeConstant.GetViewPagerContent:
                if (response.getCode() == 200) {
                    // The banner list is replaced before it is handed to the pager, so
                    // position-based banner taps index into the same list the pager is showing.
                    vpList = (List<ViewPagerInfo>) response.getData();
                    cvp.setDate(vpList);
                } else {
                    toast(response.getMessage() + ":" + response.getCode());
                }
                break;
            case RequestCodeConstant.GetLiveInfo:
                if (response.getCode() == 200) {
                    liveInfo = (LiveInfo) response.getData();
                    // Live data is stored first and the view update goes through the handler with
                    // no delay, so the handler reads the new liveInfo.
                    sendMsg(Constants.Live_Success, 0);
                } else {
                    toast(response.getMessage() + ":" + response.getCode());
                }
                break;
            case RequestCodeConstant.GetWonderfulVideo4Home:
                if (response.getCode() == 200) {
                    wvideoList = (List<Vidoinfo>) response.getData();
                    initWonderfulVideo(wvideoList);
                } else {
                    toast(response.getMessage() + ":" + response.getCode());
                }
                break;
            case RequestCodeConstant.GetFamousHome:
                if (response.getCode() == 200) {
                    famousInfoList = (List<FamousInfo>) response.getData();
                    lvhomecomment.setAdapter(new HomeFamousAdapter(getActivity(), famousInfoList));
                } else {
                    toast(response.getMessage() + ":" + response.getCode());
                }
                break;
            case RequestCodeConstant.GetVpDetial:
                if (response.getCode() == 200) {
                    VPDetail vpDetail = (VPDetail) response.getData();
                    GoDetails(vpDetail);
                } else {
                    toast(response.getMessage() + ":" + response.getCode());
                }
                break;
            case RequestCodeConstant.GetOnlineCourseHome_login:
                if (response.getCode() == 200) {
                    courseInfoList = (List<OnlineCourse>) response.getData();
                    initCourse(courseInfoList);
                } else {
                    toast(response.getMessage() + ":" + response.getCode());
                }
                break;
            case RequestCodeConstant.GetFaqList:
                if (response.getCode() == 200) {
                    faqLists = (List<FaqListInfo>) response.getData();
                    lvhomeanswer.setAdapter(new HomeAnswerAdapter(getActivity(), faqLists));
                } else {
                    toast(response.getMessage() + ":" + response.getCode());
                }
                // The FAQ reply, whether or not its code is 200, is the one that ends a successful
                // refresh; none of the other six replies closes the header.
                sendMsg(Constants.PULLTOREFRESH_SUCCESS,0);
                break;
            case RequestCodeConstant.GetNewsList:
                if (response.getCode() == 200) {
                    newsList = (List<NewsInfo>) response.getData();
                    lvhomenews.setAdapter(new HomeNewsAdapter(getActivity(), newsList));
                }
                break;
        }
    }

    @Override
    public void onRequestError(int requestCode, String url, int returncode, String message, Object[] objs) {
        // Any failed request, whatever its code, closes the refresh header with the failure state.
        sendMsg(Constants.PULLTOREFRESH_FAIL,0);
    }
    private void GoDetails(VPDetail vpDetail) {
        // Banner type decides the target: "1" opens a news page and "2" a lecture page, both by
        // URL in WebCommentActivity. Type "3" builds a video for the comment screen, and "4"
        // builds a course that follows the same paid rule as goRoom. A null detail or null type
        // launches nothing.
        Logger.i("viewPagerInfo", String.valueOf(vpDetail));
        Intent targetintent = new Intent();
        Bundle targetbundle = new Bundle();
        if (vpDetail!=null&&vpDetail.getType() !=null){
            switch (vpDetail.getType()) {
                case "1":
                    targetbundle.putString("NewsUrl", vpDetail.getUrl());
                    targetbundle.putInt("H5_TYPE", Constants.Jpush_News);
                    targetintent.putExtras(targetbundle);
                    targetintent.setClass(getActivity(), WebCommentActivity.class);
                    break;
                case "2":
                    targetbundle.putString("MasterUrl", vpDetail.getUrl());
                    targetbundle.putInt("H5_TYPE", Constants.Jpush_Master);
                    targetintent.putExtras(targetbundle);
                    targetintent.setClass(getActivity(), WebCommentActivity.class);
                    break;
                case "3":
                    Vidoinfo vidoinfo = getVideoInfo(vpDetail);
                    Logger.i("viewPagerInfo", vidoinfo.toString());
                    targetbundle.putSerializable("videoInfo", vidoinfo);
                    targetintent.putExtras(targetbundle);
                    targetintent.setClass(getActivity(), VideoCommentActivity.class);
                    break;
                case "4":
                    OnlineCourse onlineCourse = getOnLineCouse(vpDetail);
                    Logger.i("viewPagerInfo", onlineCourse.toString());
                    // Same split as goRoom: paid "0", for example, opens CourseActivity with
                    // WHATTYPE COURSE, while "1" opens GSPlayerActivity.
                    if (onlineCourse.getPaid().equals("0")) {
                        targetintent.setClass(getActivity(), CourseActivity.class);
                        targetbundle.putSerializable("courseInfo", onlineCourse);
                        targetbundle.putInt("WHATTYPE", Constants.COURSE);
                        targetintent.putExtras(targetbundle);
                    } else {
                        targetintent.setClass(getActivity(), GSPlayerActivity.class);
                        targetbundle.putSerializable("courseInfo", onlineCourse);
                        targetintent.putExtras(targetbundle);
                    }
                    break;
            }
            startActivity(targetintent);
        }
    }
    /**
     * Copies the course fields of a banner detail into a new OnlineCourse so the course screens
     * get the type they expect. The detail's play type goes into the course's type field.
     */
    private OnlineCourse getOnLineCouse(VPDetail vpDetail) {
        OnlineCourse onlineCourse = new OnlineCourse();
        onlineCourse.setRoom_id(vpDetail.getRoom_id());
        onlineCourse.setStatus(vpDetail.getStatus());
        onlineCourse.setShowtime(vpDetail.getShowtime());
        onlineCourse.setPlan_id(vpDetail.getPlan_id());
        onlineCourse.setCourse_list(vpDetail.getCourse_list());
        onlineCourse.setRoom_code(vpDetail.getRoom_code());
        onlineCourse.setIcon(vpDetail.getIcon());
        onlineCourse.setRealname(vpDetail.getRealname());
        onlineCourse.setJob(vpDetail.getJob());
        onlineCourse.setType(vpDetail.getPlay_type());
        onlineCourse.setStart_time(vpDetail.getStart_time());
        onlineCourse.setTitle(vpDetail.getTitle());
        onlineCourse.setR_description(vpDetail.getR_description());
        onlineCourse.setRoom_cover(vpDetail.getRoom_cover());
        onlineCourse.setPaid(vpDetail.getPaid());
        onlineCourse.setCoin_price(vpDetail.getCoin_price());
        onlineCourse.setCourse_domain(vpDetail.getCourse_domain());
        onlineCourse.setCourse_id(vpDetail.getCourse_id());
        onlineCourse.setCourse_token_app(vpDetail.getCourse_token_app());
        onlineCourse.setFms_url(vpDetail.getFms_url());
        onlineCourse.setGensee_service_type(vpDetail.getGensee_service_type());
        return onlineCourse;
    }
    /**
     * Copies the video fields of a banner detail into a new Vidoinfo, the same type the video
     * strip passes under "videoInfo", so the comment screen gets one shape from either path.
     */
    private Vidoinfo getVideoInfo(VPDetail vpDetail) {
        Vidoinfo vidoinfo = new Vidoinfo();
        vidoinfo.setId(vpDetail.getId());
        vidoinfo.setTitle(vpDetail.getTitle());
        vidoinfo.setVideo_cover(vpDetail.getVideo_cover());
        vidoinfo.setAddtime(vpDetail.getAddtime());
        vidoinfo.setUrl(vpDetail.getUrl());
        vidoinfo.setHits(vpDetail.getHits());
        vidoinfo.setNickname(vpDetail.getNickname());
        vidoinfo.setJob(vpDetail.getJob());
        vidoinfo.setKeyword(vpDetail.getKeyword());
        return vidoinfo;
    }




}
