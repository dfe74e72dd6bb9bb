/*
 * Shows one news or market-commentary article in a WebView placed as the header row of a ListView,
 * with the article's comments listed below it in the same list. init builds the page address from
 * the intent, and the WebView loads it. When a page finishes, ShareInfoAsyncTask fetches that page
 * again with Jsoup to fill shareInfo, then checks the collection state and requests comment page
 * 1. Network callbacks land in onRequestSucceed, which fills tempList or collection fields and
 * posts messages to videoHandler, which refreshes the adapter and talk bar. Scrolling to the
 * list's end loads the next comment page through the same path.
 */
package com.qualefen.tv.ui.commentview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualefen.tv.R;
import com.qualefen.tv.entity.CommentInfo;
import com.qualefen.tv.entity.FamousInfo;
import com.qualefen.tv.entity.IsCollection;
import com.qualefen.tv.entity.MasterListInfo;
import com.qualefen.tv.entity.NewsInfo;
import com.qualefen.tv.entity.ShareInfo;
import com.qualefen.tv.model.Constants;
import com.qualefen.tv.model.StringHashMap;
import com.qualefen.tv.network.ParamsHelper;
import com.qualefen.tv.network.RequestCodeConstant;
import com.qualefen.tv.ui.base.BaseActivity;
import com.qualefen.tv.ui.base.ViewId;
import com.qualefen.tv.ui.commentview.adapter.CommentTalkAdapter;
import com.qualefen.tv.ui.me.LoginActivity;
import com.qualefen.tv.utils.AccountUtil;
import com.qualefen.tv.utils.MasterType;
import com.qualefen.tv.utils.SPHelper;
import com.qualefen.tv.utils.SystemHelper;
import com.qualefen.tv.volley.entity.Response;
import com.qualefen.tv.widget.CustomTalkBar;
import com.qualefen.tv.widget.HeaderView;
import com.qualefen.tv.widget.MyWebView;
import com.qualefen.tv.widget.UMShareAgent;
import com.qualefen.tv.widget.jumpingbeans.JumpingBeans;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * 新闻详情和最后看市页面
 * url是根据传入的H5_TYPE来判断组合的
 */
public class WebCommentActivity extends BaseActivity {
    @ViewId
    private
    HeaderView hvcommentdetail;
    @ViewId
    private
    LinearLayout ll_root;
    @ViewId
    private
    ListView lv_comment;
    /**
     * Inflated once and attached to the list only while an older-comments page is loading;
     * CancelFooter detaches it again.
     */
    private View commentFooter;
    private TextView tipNomore;
    private ImageView imgProgress;
    private RotateAnimation refreshingAnimation;
    @ViewId
    private
    CustomTalkBar custb;
    @ViewId
    private
    LinearLayout ll;
    /**
     * Header row of the list, so list position 0 is always the article and the comments start at
     * position 1.
     */
    private View commetnView;
    @ViewId
    private View loaing; //载入
    @ViewId
    private View network;
    @ViewId
    private View nodata; //无数据时的布局
    @ViewId
    private
    TextView tv_loading; //点点点
    private JumpingBeans jumpingBeans;
    private MyWebView wv_comment;
    private FamousInfo famousInfo;
    private MasterListInfo masterListInfo;
    private NewsInfo newsInfo;
    private String commentUrl = "";
    private boolean isfinish = false; //webview是否跳转完成
    private boolean isCollection;
    /**
     * Stays -1 until init reads the intent; init's switch picks the title, URL and request types
     * from it.
     */
    private int H5_TYPE = -1;
    /**
     * commentType and collectionType are passed unchanged into the comment and collection request
     * parameters; currentSC holds the server's collected flag until the isCollection message turns
     * it into a boolean.
     */
    private int commentType, collectionType, currentSC;
    private List<IsCollection> col = new ArrayList<>();
    private boolean isUpLoading; //上拉加载
    /**
     * Set once a paging request returns a non-200 code; from then on, scrolling to the end
     * requests nothing more.
     */
    private boolean isNoMore;
    private List<CommentInfo> commentInfoList = new ArrayList<>(); //下载的评论
    private List<CommentInfo> tempList = new ArrayList<>(); //临时保存的评论数据
    /**
     * Reset to 1 in onPageFinished and incremented by each getCommentSuccess message, so the next
     * paging request asks for the page after the last one received.
     */
    private int page; //评论的页数
    /**
     * Written by onScroll; true only when the article header is at the top and is the only row on
     * screen.
     */
    private boolean IsWebViewShow; //判断webview的显示状态
    private ShareInfo shareInfo; //分享的实体
    private CommentTalkAdapter commentTalkAdapter;
    private
    Message message;
    /**
     * Captured in addLike before the like request is sent, so that the LikeSuccess message can
     * redraw that row.
     */
    private View updateItem; //更新的item
    private int updatePosition; //更新的评论指在列表中的位置

