/*
 * Robolectric tests for WebCommentActivity and SimpleWebActivity. Each test opens a screen through
 * an intent that carries an H5_TYPE and an optional serializable extra, then checks the title, the
 * loaded URL, sharing, commenting, collecting, comment paging and back navigation. Host is started
 * before every test and is used to sign users up, call the server's API, wait on conditions and
 * make the network unreachable. The tests call the WebViewClient's onPageFinished themselves and
 * then wait for the activity's private page counter to move past 1. Whether an item is collected
 * is read back from the server through VideoCommentTest.isCollected.
 */
package com.qualefen.tv.ui.commentview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.qualefen.tv.Host;
import com.qualefen.tv.R;
import com.qualefen.tv.entity.FamousInfo;
import com.qualefen.tv.entity.MasterListInfo;
import com.qualefen.tv.entity.NewsInfo;
import com.qualefen.tv.entity.ShareInfo;
import com.qualefen.tv.model.Constants;
import com.qualefen.tv.ui.SimpleWebActivity;
import com.qualefen.tv.widget.CustomTalkBar;
import com.qualefen.tv.widget.UMShareAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.Serializable;
import java.time.Duration;

/** The article screen (news, teachers' articles, pushed pages) and the simple web pages. */
@RunWith(RobolectricTestRunner.class)
public class WebCommentTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so that the Host calls each test makes (signUp, post, until,
        // unreachable) find it started.
        Host.start();
    }

    /**
     * The extra is put only when a key is given, so pages that need none, such as the agreement or
     * contact page, get just H5_TYPE. setup() drives create, start and resume, so the views and
     * the first URL are ready when the activity is returned.
     */
    static <T extends Activity> T open(Class<T> screen, int type, String key, Serializable extra) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("H5_TYPE", type);
        if (key != null) intent.putExtra(key, extra);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Moves the main looper's clock forward by ms and runs every posted task that falls due within
     * that time.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.header_title)).getText().toString();
    }

    static WebView page(Activity a) {
        // The two screens keep their WebView under different ids, so the id is chosen by the
        // activity's class.
        return a.findViewById(a instanceof SimpleWebActivity ? R.id.wv_show : R.id.wv_comment);
    }

    /** Plays the host's part: the WebView has finished the page; then waits for the share info and the first comments. */
    static void pageFinished(WebCommentActivity a) {
        // The client is called with the WebView's current URL. The wait on the private page field
        // going above 1 marks the first comment page as handled. The last 2.1 s of looper time
        // lets the work the activity has posted finish before the test reads any state.
        WebView web = page(a);
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        Host.until(() -> (int) ReflectionHelpers.getField(a, "page") > 1);
        idle(2100);
    }

    /** The content of the first comment shown, or null when the list has none. */
    static String firstComment(WebCommentActivity a) {
        ListView list = a.findViewById(R.id.lv_comment);
        // Adapter position 2 is read as the first comment, so an adapter with fewer than three
        // items counts as having none.
        if (list.getAdapter().getCount() < 3) return null;
        // setSelection plus an idle lays the row out. getChildAt takes a child index, so the first
        // visible position is subtracted: with first visible 2, the child index is 0.
        list.setSelection(2);
        idle(100);
        return ((TextView) list.getChildAt(2 - list.getFirstVisiblePosition()).findViewById(R.id.tv_comment)).getText().toString();
    }

    static JSONArray serverComments(String id, int cat) throws Exception {
        // The body is built by concatenation: the id goes in quoted, cat as a number. It asks for
        // page 1 with 5 per page for a fixed uid and returns the data array.
        return Host.post("http://www.tvportal.example/Api/Comment/getAllComment",
                "{\"id\":\"" + id + "\",\"cat\":" + cat + ",\"page\":1,\"pagesize\":5,\"uid\":\"1000000000\"}").getJSONArray("data");
    }

    /** Taps the view and waits for the toast that answers it. */
    static void tap(Activity a, int id, String toast) {
        // The count is taken before the click, so an older toast with the same text cannot end the
        // wait: the toast must be new and must match.
        int shown = ShadowToast.shownToastCount();
        a.findViewById(id).performClick();
        Host.until(() -> ShadowToast.shownToastCount() > shown && toast.equals(Host.lastToast()));
    }

    /** A news article: its page loads; once finished, the share info is read from the page, then the comments load; a comment is posted and shown. */
    @Test
    public void newsArticleReadsTheShareInfoThenTheComments() throws Exception {
        Host.signUp("secret1");
        // Takes the second item (index 1) of the news list for nid 101.
        NewsInfo news = Host.post("http://api.tvportal.example/Api/News/getNews", "{\"nid\":101,\"page\":1}")
                .getJSONArray("data").getObject(1, NewsInfo.class);
        WebCommentActivity a = open(WebCommentActivity.class, Constants.H5_NEWS, "newsInfo", news);
        assertEquals("今日资讯", title(a));
        // The article URL is built from the news id and the nid it was listed under.
        assertEquals("http://www.tvportal.example/Api/News/newsContent/id/" + news.getId() + "/nid/101", page(a).getUrl());
        pageFinished(a);

        // The share tap stores a ShareInfo in the UMShareAgent singleton. It is read from there
        // and checked field by field: messageid carries the news id, and jstx carries the cover
        // picture.
        a.findViewById(R.id.flshared).performClick();
        ShareInfo share = ReflectionHelpers.getField(UMShareAgent.getInstance(), "shareInfo");
        assertEquals(news.getTitle(), share.getTitle());
        assertEquals(news.getId(), share.getMessageid());
        assertEquals(news.getCoverpic(), share.getJstx());
        // The latest popup is the share panel. Tapping its wechat entry waits for the toast that
        // reports success.
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        panel.getContentView().findViewById(R.id.wechat).performClick();
        Host.until(() -> "WEIXIN 分享成功啦".equals(Host.lastToast()));

        // nanoTime makes the text unique, so the check cannot match a comment posted by an earlier
        // run.
        String words = "利好" + System.nanoTime();
        ((CustomTalkBar) a.findViewById(R.id.custb)).findViewById(R.id.tvtalk).performClick();
        idle(200);
        // The talk bar's popup is shown by the tvtalk tap. The idle before reading it lets the
        // popup appear.
        View talk = ((CustomTalkBar) a.findViewById(R.id.custb)).popupWindow.getContentView();
        ((EditText) talk.findViewById(R.id.ettalkcontent)).setText(words);
        talk.findViewById(R.id.tvsendtalk).performClick();
        Host.until(() -> "评论成功".equals(Host.lastToast()));

        // A new screen fetches the comments fresh. The comment just posted is expected to come
        // first.
        WebCommentActivity again = open(WebCommentActivity.class, Constants.H5_NEWS, "newsInfo", news);
        pageFinished(again);
        assertEquals(words, firstComment(again));
    }

    /** A teacher's article from the famous list: collected, then uncollected, as a teacher's article (type 1). */
    @Test
    public void collectThenUncollectAnArticle() throws Exception {
        String uid = Host.signUp("secret1").getId();
        FamousInfo famous = Host.post("http://www.media.example/Api/Famous/allFamous", "{\"page\":1,\"pagesize\":10}")
                .getJSONArray("data").getObject(0, FamousInfo.class);
        WebCommentActivity a = open(WebCommentActivity.class, Constants.FAMOUS_HOME, "famousInfo", famous);
        assertEquals("名家看市", title(a));
        pageFinished(a);
        ImageView icon = a.findViewById(R.id.img_collection);
        // Each tap waits for its toast before the icon's drawable resource and the server's record
        // are checked. The second tap reverses the first.
        tap(a, R.id.flcollection, "收藏成功");
        assertEquals(R.mipmap.collection_enable, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Collection type "1" is the one the test name gives for a teacher's article.
        assertEquals(1, VideoCommentTest.isCollected(uid, "1", famous.getId()));
        tap(a, R.id.flcollection, "取消收藏");
        assertEquals(R.mipmap.collection_unable, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(0, VideoCommentTest.isCollected(uid, "1", famous.getId()));
    }

    /** Pushed pages take the comment and collection types of their kind: Jpush_News a news page, Jpush_Master a teacher's article. */
    @Test
    public void pushedPagesTakeTheTypesOfTheirKind() throws Exception {
        String uid = Host.signUp("secret1").getId();
        // Arguments are the push type, the extra key, the URL, the title, the comment cat and the
        // collection type: cat 0 and type "3" for pushed news, cat 2 and type "1" for a pushed
        // teacher's article.
        pushed(uid, Constants.Jpush_News, "NewsUrl", "http://www.tvportal.example/Api/News/newsContent/id/1/nid/101", "今日资讯", 0, "3");
        pushed(uid, Constants.Jpush_Master, "MasterUrl", "http://www.tvportal.example/Api/Famous/famousDetail/id/1", "名家看市", 2, "1");
    }

    private void pushed(String uid, int type, String key, String url, String title, int cat, String collection) throws Exception {
        WebCommentActivity a = open(WebCommentActivity.class, type, key, url);
        assertEquals(title, title(a));
        assertEquals(url, page(a).getUrl());
        pageFinished(a);
        // The page id is "1", as in each URL's id segment. The first comment shown must equal the
        // server's first comment for that id and cat.
        assertEquals(serverComments("1", cat).getJSONObject(0).getString("content"), firstComment(a));
        tap(a, R.id.flcollection, "收藏成功");
        assertEquals(1, VideoCommentTest.isCollected(uid, collection, "1"));
    }

    /** Collect, tapped before the page has finished, waits for the page's share info; then it collects. */
    @Test
    public void collectBeforeThePageFinishedDoesNothingYet() throws Exception {
        String uid = Host.signUp("secret1").getId();
        WebCommentActivity a = open(WebCommentActivity.class, Constants.Jpush_News, "NewsUrl", "http://www.tvportal.example/Api/News/newsContent/id/1/nid/101");
        // A tap before the page has finished must leave the screen open. Only the tap after
        // pageFinished produces the success toast and the type "3" record.
        a.findViewById(R.id.flcollection).performClick();
        assertFalse(a.isFinishing());
        pageFinished(a);
        tap(a, R.id.flcollection, "收藏成功");
        assertEquals(1, VideoCommentTest.isCollected(uid, "3", "1"));
    }

    /** A page of comments that fails to load takes its spinner away, and the end of the list asks for it again. */
    @Test
    public void aFailedPageOfCommentsIsAskedForAgain() {
        WebCommentActivity a = open(WebCommentActivity.class, Constants.Jpush_News, "NewsUrl", "http://www.tvportal.example/Api/News/newsContent/id/1/nid/101");
        pageFinished(a);
        ListView list = a.findViewById(R.id.lv_comment);
        // The ListView's private scroll listener is read so the test can report an idle scroll
        // directly.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        // Selecting the last item puts the list at its end, which is where an idle scroll asks for
        // the next page.
        list.setSelection(list.getCount() - 1);
        idle(100);
        // While the server is unreachable, the request fails. The wait ends only when the error
        // toast has shown and the footer (the spinner) has been removed.
        Host.unreachable(() -> {
            scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            idle(1000);
            Host.until(() -> "网络错误!".equals(Host.lastToast()) && list.getFooterViewsCount() == 0);
        });
        list.setSelection(list.getCount() - 1);
        idle(100);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The footer is checked straight after the scroll event, with no idling, so it must be
        // added at once when the request starts.
        assertEquals(1, list.getFooterViewsCount());
        idle(1000);
        // page above 2 shows the retried page loaded this time.
        Host.until(() -> (int) ReflectionHelpers.getField(a, "page") > 2);
        idle(2100);
    }

    /** Links open in the page (an .apk outside it); Back walks the page history before it closes the screen. The test plays
     *  the WebView's part of keeping the history of the pages it has shown. */
    @Test
    public void backWalksThePageHistoryFirst() throws Exception {
        MasterListInfo teacher = Host.post("http://www.media-host.example/Api/TeacherPal/allTeachers", "{\"id\":\"1000000000\",\"page\":1}")
                .getJSONArray("data").getObject(0, MasterListInfo.class);
        WebCommentActivity a = open(WebCommentActivity.class, Constants.FAMOUS_MASTER, "masterListInfo", teacher);
        WebView web = page(a);
        String first = "http://www.tvportal.example/Api/Famous/lastFamous/id/" + teacher.getId();
        assertEquals(first, web.getUrl());
        // The shadow WebView keeps no history by itself, so each page shown is pushed by hand.
        shadowOf(web).pushEntryToHistory(first);
        String link = "http://www.tvportal.example/Api/Famous/famousDetail/id/2";
        // true means the client handled the link; the WebView's URL becomes the link.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, web.getUrl());
        shadowOf(web).pushEntryToHistory(link);
        // The .apk link is also handled, but it starts an ACTION_VIEW activity and leaves the page
        // URL unchanged.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.app.example/app.apk"));
        Intent apk = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, apk.getAction());
        assertEquals(link, web.getUrl());

        // The first Back returns to the first page and keeps the screen. The second, with no
        // history left, finishes it.
        a.onBackPressed();
        assertEquals(first, web.getUrl());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /** The simple pages: the teacher's introduction and past record, the user agreement, contact us, each with its title. */
    @Test
    public void simplePagesLoadWithTheirTitles() throws Exception {
        MasterListInfo teacher = Host.post("http://www.media-host.example/Api/TeacherPal/allTeachers", "{\"id\":\"1000000000\",\"page\":1}")
                .getJSONArray("data").getObject(0, MasterListInfo.class);
        // Each row holds the H5 type, the extra (or null), the expected title and the expected
        // URL.
        Object[][] pages = {
                {Constants.H5_TEACHERDES, teacher, "名师简介", "http://www.videoclass.example/Api/TeacherPal/teacherDesc/id/" + teacher.getId()},
                {Constants.H5_AGREEMENT, null, "用户协议", "http://www.videoclass.example/Api/Help/single/nid/87"},
                {Constants.H5_CONTACT, null, "联系我们", "http://www.videoclass.example/Api/Help/contactus"},
                {Constants.H5_PASTRECORD, teacher, "过往战绩", "http://www.videoclass.example/Api/TeacherPal/pastHonor/id/" + teacher.getId()},
        };
        for (Object[] p : pages) {
            // A null extra also passes a null key, so no extra is put on the intent.
            SimpleWebActivity a = open(SimpleWebActivity.class, (Integer) p[0], p[1] == null ? null : "masterListInfo", (Serializable) p[1]);
            assertEquals(p[2], title(a));
            assertEquals(p[3], page(a).getUrl());
            // With a network present, the no-network view stays hidden.
            assertEquals(View.GONE, a.findViewById(R.id.network).getVisibility());
        }
    }

    /** Without a network the simple page shows the no-network view. */
    @Test
    public void simplePageWithoutNetworkShowsTheNoNetworkView() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the screen opens already offline: the no-network view shows
        // and the loading view is gone.
        shadowOf(cm).setActiveNetworkInfo(null);
        SimpleWebActivity a = open(SimpleWebActivity.class, Constants.H5_CONTACT, null, null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.network).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.loaing).getVisibility());
    }
}
