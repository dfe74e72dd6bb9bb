/*
 * Robolectric tests drive the home news list, the video list and the fortune delivery screen
 * against the server that Host.start brings up before each test. Expected counts come from posting
 * the same requests to the server directly: total sums the data arrays of pages 1, 2, … and
 * firstPage measures page 1. The screens are then paged with pull-ups until the foot text reads
 * 没有更多数据了, refreshed with a pull-down, and tapped to check the started activity's intent. Network
 * failures run inside Host.unreachable blocks, and the pull-to-refresh layout's head or foot text
 * is read as the outcome. The fortune tests also check that the two channel lists follow the
 * server's list split by c_type, and that the RadioGroup and the ViewPager stay in step.
 */
package com.qualefen.tv.ui.home;

import static com.qualefen.tv.Host.unreachable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualefen.tv.Host;
import com.qualefen.tv.R;
import com.qualefen.tv.entity.FortuneInfo;
import com.qualefen.tv.entity.NewsInfo;
import com.qualefen.tv.entity.Vidoinfo;
import com.qualefen.tv.model.Constants;
import com.qualefen.tv.network.NetworkRequest.RequestCallback;
import com.qualefen.tv.ui.commentview.VideoCommentActivity;
import com.qualefen.tv.ui.commentview.WebCommentActivity;
import com.qualefen.tv.ui.home.caifujisong.FortuneDeliveryActivity;
import com.qualefen.tv.ui.home.caifujisong.MaxtvChannelFragment;
import com.qualefen.tv.ui.home.caifujisong.ServiceChannelFragment;
import com.qualefen.tv.ui.onlinecourse.freecourse.CourseActivity;
import com.qualefen.tv.volley.entity.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The news list, the video list and the fortune channels, opened from the home tab's tiles (no extras). */
@RunWith(RobolectricTestRunner.class)
public class NewsVideoFortuneTest {
    /**
     * These URLs are posted to by the test itself, through total and firstPage, to get the counts
     * the screens must reach.
     */
    private static final String NEWS = "http://api.tvportal.example/Api/News/getNews", VIDEOS = "http://api.tvportal.example/Api/Video/showlist";

    /**
     * Runs before every test, so each test starts with the server up.
     */
    @Before
    public void server() throws Exception {
        Host.start();
    }

    @Test
    public void newsListLoadsMoreUntilNoMoreDataRefreshesAndOpensAnArticle() throws Exception {
        // News pages differ only in "page", with nid fixed at 101. After paging to the end the
        // list must hold total rows, and after the refresh only first rows.
        int total = total(NEWS, "{\"nid\":101,\"page\":%d}"), first = firstPage(NEWS, "{\"nid\":101,\"page\":1}");
        NewsListActivity news = Robolectric.buildActivity(NewsListActivity.class, new Intent()).setup().get();
        ListView list = news.findViewById(R.id.news_listview);
        // The refresh must come after paging to the end, because it checks that the count drops
        // back from total to first.
        pageToTheEnd(list, news.findViewById(R.id.news_pulltorefresh), total);
        refresh(list, news.findViewById(R.id.news_pulltorefresh), first);

        // The row at position 1 is rendered and tapped. Its shown title must match the title of
        // the NewsInfo extra.
        Intent article = tap(news, list, 1);
        assertEquals(WebCommentActivity.class.getName(), article.getComponent().getClassName());
        // Read with a default of 0, so an intent without H5_TYPE fails this check unless H5_NEWS
        // itself is 0.
        assertEquals(Constants.H5_NEWS, article.getIntExtra("H5_TYPE", 0));
        assertEquals(rowText(list, 1, R.id.tvtitile), ((NewsInfo) article.getSerializableExtra("newsInfo")).getTitle());
    }