    /**
     * A zero delay queues the message at once. Otherwise the message is delayed, e.g. CancelFooter
     * waits 2000 ms so the spinner stays visible after a page arrives.
     */
    private void sendMsg(int what, long when) {
        message = videoHandler.obtainMessage();
        message.what = what;

        if (when == 0) {
            videoHandler.sendEmptyMessage(what);
        } else {
            videoHandler.removeMessages(0);
            videoHandler.sendEmptyMessageDelayed(what, when);
        }
    }

    /**
     * Created while the activity is constructed, so it runs on that thread's looper. Every list,
     * footer and talk-bar change triggered by a network response goes through it.
     */
    private
    Handler videoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The footer count check makes this safe to receive twice, as happens when both a
                // response and an error path post it; only the first removes the footer and clears
                // isUpLoading.
                case Constants.CancelFooter:
                    if (lv_comment.getFooterViewsCount() > 0) {
                        isUpLoading = false;
                        commentTalkAdapter.notifyDataSetChanged();
                        lv_comment.removeFooterView(commentFooter);
                    }
                    // Cancelled even when no footer was attached, so the spinner animation never
                    // keeps running after a load ends.
                    refreshingAnimation.cancel();
                    break;
                case Constants.getCommentSuccess:
                    // The bar shows the size of the whole accumulated list, not of the page just
                    // received.
                    custb.setComment(tempList.size());
                    commentTalkAdapter.setDate(tempList);
                    commentTalkAdapter.notifyDataSetChanged();
                    // Runs after every list response, successful or not. E.g. page 1 loaded gives
                    // page 2, and the next scroll load asks for page 2.
                    page++;
                    break;
                case Constants.CancelCollection:  //取消收藏
                    toast("取消收藏", "Sucess");
                    custb.setCollectionImgRes(R.mipmap.collection_unable);
                    isCollection = false;
                    break;
                case Constants.CollectionSuccess: //收藏
                    toast("收藏成功", "Sucess");
                    custb.setCollectionImgRes(R.mipmap.collection_enable);
                    isCollection = true;
                    break;
                case Constants.isCollection://是否收藏
                    // Any non-zero server value counts as collected.
                    isCollection = (currentSC != 0);
                    custb.setCollectionImgRes(MasterType.getIsgz(isCollection));
                    break;
                case Constants.LikeSuccess:
                    // updateItem may be stale if the list scrolled between the tap and the
                    // response; the adapter receives whatever view was captured.
                    commentTalkAdapter.updateView(updateItem, updatePosition);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * The header and footer must be added before init calls setAdapter, so this order cannot be
     * changed freely.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
        setContentView(R.layout.activity_commentdetail);
        initHeaderView();
        initFootView();
        init();
        initListener();
    }

    private void initFootView() {
        commentFooter = LayoutInflater.from(this).inflate(R.layout.widget_comment_footerview, null);
        imgProgress = (ImageView) commentFooter.findViewById(R.id.loading_icon);
        tipNomore = (TextView) commentFooter.findViewById(R.id.tv_tip);
        jumpingBeans = JumpingBeans.with(tipNomore).appendJumpingDots().build();
        // Adding and then removing the footer before setAdapter makes the list wrap its adapter in
        // a header/footer wrapper. Platform versions that only accept addFooterView before
        // setAdapter can then still take the footer during paging.
        lv_comment.addFooterView(commentFooter);
        lv_comment.removeFooterView(commentFooter);
        refreshingAnimation = (RotateAnimation) AnimationUtils.loadAnimation(WebCommentActivity.this, R.anim.rotating);
        LinearInterpolator lir = new LinearInterpolator();
        refreshingAnimation.setInterpolator(lir);
    }

    private void initHeaderView() {
        commetnView = LayoutInflater.from(this).inflate(R.layout.widget_comment_headerview, null);
        wv_comment = (MyWebView) commetnView.findViewById(R.id.wv_comment);
        // The header is added before setAdapter runs in init, which keeps the article row at
        // position 0.
        lv_comment.addHeaderView(commetnView);
    }

    /**
     * 根据传来的标志是的页面进行加载
     */
    private void init() {
        // The intent must carry H5_TYPE. A missing extra fails on unboxing. FAMOUS_HOME, FAMOUS_MASTER
        // and H5_NEWS build the URL from an entity id. Jpush_News and Jpush_Master take a full URL
        // from the intent. Any other type leaves commentUrl empty, which shows the no-data view.
        H5_TYPE = ((Integer) getIntent().getSerializableExtra("H5_TYPE"));
        switch (H5_TYPE) {
            case Constants.FAMOUS_HOME:
                hvcommentdetail.setTvtitle("名家看市");
                famousInfo = (FamousInfo) getIntent().getSerializableExtra("famousInfo");
                commentUrl = "http://www.tvportal.example/Api/Famous/famousDetail/id/" + famousInfo.getId();
                commentType = 2;
                collectionType = 1;
                break;
            case Constants.FAMOUS_MASTER:
                hvcommentdetail.setTvtitle("名家看市");
                masterListInfo = (MasterListInfo) getIntent().getSerializableExtra("masterListInfo");
                commentUrl = "http://www.tvportal.example/Api/Famous/lastFamous/id/" + masterListInfo.getId();
                commentType = 2;
                collectionType = 1;
                break;
            case Constants.H5_NEWS:
                hvcommentdetail.setTvtitle("今日资讯");
                newsInfo = (NewsInfo) getIntent().getSerializableExtra("newsInfo");
                commentUrl = "http://www.tvportal.example/Api/News/newsContent/id/" + newsInfo.getId() + "/nid/101";
                commentType = 0;
                collectionType = 3;
                break;
            case Constants.Jpush_News:
                hvcommentdetail.setTvtitle("今日资讯");
                commentUrl = getIntent().getStringExtra("NewsUrl");
                commentType = 0;
                collectionType = 3;
                break;
            case Constants.Jpush_Master:
                hvcommentdetail.setTvtitle("名家看市");
                commentUrl = getIntent().getStringExtra("MasterUrl");
                commentType = 2;
                collectionType = 1;
                break;
        }
        hvcommentdetail.setStatusBarColor(getResources().getColor(R.color.max_blue));
        hvcommentdetail.setVisible(View.GONE, View.VISIBLE, View.GONE);
        // Replaces the instance built in initFootView, so onStop stops the dots on tv_loading.
        jumpingBeans = JumpingBeans.with(tv_loading).appendJumpingDots().build();
        commentTalkAdapter = new CommentTalkAdapter(this);
        lv_comment.setAdapter(commentTalkAdapter);
        // Only http and https addresses are loaded; an empty or scheme-less value from a push
        // intent shows the no-data view and never triggers comments.
        if (isWebUrl(commentUrl)) {
            wv_comment.loadUrl(commentUrl);
        } else {
            isVisibility(nodata, true);
        }
        custb.setRootView(ll_root);
    }

    /**
     * Null and empty give false. Otherwise the scheme is compared without case, so an address
     * starting with HTTPS counts, while one with no scheme has a null scheme and gives false.
     */
    private static boolean isWebUrl(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private void initListener() {
        wv_comment.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // isfinish is reset in onPageStarted, so the loading view is hidden once per page
                // load when progress first reaches 100.
                if (newProgress >= 100 && !isfinish) {
                    isfinish = true;
                    isVisibility(loaing, false);
                } else {
                    isVisibility(loaing, true);
                }
            }
        });

        wv_comment.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new page, including links followed inside the WebView, restarts the loading
                // state and clears the error views.
                isfinish = false;
                view.setVisibility(View.VISIBLE);
                isVisibility(loaing, true);
                isVisibility(network, false);
                isVisibility(nodata, false);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On a load error the whole header row is hidden along with the WebView, leaving
                // only the no-data view.
                isVisibility(loaing, false);
                isVisibility(network, false);
                isVisibility(nodata, true);
                isVisibility(commetnView, false);
                view.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Paging restarts for every finished page, because the comments belong to
                // whichever page is now shown.
                page = 1;
                Handler handler = new Handler();
                // The loading view is hidden after a 2 s delay rather than at once.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isVisibility(loaing, false);
                    }
                }, 2000);
                isVisibility(lv_comment, true);
                lv_comment.setSelection(0);
                try {
                    // Uses the WebView's current URL, so after following an in-page link the share
                    // data and comments come from that link's page.
                    new ShareInfoAsyncTask(view.getUrl()).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * 当网页可以跳转的时候
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean flag = false;
                // Addresses ending in .apk are handed to another app through ACTION_VIEW. Other
                // http(s) links load in this same WebView. Any other scheme returns false and is
                // left to the WebView's default handling.
                if (url.endsWith(".apk")) {
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(viewIntent);
                    flag = true;
                } else if (url.startsWith("http://") || url.startsWith("https://")) {
                    wv_comment.loadUrl(url);
                    flag = true;
                }
                return flag;
            }
        });

        lv_comment.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Fires only when the list is idle at its last row, the last received page
                        // was non-empty, no load is running and the server has not refused a page.
                        // An empty page therefore stops paging just as isNoMore does.
                        if (view.getLastVisiblePosition() == view.getCount() - 1 && commentInfoList.size() != 0 && !isUpLoading && !isNoMore) {
                            isUpLoading = true; //正在上拉加载时不加载
                            // The footer is added here and removed by the CancelFooter message,
                            // either after a 2 s delay on success or at once in onRequestError.
                            lv_comment.addFooterView(commentFooter);
                            imgProgress.startAnimation(refreshingAnimation);
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Reads page when the runnable fires 1 s later, and assumes
                                    // shareInfo has already been filled by ShareInfoAsyncTask.
                                    doPost(RequestCodeConstant.Up2Refrence, "http://www.tvportal.example/Api/Comment/getAllComment", ParamsHelper.getCommentList(shareInfo.getMessageid(), commentType, page), CommentInfo.class);
                                }
                            }, 1000);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With the article taller than the screen it is the only visible row, so this
                // reads as "the reader is on the article".
                IsWebViewShow = firstVisibleItem == 0 && visibleItemCount <= 1;
            }
        });

        custb.setOnCommentListener(new CustomTalkBar.CommentListener() {
            @Override
            public void switchShowView() {
                if (IsWebViewShow) {
                    // Saves the article's scroll offset before jumping to position 1, the first
                    // comment, so the else branch can return to the same spot.
                    SPHelper.getInstance().commitInt("scrollHeigth", getScrollY());
                    lv_comment.setSelection(1);
                } else {
                    // Posted so the scroll runs after the list's next layout. A negative top
                    // offset of the saved height puts the article back where it was left.
                    lv_comment.post(new Runnable() {
                        @Override
                        public void run() {
                            lv_comment.smoothScrollToPositionFromTop(0, -SPHelper.getInstance().getInt("scrollHeigth"), 100);
                        }
                    });
                }
            }

            @Override
            public void goCollection() {
                collection();
            }

            @Override
            public void goShared(View v) {
                // Nothing happens until a page has finished and ShareInfoAsyncTask has created
                // shareInfo.
                if (shareInfo != null) {
                    try {
                        UMShareAgent.getInstance().oneKeyShare(WebCommentActivity.this, v, shareInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                        toast("分享失败", "Failure");
                        UMShareAgent.getInstance().exit();
                    }
                }
            }

            @Override
            public void sendComment(String comment) {
                submitComment(comment);
            }
        });

        commentTalkAdapter.setLikeButtonListener(new CommentTalkAdapter.LikeButtonListener() {
            @Override
            public void addLike(CommentInfo commentInfo, int position) {
                // Adapter positions do not count the header, so the row's child index is position
                // + 1 minus the first visible position. E.g. comment 3 with first visible position
                // 2 is child 2.
                int visiblePosition = lv_comment.getFirstVisiblePosition();
                if (position + 1 - visiblePosition >= 0) {
                    updateItem = lv_comment.getChildAt(position + 1 - visiblePosition);
                    updatePosition = position;
                }
                // The like is only sent for a logged-in user; otherwise the login screen opens and
                // the captured row is kept unused.
                if (AccountUtil.getInstance().isUserLogin()) {
                    StringHashMap stringHashMap = ParamsHelper.LikeComment(commentInfo.getId());
                    doPost(RequestCodeConstant.LikeComment, "http://www.tvportal.example/Api/Comment/likeComment", stringHashMap, null);
                } else {
                    startActivity(new Intent(WebCommentActivity.this, LoginActivity.class));
                }
            }

            @Override
            public void sendComment4Adapter() {
                custb.showInputView();
            }
        });
    }

    /**
     * 获得当前ListView的滚动距离
     *
     * @return int滚动距离
     */
    public int getScrollY() {
        // Treats every row above the first visible one as having that row's height. E.g. first
        // visible position 0 with top -350 gives 350; position 2, height 120, top -30 gives 270.
        int height = 0;
        View c = lv_comment.getChildAt(0);
        if (null != c) {
            int firstVisiblePosition = lv_comment.getFirstVisiblePosition();
            int top = c.getTop();
            height = -top + firstVisiblePosition * c.getHeight();
        }
        return height;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results from activities opened by the Umeng share SDK back to it, so share flows
        // that return here can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both branches hide the loading and no-data views; only the network-error view depends on
        // connectivity.
        if (SystemHelper.CheckNetState()) {
            isVisibility(loaing, false);
            isVisibility(nodata, false);
            isVisibility(network, false);
        } else {
            isVisibility(loaing, false);
            isVisibility(nodata, false);
            isVisibility(network, true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        jumpingBeans.stopJumping();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history before leaving the screen.
        if (wv_comment.canGoBack()) {
            wv_comment.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Runs once per finished page. doInBackground does network work off the UI thread, and
     * onPostExecute starts the requests that need shareInfo.
     */
    private class ShareInfoAsyncTask extends AsyncTask<Integer, Integer, String> {
        private String currentUrl;

        public ShareInfoAsyncTask(String url) {
            this.currentUrl = url;
        }

        @Override
        protected String doInBackground(Integer... integers) {
            // Assigned before the fetch, so shareInfo is non-null after any run even when the
            // fetch or parsing fails. Fields that were not reached stay unset.
            shareInfo = new ShareInfo();
            Document doc;
            try {
                // Fetches the page again with a POST and reads share data from elements with fixed
                // ids. A missing element throws, the catch swallows it, and the later fields stay
                // unset.
                doc = Jsoup.connect(currentUrl).post();
                String des = doc.body().getElementById("maxtv_desc").html();
                // E.g. a 150-character description becomes its first 100 characters plus four
                // dots; a shorter one keeps its full text plus three dots.
                if (des.length() > 100) {
                    shareInfo.setDees(des.substring(0, 100) + "....");
                } else {
                    shareInfo.setDees(doc.body().getElementById("maxtv_desc").html() + "...");
                }
                shareInfo.setTitle(doc.body().getElementById("maxtv_title").html());
                shareInfo.setJstx(doc.body().getElementById("maxtv_jstx").html());
                // html() returns the text with & escaped as &amp;, so it is unescaped to get a
                // usable link.
                shareInfo.setShareUrl(doc.body().getElementById("maxtv_url").html().replace("&amp;", "&"));
                shareInfo.setMessageid(doc.body().getElementById("maxtv_scid").html());
                shareInfo.setNid(doc.body().getElementById("maxtv_nid").html());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the UI thread after shareInfo is set, so both requests can read its message
            // id.
            isCollection();
            getCommentList(1);
        }
    }

    /**
     * 收藏
     */
    private void collection() {
        // Toggles based on the last known state: isCollection picks delete or add. A user who is
        // not logged in is sent to the login screen instead.
        if (AccountUtil.getInstance().isUserLogin()) {
            // Share info is read from the page once it has finished; until then there is nothing
            // to collect.
            if (shareInfo == null) {
                return;
            }
            StringHashMap stringHashMap = ParamsHelper.CommentCollection(shareInfo.getMessageid(), collectionType);
            if (isCollection) {
                doPost(RequestCodeConstant.cancelCommentCollection, "http://www.tvportal.example/Api/News/delcollection", stringHashMap, null);
            } else {
                doPost(RequestCodeConstant.goCommentCollection, "http://www.tvportal.example/Api/News/collection", stringHashMap, null);
            }
        } else {
            startActivity(new Intent(this, LoginActivity.class));

        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 获取收藏
     */
    private void isCollection() {
        // Skipped silently before share data exists or when logged out, so the talk bar keeps its
        // default icon.
        if (shareInfo != null) {
            if (AccountUtil.getInstance().isUserLogin()) {
                String newsId = shareInfo.getMessageid();
                StringHashMap stringHashMap = ParamsHelper.isCollection(newsId, collectionType);
                doPost(RequestCodeConstant.isCollection, "http://www.tvportal.example/Api/Famous/isCollection", stringHashMap, IsCollection.class);
            }
        }
    }

    /**
     * 提交评论
     *
     * @param comment 评论内容
     */
    private void submitComment(String comment) {
        // Does nothing when share data is missing or the user is logged out. The list is not
        // reloaded after a successful post.
        if (shareInfo != null) {
            if (AccountUtil.getInstance().isUserLogin()) {
                String newsid = shareInfo.getMessageid();
                StringHashMap stringHashMap = ParamsHelper.submitComment(newsid, commentType, comment, shareInfo.getNid());
                doPost(RequestCodeConstant.submitComment, "http://www.tvportal.example/Api/Comment/addComment", stringHashMap, null);
            }
        }
    }

    private void getCommentList(int pager) {
        // Has no null check on shareInfo; its only caller is onPostExecute, which runs after
        // doInBackground has assigned shareInfo.
        String newsid = shareInfo.getMessageid();
        StringHashMap stringHashMap = ParamsHelper.getCommentList(newsid, commentType, pager);
        doPost(RequestCodeConstant.getCommentList, "http://www.tvportal.example/Api/Comment/getAllComment", stringHashMap, CommentInfo.class);
    }


    @Override
    public void onRequestSucceed(int id, String url, Response resp, Object[] obj) {
        switch (id) {
            // Paging result: a 200 page is appended to tempList; any other code marks the end of
            // comments. The footer is removed 2 s later while the adapter refreshes at once.
            case RequestCodeConstant.Up2Refrence:
                if (resp.getCode() == 200) {
                    commentInfoList = (List<CommentInfo>) resp.getData();
                    tempList.addAll(commentInfoList);
                } else {
                    // The server's non-200 reply is taken as "no more pages", and later scrolls
                    // stop requesting.
                    isNoMore = true;
                    toast(resp.getMessage(), "Warning");
                }
                sendMsg(Constants.CancelFooter, 2000);
                sendMsg(Constants.getCommentSuccess, 0);
                break;
            case RequestCodeConstant.submitComment:  //提交评论
                if (resp.getCode() == 200) {
                    toast(resp.getMessage(), "Sucess");
                } else {
                    // Codes 301 and 302 get a warning toast; any other non-200 code is shown as a
                    // failure.
                    if (resp.getCode() == 301 || resp.getCode() == 302) {
                        toast(resp.getMessage(), "Warning");
                    } else {
                        toast(resp.getMessage(), "Failure");
                    }
                }
                break;
            case RequestCodeConstant.isCollection: //是否收藏
                if (resp.getCode() == 200) {
                    IsCollection isCollection = (IsCollection) resp.getData();
                    // Only a 200 reply changes currentSC; otherwise the icon keeps its previous
                    // state.
                    currentSC = isCollection.getIs_collection();
                    sendMsg(Constants.isCollection, 0);
                }
                break;
            case RequestCodeConstant.goCommentCollection: //收藏
                if (resp.getCode() == 200) { //收藏成功
                    sendMsg(Constants.CollectionSuccess, 0);
                } else {
                    toast(resp.getMessage(), "Failure");
                }
                break;
            case RequestCodeConstant.LikeComment: //点赞
                // 200 redraws the captured row and 302 warns; any other code is ignored without a
                // message.
                if (resp.getCode() == 200) {
                    sendMsg(Constants.LikeSuccess, 0);
                    toast(resp.getMessage(), "Sucess");
                } else if (resp.getCode() == 302) {
                    toast(resp.getMessage(), "Warning");
                }
                break;
            case RequestCodeConstant.cancelCommentCollection: //取消收藏
                if (resp.getCode() == 200) { //取消收藏成功
                    sendMsg(Constants.CancelCollection, 0);
                } else {
                    toast(resp.getMessage(), "Failure");
                }
                break;
            case RequestCodeConstant.getCommentList: //刷新
                // Unlike paging, the first page replaces the list; a non-200 reply leaves it empty
                // and sets the count to zero.
                tempList.clear();
                if (resp.getCode() == 200) {
                    commentInfoList = (List<CommentInfo>) resp.getData();
                    tempList.addAll(commentInfoList);
                }
                sendMsg(Constants.getCommentSuccess, 0);
                sendMsg(Constants.CancelFooter, 2000);
                break;
        }
    }

    @Override
    public void onRequestError(int id, String url, int code, String msg, Object[] obj) {
        toast(msg, "Failure");
        // Only paging errors need cleanup: the footer is removed at once and page is not
        // incremented, so the same page is asked for again on the next scroll.
        if (id == RequestCodeConstant.Up2Refrence) {
            sendMsg(Constants.CancelFooter, 0);
        }
    }
}
