/*
 * Robolectric tests of the home tab that MainActivity shows first. showHome builds the activity
 * and waits until every home section has its adapter and the live info and slide title are filled.
 * Most tests tap a tile, slide, list row or class card and read the next started intent from the
 * shadow activity. Others compare section sizes with what Host.post returns from the same APIs, or
 * read the pull-to-refresh header text, using Host.unreachable to make requests fail. The last two
 * tests call the network layer directly: a NetworkRequest GET, ParseRequest's signed headers and
 * SyncRequestHelper's socket timeout.
 */
package com.qualefen.tv.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualefen.tv.Host;
import com.qualefen.tv.R;
import com.qualefen.tv.entity.AccountInfo;
import com.qualefen.tv.entity.FamousInfo;
import com.qualefen.tv.entity.FaqListInfo;
import com.qualefen.tv.entity.LiveInfo;
import com.qualefen.tv.entity.NewsInfo;
import com.qualefen.tv.entity.OnlineCourse;
import com.qualefen.tv.entity.Vidoinfo;
import com.qualefen.tv.model.Constants;
import com.qualefen.tv.model.StringHashMap;
import com.qualefen.tv.network.NetworkRequest;
import com.qualefen.tv.network.SyncRequestHelper;
import com.qualefen.tv.ui.MainActivity;
import com.qualefen.tv.ui.SimpleWebActivity;
import com.qualefen.tv.ui.commentview.VideoCommentActivity;
import com.qualefen.tv.ui.commentview.WebCommentActivity;
import com.qualefen.tv.ui.home.caifujisong.FortuneDeliveryActivity;
import com.qualefen.tv.ui.masterlecture.FaqShowActivity;
import com.qualefen.tv.ui.masterlecture.MasterCommentActivity;
import com.qualefen.tv.ui.onlinecourse.CourseListActivity;
import com.qualefen.tv.ui.onlinecourse.chargecourse.GSPlayerActivity;
import com.qualefen.tv.ui.onlinecourse.freecourse.CourseActivity;
import com.qualefen.tv.volley.ParseRequest;
import com.qualefen.tv.volley.entity.Response;
import com.qualefen.tv.widget.EnterPwdDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** The home tab as MainActivity shows it first, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Kept so that a test and the teardown can both drive the activity's lifecycle.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void showHome() throws Exception {
        Host.start();
        controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup(); // as SplashActivity starts it
        main = controller.get();
        // Each adapter stays null until its section's data arrives, and tv_info takes its prefix
        // only once the live info is set, so this waits for the whole first load.
        Host.until(() -> adapter(R.id.lvhomeanswer) != null && adapter(R.id.lvhomenews) != null && adapter(R.id.lvhomecomment) != null
                && recycler(R.id.recycler_video).getAdapter() != null && recycler(R.id.recycler_course).getAdapter() != null
                && text(R.id.tv_info).startsWith("简介:") && !text(R.id.tvvptitile).isEmpty());
    }

    @After
    public void close() {
        // Skips the teardown when a test has already destroyed the activity, as
        // theSlidesStopWhenHomeCloses does.
        if (!main.isDestroyed()) controller.pause().stop().destroy(); // unregisters from EventBus
    }

    @Test
    public void firstShowRefreshesEverySection() throws Exception {
        assertEquals("刷新成功", text(R.id.ptr_head_text));
        JSONArray slides = Host.post("http://www.media-portal.example/Api/Slideshow/getPics", "{}").getJSONArray("data");
        ViewGroup dots = main.findViewById(R.id.llvppoint);
        // One dot per slide. The first dot is enabled and the second is not, which needs at least
        // two slides.
        assertEquals(slides.size(), dots.getChildCount());
        assertEquals(slides.getJSONObject(0).getString("title"), text(R.id.tvvptitile));
        assertTrue(dots.getChildAt(0).isEnabled() && !dots.getChildAt(1).isEnabled());
        // After 8 s of looper time the second slide's title and dot must show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8)); // the slides advance by themselves
        assertEquals(slides.getJSONObject(1).getString("title"), text(R.id.tvvptitile));
        assertTrue(!dots.getChildAt(0).isEnabled() && dots.getChildAt(1).isEnabled());

        JSONObject live = Host.post("http://www.media-portal.example/Api/MagicCube/magicLive", "{}").getJSONObject("data");
        assertEquals("简介:" + live.getString("info"), text(R.id.tv_info));
        // Each section is compared with the server's first page from the same API. Videos and
        // classes must match in full, news is fixed at 3, and famous and Q&A are capped at 3 and
        // 5. Math.min keeps the check right when the server has fewer items.
        assertEquals(firstPage("Video/showlist", 9), recycler(R.id.recycler_video).getAdapter().getItemCount());
        assertEquals(firstPage("Classroom/showList", 9), recycler(R.id.recycler_course).getAdapter().getItemCount());
        assertEquals(3, adapter(R.id.lvhomenews).getCount());
        assertEquals(Math.min(3, firstPage("Famous/allFamous", 10)), adapter(R.id.lvhomecomment).getCount());
        assertEquals(Math.min(5, firstPage("Faq/recommend", 10)), adapter(R.id.lvhomeanswer).getCount());
    }

    @Test
    public void theSlidesStopWhenHomeCloses() {
        ViewPager pager = main.findViewById(R.id.hvppicshow);
        controller.pause().stop().destroy();
        // The item is read after destroy; 10 s of looper time must not move it.
        int shown = pager.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(shown, pager.getCurrentItem());
    }

    @Test
    public void pullingDownRefreshes() {
        // Lets the header of the first refresh go back before pulling again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the first refresh's head goes back
        // A refresh is expected to set a new adapter, so the change of identity marks the refresh
        // as done.
        ListAdapter before = adapter(R.id.lvhomeanswer);
        Host.pullDown(main.findViewById(R.id.home_pulltorefrsh));
        assertEquals("正在刷新...", text(R.id.ptr_head_text));
        Host.until(() -> adapter(R.id.lvhomeanswer) != before);
        assertEquals("刷新成功", text(R.id.ptr_head_text));
    }

    @Test
    public void eachTileOpensItsScreen() {
        opens(R.id.rl_8news, NewsListActivity.class);
        opens(R.id.imgmorenews, NewsListActivity.class);
        opens(R.id.rl_8video, VideoActivity.class);
        opens(R.id.imgmorewonderful, VideoActivity.class);
        opens(R.id.rl_8famous, MasterCommentActivity.class);
        opens(R.id.imgmorecomment, MasterCommentActivity.class);
        opens(R.id.rl_8course, CourseListActivity.class);
        opens(R.id.imgmorecourse, CourseListActivity.class);
        opens(R.id.rl_8jisong, FortuneDeliveryActivity.class);
        assertEquals(Constants.H5_CONTACT, opens(R.id.rl_8phone, SimpleWebActivity.class).getIntExtra("H5_TYPE", 0));
        // Each of these four views must open CourseActivity as LIVESCREEN with a LiveInfo extra.
        for (int id : new int[]{R.id.rl_8zhibo, R.id.ll_damofang, R.id.tv_info, R.id.imglivevideo}) {
            Intent live = opens(id, CourseActivity.class);
            assertEquals(Constants.LIVESCREEN, live.getIntExtra("WHATTYPE", 0));
            assertTrue(live.getSerializableExtra("videoInfo") instanceof LiveInfo);
        }

        main.findViewById(R.id.rl_8answer).performClick(); // HomeEvent 182: MainActivity goes to the Q&A tab
        // The tap starts no activity. After the looper runs, the main pager must be on item 2.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.vpcontent)).getCurrentItem());
    }

    @Test
    public void aSlideOpensWhatItsDetailSays() {
        ViewPager pager = main.findViewById(R.id.hvppicshow);
        // Relies on the server's slide order from the current item: news, then a teacher's
        // article, then a video, then a course.
        int base = pager.getCurrentItem();
        Intent news = tapSlide(pager, base);
        assertEquals(WebCommentActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(Constants.Jpush_News, news.getIntExtra("H5_TYPE", 0));
        assertTrue(news.getStringExtra("NewsUrl").contains("/Api/News/newsContent/id/"));
        Intent master = tapSlide(pager, base + 1);
        assertEquals(Constants.Jpush_Master, master.getIntExtra("H5_TYPE", 0));
        assertTrue(master.getStringExtra("MasterUrl").contains("/Api/Famous/famousDetail/id/"));
        Intent video = tapSlide(pager, base + 2);
        assertEquals(VideoCommentActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(((Vidoinfo) video.getSerializableExtra("videoInfo")).getUrl().endsWith(".mp4"));
        Intent course = tapSlide(pager, base + 3);
        assertEquals(CourseActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(Constants.COURSE, course.getIntExtra("WHATTYPE", 0));
        assertEquals("0", ((OnlineCourse) course.getSerializableExtra("courseInfo")).getPaid());
    }

    @Test
    public void aClassOpensFreeOrPaidAfterItsPasscode() throws Exception {
        RecyclerView strip = recycler(R.id.recycler_course);
        JSONArray classes = Host.post("http://www.media-portal.example/Api/Classroom/showList", "{\"page\":1,\"pagesize\":9}").getJSONArray("data");
        // Each index keeps the last class that matches, and stays -1 when none does. Status "0"
        // means off. A room_code other than "0" with paid "0" is coded. With no code, paid "0" is
        // free and anything else is paid.
        int off = -1, free = -1, paid = -1, coded = -1;
        for (int i = 0; i < classes.size(); i++) {
            JSONObject c = classes.getJSONObject(i);
            boolean hasCode = !"0".equals(c.getString("room_code"));
            if (c.getString("status").equals("0")) off = i;
            else if (hasCode && c.getString("paid").equals("0")) coded = i;
            else if (!hasCode && c.getString("paid").equals("0")) free = i;
            else if (!hasCode) paid = i;
        }
        // The off class answers with a toast only.
        tapClass(strip, off);
        assertEquals("当前没有直播", Host.lastToast());
        assertEquals(Constants.COURSE, classOpens(strip, free, CourseActivity.class).getIntExtra("WHATTYPE", 0));
        assertEquals(classes.getJSONObject(paid).getString("room_id"),
                ((OnlineCourse) classOpens(strip, paid, GSPlayerActivity.class).getSerializableExtra("courseInfo")).getRoom_id());

        tapClass(strip, coded);
        EnterPwdDialog dialog = (EnterPwdDialog) ShadowDialog.getLatestDialog();
        try {
            assertTrue(dialog.isShowing());
            TextView code = dialog.findViewById(R.id.etnewname);
            // An empty code is refused first. A wrong code gets its own toast and starts nothing.
            // Only the right code closes the dialog and opens CourseActivity for that room.
            dialog.tvsubmitnick.performClick();
            assertEquals("口令不能为空", Host.lastToast());
            code.setText("000000");
            dialog.tvsubmitnick.performClick();
            assertEquals("口令错误", Host.lastToast());
            assertEquals(null, shadowOf(main).getNextStartedActivity());
            code.setText(classes.getJSONObject(coded).getString("room_code"));
            dialog.tvsubmitnick.performClick();
            assertFalse(dialog.isShowing());
            Intent room = shadowOf(main).getNextStartedActivity();
            assertEquals(CourseActivity.class.getName(), room.getComponent().getClassName());
            assertEquals(classes.getJSONObject(coded).getString("room_id"), ((OnlineCourse) room.getSerializableExtra("courseInfo")).getRoom_id());
        } finally {
            dialog.dismiss(); // BaseDialog lets one dialog show at a time: leave none open
        }
    }

    @Test
    public void listItemsOpenTheirScreens() {
        // Each row's shown text must equal the title or subject in the extra its tap sends.
        Intent question = tapRow(R.id.lvhomeanswer, 1);
        assertEquals(FaqShowActivity.class.getName(), question.getComponent().getClassName());
        assertEquals(text(R.id.lvhomeanswer, 1, R.id.tv_question), ((FaqListInfo) question.getSerializableExtra("faqListInfo")).getTitle());

        Intent news = tapRow(R.id.lvhomenews, 2);
        assertEquals(WebCommentActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(Constants.H5_NEWS, news.getIntExtra("H5_TYPE", 0));
        assertEquals(text(R.id.lvhomenews, 2, R.id.tvtitle), ((NewsInfo) news.getSerializableExtra("newsInfo")).getTitle());

        Intent comment = tapRow(R.id.lvhomecomment, 1);
        assertEquals(WebCommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals(Constants.FAMOUS_HOME, comment.getIntExtra("H5_TYPE", 0));
        assertEquals(text(R.id.lvhomecomment, 1, R.id.tv_title), ((FamousInfo) comment.getSerializableExtra("famousInfo")).getSubject());

        // The video strip is read through holder, which scrolls the strip first so the holder is
        // laid out.
        RecyclerView videos = recycler(R.id.recycler_video);
        holder(videos, 1).itemView.performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoCommentActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(((TextView) holder(videos, 1).itemView.findViewById(R.id.tvmrvtitle)).getText().toString(),
                ((Vidoinfo) video.getSerializableExtra("videoInfo")).getTitle());
    }

    @Test
    public void aNetworkErrorEndsTheRefreshAsFailed() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A pull made while requests fail must end with the header showing the failure text.
        Host.unreachable(() -> {
            Host.pullDown(main.findViewById(R.id.home_pulltorefrsh));
            Host.until(() -> text(R.id.ptr_head_text).equals("刷新失败"));
        });
    }

    /** A GET carries its values whole (here a password with &, = and a space); a request built with no values signs its headers too. */
    @Test
    public void aGetCarriesItsValuesWhole() throws Exception {
        // A password with &, = , a space and non-ASCII text. If the GET split or altered it, the
        // login would not answer 200.
        String password = "ab&c=1 二";
        AccountInfo user = Host.signUp(password);
        StringHashMap params = new StringHashMap();
        params.put("mobilephone", user.getMobilephone());
        params.put("password", password);
        // One-element array so the callbacks can hand the reply to the test thread.
        Response[] reply = new Response[1];
        new NetworkRequest(new NetworkRequest.RequestCallback() {
            @Override
            public void onRequestSucceed(int requestCode, String url, Response response, Object... objs) {
                reply[0] = response;
            }

            @Override
            public void onRequestError(int requestCode, String url, int code, String errMsg, Object... objs) {
                // Errors are turned into a Response as well, so the wait ends on either path.
                reply[0] = new Response(code, errMsg, null);
            }
        }).doGetRequest(2, "http://www.videohub.example/Api/User/login", params, AccountInfo.class);
        Host.until(() -> reply[0] != null);
        assertEquals(200, reply[0].getCode());

        // A request built with no values must still carry a 32-character _sign header.
        assertEquals(32, new ParseRequest("http://www.videohub.example/", AccountInfo.class, r -> { }, e -> { }).getHeaders().get("_sign").length());
    }

    /** The clock check (SyncRequestHelper) gives up on a server that takes the connection and never answers. */
    @Test
    public void theClockCheckGivesUpOnAStalledServer() throws Exception {
        // Shortens the socket timeout to 1 s for this test; the finally block puts back 30 s.
        ReflectionHelpers.setStaticField(SyncRequestHelper.class, "timeoutSocket", 1000); // 30 s in the app
        // The port is bound on loopback and never accepts. A connection can complete through the
        // backlog of 50, but no answer ever comes, so the read times out and the helper returns
        // code -2.
        try (ServerSocket stalled = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            // Runs off the test thread; get waits at most 10 s for it.
            CompletableFuture<Response> reply = CompletableFuture.supplyAsync(() -> SyncRequestHelper.getInstance().get("http://127.0.0.1:" + stalled.getLocalPort() + "/"));
            assertEquals(-2, reply.get(10, TimeUnit.SECONDS).getCode());
        } finally {
            ReflectionHelpers.setStaticField(SyncRequestHelper.class, "timeoutSocket", 30 * 1000);
        }
    }

    private Intent opens(int id, Class<?> screen) {
        main.findViewById(id).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private Intent tapSlide(ViewPager pager, int item) {
        // Switches without animation, then clicks the child whose left edge matches the pager's
        // scroll, that is, the page shown. peek waits without taking the intent, and get then
        // takes it.
        pager.setCurrentItem(item, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) pager.getChildAt(i).performClick();
        }
        Host.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    private RecyclerView.ViewHolder holder(RecyclerView strip, int position) {
        // findViewHolderForAdapterPosition gives null for a position not laid out, so the strip is
        // scrolled and idled first.
        strip.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return strip.findViewHolderForAdapterPosition(position);
    }

    private void tapClass(RecyclerView strip, int position) {
        holder(strip, position).itemView.performClick();
    }

    private Intent classOpens(RecyclerView strip, int position, Class<?> screen) {
        tapClass(strip, position);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private Intent tapRow(int list, int position) {
        ListView lv = main.findViewById(list);
        // The row's position is passed as both position and id.
        lv.performItemClick(lv.getChildAt(position), position, position);
        return shadowOf(main).getNextStartedActivity();
    }

    private int firstPage(String api, int pagesize) throws Exception {
        JSONArray page = Host.post("http://www.media-portal.example/Api/" + api, "{\"page\":1,\"pagesize\":" + pagesize + "}").getJSONArray("data");
        // A reply without data counts as an empty page.
        return page == null ? 0 : page.size();
    }

    private ListAdapter adapter(int id) {
        return ((ListView) main.findViewById(id)).getAdapter();
    }

    private RecyclerView recycler(int id) {
        return main.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private String text(int list, int row, int id) {
        // getChildAt takes a child index, which equals the row's adapter position only while the
        // list is scrolled to its top.
        return ((TextView) ((ListView) main.findViewById(list)).getChildAt(row).findViewById(id)).getText().toString();
    }
}
