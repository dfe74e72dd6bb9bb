package com.qualefen.tv.ui.commentview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.qualefen.tv.Host;
import com.qualefen.tv.R;
import com.qualefen.tv.entity.CommentInfo;
import com.qualefen.tv.entity.Vidoinfo;
import com.qualefen.tv.ui.commentview.adapter.CommentTalkAdapter;
import com.qualefen.tv.ui.commentview.adapter.VideoViewAdapter;
import com.qualefen.tv.ui.me.LoginActivity;
import com.qualefen.tv.widget.CustomTalkBar;
import com.qualefen.tv.widget.JudgmentWifiDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The video screen: playing, the related videos, comments, likes, collecting and sharing. */
@RunWith(RobolectricTestRunner.class)
public class VideoCommentTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    /** The videos as the video list gets them from the server (VideoActivity passes one of them). */
    static List<Vidoinfo> videos() throws Exception {
        return Host.post("http://api.tvportal.example/Api/Video/showlist", "{\"page\":1,\"pagesize\":9}")
                .getJSONArray("data").toJavaList(Vidoinfo.class);
    }

    static Vidoinfo video(String id) throws Exception {
        for (Vidoinfo v : videos()) if (v.getId().equals(id)) return v;
        throw new AssertionError("no video " + id);
    }

    static VideoCommentActivity open(Vidoinfo v) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCommentActivity.class).putExtra("videoInfo", v);
        return Robolectric.buildActivity(VideoCommentActivity.class, intent).setup().get();
    }

    /** Opens the screen on Wi-Fi and waits for the first page of comments and the related videos. */
    static VideoCommentActivity openLoaded(Vidoinfo v) {
        Host.wifi();
        return loaded(open(v));
    }

    /** Waits for the screen's first page of comments and its related videos, so that no reply lands in the next test. */
    static VideoCommentActivity loaded(VideoCommentActivity a) {
        ListView related = a.findViewById(R.id.lv_video);
        Host.until(() -> (int) ReflectionHelpers.getField(a, "page") > 1 // the first page of comments is in
                && (related.getAdapter().getCount() > 0 || a.findViewById(R.id.tvtip).getVisibility() == View.VISIBLE));
        idle(2100);
        return a;
    }

    /** Taps the first related video and waits for its first page of comments and its related videos. */
    static void tapRelated(VideoCommentActivity a) {
        ListView related = a.findViewById(R.id.lv_video);
        Object before = ReflectionHelpers.getField(a, "relateVideoInfoLists");
        related.performItemClick(related.getChildAt(0), 0, 0);
        idle(10);
        Host.until(() -> (int) ReflectionHelpers.getField(a, "page") > 1 && ReflectionHelpers.getField(a, "relateVideoInfoLists") != before);
        idle(2100);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String uri(VideoCommentActivity a) {
        VideoView view = a.findViewById(R.id.video_view);
        return shadowOf(view).getVideoURIString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list row of comment n (0 = the newest), scrolled into view. */
    static View commentRow(VideoCommentActivity a, int n) {
        ListView list = a.findViewById(R.id.lv_comment);
        list.setSelection(n + 2); // after the list's header view and the adapter's count row
        idle(100);
        return list.getChildAt(n + 2 - list.getFirstVisiblePosition());
    }

    /** The talk bar's input popup, as a tap on "写评论" opens it. */
    static View openTalk(VideoCommentActivity a) {
        CustomTalkBar bar = a.findViewById(R.id.custb);
        bar.findViewById(R.id.tvtalk).performClick();
        idle(200);
        assertTrue(bar.popupWindow.isShowing());
        return bar.popupWindow.getContentView();
    }

    /** On mobile data the screen asks before playing: "算了吧" or Back leaves, "继续观看" plays, and later screens do not ask again. */
    @Test
    public void asksOnceBeforePlayingOnMobileData() throws Exception {
        Vidoinfo v = video("1");
        VideoCommentActivity declined = open(v);
        JudgmentWifiDialog dialog = (JudgmentWifiDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(uri(declined));
        dialog.findViewById(R.id.tvcancle).performClick();
        assertTrue(declined.isFinishing());
        VideoCommentActivity closed = open(v);
        ShadowDialog.getLatestDialog().onBackPressed(); // the prompt closed with Back: no player, so Back leaves
        closed.onBackPressed();
        assertTrue(closed.isFinishing());

        VideoCommentActivity a = open(v);
        dialog = (JudgmentWifiDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvconfrim).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(v.getUrl(), uri(a));
        assertEquals(v.getTitle(), text(a.getWindow().getDecorView(), R.id.tvvideoname));
        assertEquals(v.getHits() + "次播放", text(a.getWindow().getDecorView(), R.id.tvplaycount));
        assertEquals(v.getNickname(), text(a.getWindow().getDecorView(), R.id.tvmastername));
        ImageView job = a.findViewById(R.id.imgtype);
        assertEquals(R.mipmap.stockanalysts, shadowOf(job.getDrawable()).getCreatedFromResId()); // job "1": analyst
        loaded(a);

        Vidoinfo next = video("2");
        VideoCommentActivity again = open(next);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(next.getUrl(), uri(again));
        loaded(again);
    }

    /** The teacher's other videos load under the header; one tapped plays in place, with its own header. */
    @Test
    public void relatedVideoPlaysInPlace() throws Exception {
        Vidoinfo other = Host.post("http://www.videosite.example/Api/Video/relatedVideo", "{\"id\":\"1\"}")
                .getJSONArray("data").getObject(0, Vidoinfo.class);
        VideoCommentActivity a = openLoaded(video("1"));
        tapRelated(a);
        assertEquals(other.getUrl(), uri(a));
        assertEquals(other.getTitle(), text(a.getWindow().getDecorView(), R.id.tvvideoname));
        assertFalse(a.isFinishing());
    }

    /** Comments come five at a time under a count row; the end of the list asks for the next page, until none is left, and a related video pages anew. */
    @Test
    public void commentsPageFiveAtATimeUnderACountRow() throws Exception {
        VideoCommentActivity a = openLoaded(video("1")); // video 1 has six comments or more
        ListView list = a.findViewById(R.id.lv_comment);
        CommentTalkAdapter comments = (CommentTalkAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(6, comments.getCount());
        assertEquals("5条", text(comments.getView(0, null, list), R.id.tvcommentnum));
        assertEquals(View.GONE, comments.getView(1, null, list).findViewById(R.id.ll_commentnum).getVisibility());

        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        int before;
        do {
            before = comments.getCount();
            list.setSelection(list.getCount() - 1);
            idle(100);
            scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            assertEquals(1, list.getFooterViewsCount());
            int asked = before;
            Host.until(() -> comments.getCount() > asked || "没有更多数据了".equals(Host.lastToast()));
            idle(2100);
            assertEquals(0, list.getFooterViewsCount());
        } while (comments.getCount() > before);
        assertTrue(comments.getCount() > 6);
        list.setSelection(list.getCount() - 1);
        idle(100);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(0, list.getFooterViewsCount()); // at the end nothing more is asked for

        tapRelated(a); // a related video (video 2, six comments) starts again
        assertEquals(6, comments.getCount());
        list.setSelection(list.getCount() - 1);
        idle(100);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, list.getFooterViewsCount()); // its second page is asked for
        Host.until(() -> comments.getCount() == 7);
    }

    /** A page of comments that fails to load takes its spinner away, and the end of the list asks for it again. */
    @Test
    public void aFailedPageOfCommentsIsAskedForAgain() throws Exception {
        VideoCommentActivity a = openLoaded(video("1"));
        ListView list = a.findViewById(R.id.lv_comment);
        CommentTalkAdapter comments = (CommentTalkAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        list.setSelection(list.getCount() - 1);
        idle(100);
        Host.unreachable(() -> {
            scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            Host.until(() -> list.getFooterViewsCount() == 0);
        });
        list.setSelection(list.getCount() - 1);
        idle(100);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, list.getFooterViewsCount());
        Host.until(() -> comments.getCount() > 6);
        idle(2100);
    }

    /** The related videos, given the same list again after it grew, show all its rows. */
    @Test
    public void relatedVideosTakeTheSameListAgain() {
        VideoViewAdapter adapter = new VideoViewAdapter(RuntimeEnvironment.getApplication());
        List<Vidoinfo> rows = new ArrayList<>();
        rows.add(new Vidoinfo());
        adapter.setDate(rows);
        rows.add(new Vidoinfo());
        adapter.setDate(rows);
        assertEquals(2, adapter.getCount());
        assertEquals(2, rows.size());
    }

    /** With no comments the count row says so, and tapping it opens the talk bar's input. */
    @Test
    public void emptyListShowsTheNoCommentRow() {
        CommentTalkAdapter adapter = new CommentTalkAdapter(RuntimeEnvironment.getApplication());
        final boolean[] asked = {false};
        adapter.setLikeButtonListener(new CommentTalkAdapter.LikeButtonListener() {
            @Override
            public void addLike(CommentInfo commentInfo, int itemIndex) {
            }

            @Override
            public void sendComment4Adapter() {
                asked[0] = true;
            }
        });
        adapter.setDate(new ArrayList<CommentInfo>());
        assertEquals(1, adapter.getCount());
        View row = adapter.getView(0, null, null);
        assertEquals("0条", text(row, R.id.tvcommentnum));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvnocomment).getVisibility());
        row.findViewById(R.id.tvnocomment).performClick();
        assertTrue(asked[0]);
    }

    /** Logged out, sending a comment, liking and collecting each open the login screen first. */
    @Test
    public void loggedOutUserGoesToLoginFirst() throws Exception {
        VideoCommentActivity a = openLoaded(video("1"));
        View talk = openTalk(a);
        ((EditText) talk.findViewById(R.id.ettalkcontent)).setText("好视频");
        talk.findViewById(R.id.tvsendtalk).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        commentRow(a, 0).findViewById(R.id.tvlikenum).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        a.findViewById(R.id.flcollection).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** A comment of text and an emoji is posted, and shown with the emoji's image when the list loads again. */
    @Test
    public void postsACommentWithEmoji() throws Exception {
        Host.signUp("secret1");
        Vidoinfo v = video("3");
        VideoCommentActivity a = openLoaded(v);
        View talk = openTalk(a);
        EditText input = talk.findViewById(R.id.ettalkcontent);
        String words = "看懂了" + System.nanoTime();
        input.setText(words);
        input.setSelection(input.length());
        talk.findViewById(R.id.ckemoji).performClick();
        assertEquals(View.VISIBLE, talk.findViewById(R.id.rl_rootbottom).getVisibility());
        GridView emoji = talk.findViewById(R.id.gd_emoji);
        emoji.performItemClick(null, 0, 0);
        assertEquals(words + "[smile]", input.getText().toString());
        talk.findViewById(R.id.tvsendtalk).performClick();
        Host.until(() -> "评论成功".equals(Host.lastToast()));

        VideoCommentActivity reopened = openLoaded(v);
        TextView first = commentRow(reopened, 0).findViewById(R.id.tv_comment);
        assertEquals(words + "[smile]", first.getText().toString());
        assertEquals(1, ((Spanned) first.getText()).getSpans(0, first.length(), ImageSpan.class).length);
    }

    /** A like adds one, once: the second tap is refused and the count stays. */
    @Test
    public void aLikeCountsOnce() throws Exception {
        Host.signUp("secret1");
        VideoCommentActivity a = openLoaded(video("1"));
        TextView like = commentRow(a, 0).findViewById(R.id.tvlikenum);
        int count = Integer.parseInt(like.getText().toString());
        like.performClick();
        Host.until(() -> "点赞成功".equals(Host.lastToast()));
        assertEquals(String.valueOf(count + 1), like.getText().toString());

        like.performClick();
        Host.until(() -> "您已经赞过了".equals(Host.lastToast()));
        assertEquals(String.valueOf(count + 1), like.getText().toString());

        VideoCommentActivity reopened = openLoaded(video("1"));
        assertEquals(String.valueOf(count + 1), text(commentRow(reopened, 0), R.id.tvlikenum));
    }

    /** Collecting, then uncollecting: the icon follows and the server keeps the state. */
    @Test
    public void collectThenUncollect() throws Exception {
        String uid = Host.signUp("secret1").getId();
        VideoCommentActivity a = openLoaded(video("2"));
        ImageView icon = a.findViewById(R.id.img_collection);
        a.findViewById(R.id.flcollection).performClick();
        Host.until(() -> "收藏成功".equals(Host.lastToast()));
        assertEquals(R.mipmap.collection_enable, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(1, isCollected(uid, "2", "2"));

        a.findViewById(R.id.flcollection).performClick();
        Host.until(() -> "取消收藏".equals(Host.lastToast()));
        assertEquals(R.mipmap.collection_unable, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(0, isCollected(uid, "2", "2"));
    }

    static int isCollected(String uid, String type, String id) throws Exception {
        return Host.post("http://www.videosite.example/Api/Famous/isCollection",
                "{\"uid\":\"" + uid + "\",\"type\":" + type + ",\"id\":\"" + id + "\"}").getJSONObject("data").getIntValue("is_collection");
    }

    /** Sharing opens the share panel; a platform tapped shares, and the result is toasted. */
    @Test
    public void sharesThroughTheSharePanel() throws Exception {
        VideoCommentActivity a = openLoaded(video("1"));
        a.findViewById(R.id.flshared).performClick();
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        panel.getContentView().findViewById(R.id.qq).performClick();
        assertFalse(panel.isShowing());
        Host.until(() -> "QQ 分享成功啦".equals(Host.lastToast()));
    }
}