    @Test
    public void videoListLoadsMoreUntilNoMoreDataRefreshesAndPlaysAVideo() throws Exception {
        // Video pages ask for 6 rows each. For example, 14 videos come back as pages of 6, 6 and
        // 2, and total returns 14 once page 4 has no data array.
        int total = total(VIDEOS, "{\"page\":%d,\"pagesize\":6}"), first = firstPage(VIDEOS, "{\"page\":1,\"pagesize\":6}");
        VideoActivity videos = Robolectric.buildActivity(VideoActivity.class, new Intent()).setup().get();
        ListView list = videos.findViewById(R.id.video_listview);
        Host.until(() -> list.getCount() > 0);
        int shown = list.getCount();
        // One pull-up by hand before pageToTheEnd, to check where the list lands after more rows
        // arrive.
        Host.pullUp(videos.findViewById(R.id.video_pulltorefresh), list);
        Host.until(() -> list.getCount() > shown);
        // With 6 rows shown before the pull, the selection must be at position 6.
        assertEquals(shown, list.getSelectedItemPosition()); // the first new video
        // pageToTheEnd starts from the already grown list. Its checks compare each page to the
        // count before that pull, so the earlier page does not disturb them.
        pageToTheEnd(list, videos.findViewById(R.id.video_pulltorefresh), total);
        refresh(list, videos.findViewById(R.id.video_pulltorefresh), first);

        Intent video = tap(videos, list, 1);
        assertEquals(VideoCommentActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(rowText(list, 1, R.id.tvtitile), ((Vidoinfo) video.getSerializableExtra("videoInfo")).getTitle());
    }

    @Test
    public void aNetworkErrorEndsTheRefreshAsFailed() {
        // Both screens are built outside the unreachable block, so their first load succeeds and
        // only the pull-downs meet the failure.
        NewsListActivity news = Robolectric.buildActivity(NewsListActivity.class, new Intent()).setup().get();
        VideoActivity videos = Robolectric.buildActivity(VideoActivity.class, new Intent()).setup().get();
        ListView newsList = news.findViewById(R.id.news_listview), videoList = videos.findViewById(R.id.video_listview);
        Host.until(() -> newsList.getCount() > 0 && videoList.getCount() > 0);
        View newsLayout = news.findViewById(R.id.news_pulltorefresh), videoLayout = videos.findViewById(R.id.video_pulltorefresh);
        unreachable(() -> {
            Host.pullDown(newsLayout);
            Host.pullDown(videoLayout);
            // The block waits until both heads read 刷新失败, so neither screen is left in a loading
            // state.
            Host.until(() -> foot(newsLayout, R.id.ptr_head_text).equals("刷新失败") && foot(videoLayout, R.id.ptr_head_text).equals("刷新失败"));
        });
    }

    @Test
    public void fortuneChannelsEndLoadingOnANetworkErrorAndHideNoDataOnceLoaded() {
        // Declared outside the lambda, so the fragments collected inside it can still be used
        // after the unreachable block ends.
        List<Fragment> channels = new ArrayList<>();
        unreachable(() -> {
            FortuneDeliveryActivity fortune = Robolectric.buildActivity(FortuneDeliveryActivity.class, new Intent()).setup().get();
            channels.addAll(fortune.getSupportFragmentManager().getFragments());
            // Each channel's loaing view must reach GONE, which shows that a failed first load
            // still ends the loading state.
            Host.until(() -> channels.stream().allMatch(f -> f.getView().findViewById(R.id.loaing).getVisibility() == View.GONE));
            for (Fragment f : channels) Host.pullDown(f.getView().findViewById(R.id.service_pulltorefresh));
            Host.until(() -> channels.stream().allMatch(f -> foot(f.getView(), R.id.ptr_head_text).equals("刷新失败")));
        });
        for (Fragment f : channels) { // the server answers the first load with an error code, then a refresh succeeds
            ((RequestCallback) f).onRequestSucceed(183, "", new Response(500, "服务器繁忙", null));
            assertEquals(View.VISIBLE, f.getView().findViewById(R.id.nodata).getVisibility());
        }
        // Lets two seconds of main-looper time pass before the next pull, as pageToTheEnd does
        // between pulls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (Fragment f : channels) Host.pullDown(f.getView().findViewById(R.id.service_pulltorefresh));
        Host.until(() -> channels.stream().allMatch(f -> foot(f.getView(), R.id.ptr_head_text).equals("刷新成功")));
        // Once a refresh succeeds, nodata must be hidden again in every channel.
        for (Fragment f : channels) assertEquals(View.GONE, f.getView().findViewById(R.id.nodata).getVisibility());
    }

    @Test
    public void fortuneChannelsSplitByTypeWithTabsAndPagerInStep() throws Exception {
        // The server's channel list, fetched directly, is the expected content for both lists.
        JSONArray channels = Host.post("http://www.app-server.example/Api/ServiceRoom/showList", "{}").getJSONArray("data");
        FortuneDeliveryActivity fortune = Robolectric.buildActivity(FortuneDeliveryActivity.class, new Intent()).setup().get();
        ListView maxtv = null, service = null;
        // The two list views are told apart only by their fragment's class.
        for (Fragment f : fortune.getSupportFragmentManager().getFragments()) {
            if (f instanceof MaxtvChannelFragment) maxtv = f.getView().findViewById(R.id.service_listview);
            if (f instanceof ServiceChannelFragment) service = f.getView().findViewById(R.id.service_listview);
        }
        // Effectively final copies, so the lambda and the loop below can use them.
        ListView ones = maxtv, twos = service;
        Host.until(() -> ones.getCount() > 0 && twos.getCount() > 0);
        // live and off keep the last type-1 row with and without a status. row1 and row2 count the
        // rows expected in each list.
        int live = -1, off = -1, row1 = 0, row2 = 0;
        for (int i = 0; i < channels.size(); i++) {
            JSONObject c = channels.getJSONObject(i);
            // Channels of c_type "1" belong to the maxtv list and all others to the service list.
            // For example, types 1, 2, 1 give ones rows 0 and 1 and twos row 0.
            boolean first = c.getString("c_type").equals("1");
            ListView list = first ? ones : twos;
            // The post-increment yields this channel's row and then advances the counter for the
            // next one.
            int row = first ? row1++ : row2++;
            assertEquals(c.getString("c_title"), rowText(list, row, R.id.tv_title));
            // get returns null both for an absent key and for a JSON null, so either counts as no
            // status.
            if (first && c.get("status") != null) live = row;
            if (first && c.get("status") == null) off = row;
        }
        // Each list must hold exactly the channels of its type, no more.
        assertEquals(row1, ones.getCount());
        assertEquals(row2, twos.getCount());

        ViewPager pager = fortune.findViewById(R.id.caifu_viewpager);
        RadioGroup tabs = fortune.findViewById(R.id.rgroup);
        // Checked in both directions: a tab click must move the pager, and a pager change must
        // check the matching tab.
        fortune.findViewById(R.id.rbt_fuwu).performClick();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0); // a swipe back
        assertEquals(R.id.rbt_maishi, tabs.getCheckedRadioButtonId());

        // A row with a status opens CourseActivity, carrying the channel as channelinfo and
        // WHATTYPE as CAIFUJISONG.
        Intent room = tap(fortune, ones, live);
        assertEquals(CourseActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(Constants.CAIFUJISONG, room.getIntExtra("WHATTYPE", 0));
        assertEquals(rowText(ones, live, R.id.tv_title), ((FortuneInfo) room.getSerializableExtra("channelinfo")).getC_title());
        // A row without a status starts no activity, so tap returns null, and a toast is shown
        // instead.
        assertEquals(null, tap(fortune, ones, off));
        assertEquals("当前没有直播", Host.lastToast());
    }

    /** Pulls up at the end of the list until the server has no more, each page adding to the list. */
    private static void pageToTheEnd(ListView list, View layout, int total) {
        // The first page must be in before the first pull-up, or the pull would find an empty
        // list.
        Host.until(() -> list.getCount() > 0);
        // Capped at 20 pulls. If the server still has more after that, the checks after the loop
        // fail.
        for (int pages = 0; pages < 20; pages++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the last result's foot goes back
            int before = list.getCount();
            Host.pullUp(layout, list);
            // Read right after the pull, so the loading text must already be set when the pull is
            // made.
            assertEquals("正在加载...", foot(layout, R.id.ptr_foot_text));
            Host.until(() -> !foot(layout, R.id.ptr_foot_text).equals("正在加载..."));
            // The last pull adds nothing and reads 没有更多数据了, so the loop leaves before the success
            // and growth checks.
            if (foot(layout, R.id.ptr_foot_text).equals("没有更多数据了")) break;
            assertEquals("加载成功", foot(layout, R.id.ptr_foot_text));
            assertTrue(list.getCount() > before);
        }
        assertEquals("没有更多数据了", foot(layout, R.id.ptr_foot_text));
        // The server-side sum from total must equal the rows finally shown.
        assertEquals(total, list.getCount());
    }

    /** Pulls down at the top: the list starts again from the first page. */
    private static void refresh(ListView list, View layout, int first) {
        // Lets the last foot text go back before the list is moved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The list is moved to the top first, so the pull-down starts from the first row.
        list.setSelection(0);
        // A short idle so the selection takes effect before the pull.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Host.pullDown(layout);
        Host.until(() -> foot(layout, R.id.ptr_head_text).equals("刷新成功"));
        // A refresh replaces the list rather than adding to it, leaving only the first page.
        assertEquals(first, list.getCount());
    }

    /**
     * Renders the row through the adapter and passes the position as the id too. Returns the next
     * started activity, or null if the tap started none.
     */
    private static Intent tap(Activity screen, ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** What a row shows (the adapters' getItem gives nothing). */
    private static String rowText(ListView list, int position, int id) {
        // A fresh row view is built with a null convertView and read in place of the adapter's
        // item.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /**
     * Used for both the head and the foot text of a pull-to-refresh layout.
     */
    private static String foot(View layout, int id) {
        return ((TextView) layout.findViewById(id)).getText().toString();
    }

    /**
     * Posts pages 1, 2, … and adds their sizes until a response has no data array. For example,
     * pages of 6 and 3 followed by a page without data give 9.
     */
    private static int total(String url, String body) throws Exception {
        int n = 0;
        for (int page = 1; ; page++) {
            JSONArray data = Host.post(url, String.format(body, page)).getJSONArray("data");
            // Only a missing data array ends the count. An empty array adds 0 and the loop moves
            // on to the next page.
            if (data == null) return n;
            n += data.size();
        }
    }

    /**
     * Size of page 1 alone, which is what a refresh must leave in the list.
     */
    private static int firstPage(String url, String body) throws Exception {
        return Host.post(url, body).getJSONArray("data").size();
    }
}
