/*
 * Drives CourseActivity in three modes (course, fortune channel and home live screen) and the paid
 * GSPlayerActivity against the Host backend. room() builds intents that put the info object under
 * the key each mode reads, plus WHATTYPE, while live() carries only courseInfo. The paid tests
 * choose a class by its Gensee service type from CourseListTest.classes(). They wait for the
 * loading tip to hide, then read the join parameters the activity saved through SPHelper under
 * "InitParam". Playback is read from ShadowVideoView and dialogs from ShadowDialog, and timed UI
 * is driven by advancing the main looper clock.
 */
package com.qualefen.tv.ui.onlinecourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.qualefen.tv.Host;
import com.qualefen.tv.R;
import com.qualefen.tv.entity.AccountInfo;
import com.qualefen.tv.entity.ChatMsgEntity;
import com.qualefen.tv.entity.FortuneInfo;
import com.qualefen.tv.entity.LiveInfo;
import com.qualefen.tv.entity.OnlineCourse;
import com.qualefen.tv.model.Constants;
import com.qualefen.tv.ui.me.LoginActivity;
import com.qualefen.tv.ui.onlinecourse.chargecourse.GSPlayerActivity;
import com.qualefen.tv.ui.onlinecourse.freecourse.CourseActivity;
import com.qualefen.tv.utils.AccountUtil;
import com.qualefen.tv.utils.Constant;
import com.qualefen.tv.utils.SPHelper;
import com.qualefen.tv.widget.ExitDialog;
import com.qualefen.tv.widget.JudgmentWifiDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.Serializable;
import java.time.Duration;

/** The free live room (CourseActivity: player, chat, programme) and the paid live class (GSPlayerActivity, Gensee stand-in). */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    @Before
    public void server() throws Exception {
        Host.start();
    }

    @Test
    public void freeClassPlaysOnMobileDataOnceAllowed() throws Exception {
        OnlineCourse free = null;
        // Takes the first live, unpaid class without a room code, so no passcode stands in the
        // way.
        for (OnlineCourse c : CourseListTest.classes()) {
            if (free == null && c.getStatus().equals("1") && c.getPaid().equals("0") && c.getRoom_code().equals("0")) free = c;
        }
        CourseActivity room = Robolectric.buildActivity(CourseActivity.class, room(Constants.COURSE, "courseInfo", free)).setup().get();
        VideoView video = room.findViewById(R.id.video_view);
        // No stream URI is set before the mobile-data question has been answered.
        assertNull(shadowOf(video).getVideoURIString());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof JudgmentWifiDialog && ask.isShowing());
        ask.findViewById(R.id.tvconfrim).performClick(); // 继续观看
        assertFalse(ask.isShowing());
        // Confirming sets the class's fms_url as the video URI and puts the view into the START
        // state.
        assertEquals(free.getFms_url(), shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        shadowOf(video).getOnPreparedListener().onPrepared(null); // the media player has the stream
        // Once prepared, the loading tip hides and the play label reads pause. In COURSE mode the
        // tab is labelled with the course list.
        assertEquals(View.GONE, room.findViewById(R.id.video_loading_tip).getVisibility());
        assertEquals("暂停", ((TextView) room.findViewById(R.id.video_tv_play)).getText().toString());
        assertEquals("课程列表", ((TextView) room.findViewById(R.id.rbtncourse)).getText().toString());
        room.onBackPressed();
        assertTrue(room.isFinishing());

        // The same intent is built again. The latest dialog is still the first one, so the earlier
        // confirmation outlasted the finished activity and playback starts at once.
        CourseActivity again = Robolectric.buildActivity(CourseActivity.class, room(Constants.COURSE, "courseInfo", free)).setup().get();
        assertEquals(ask, ShadowDialog.getLatestDialog()); // not asked again
        assertEquals(free.getFms_url(), shadowOf((VideoView) again.findViewById(R.id.video_view)).getVideoURIString());
    }

    @Test
    public void chatSendsWithTheAssistantsReplies() throws Exception {
        // Wifi skips the mobile-data dialog, and logging out makes the first send a guest send.
        Host.wifi();
        AccountUtil.getInstance().loginOut();
        // The first channel from the server list goes in under "channelinfo" with the CAIFUJISONG
        // type.
        FortuneInfo channel = Host.post("http://www.app-server.example/Api/ServiceRoom/showList", "{}")
                .getJSONArray("data").getObject(0, FortuneInfo.class);
        CourseActivity room = Robolectric.buildActivity(CourseActivity.class, room(Constants.CAIFUJISONG, "channelinfo", channel)).setup().get();
        assertEquals(channel.getFms_url(), shadowOf((VideoView) room.findViewById(R.id.video_view)).getVideoURIString());
        // The send button is looked up repeatedly until it exists, because the chat part is not
        // ready right after setup.
        Host.until(() -> room.findViewById(R.id.tvsend) != null);
        TextView send = room.findViewById(R.id.tvsend);
        EditText text = room.findViewById(R.id.etchat);
        ListView chat = room.findViewById(R.id.lvchat);

        text.setText("你好");
        send.performClick();
        // A guest send starts LoginActivity and adds nothing to the chat.
        assertEquals(LoginActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, chat.getCount());

        AccountInfo user = Host.signUp("abc12345");
        // Text of only spaces counts as empty.
        text.setText("  ");
        send.performClick();
        assertEquals("消息不能为空", Host.lastToast());
        // Each send must clear the input and disable the button with a "(4s)" countdown. Five
        // seconds on the main looper brings it back as "发送".
        for (String says : new String[] {"被套了怎么办", "一", "二", "三", "又赔了"}) {
            text.setText(says);
            send.performClick();
            assertEquals("", text.getText().toString());
            Host.until(() -> !send.isEnabled()); // the server took it
            assertEquals("(4s)", send.getText().toString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // (3s), (2s), (1s), then back
            assertTrue(send.isEnabled());
            assertEquals("发送", send.getText().toString());
        }
        // Seven rows: item 0 is the first message and item 1 its reply, items 2 to 5 are the next
        // four messages, and item 6 is the reply after the fifth.
        assertEquals(7, chat.getCount());
        ChatMsgEntity mine = (ChatMsgEntity) chat.getAdapter().getItem(0);
        assertEquals(user.getNickname(), mine.getName());
        assertEquals("被套了怎么办", mine.getMsg());
        // isComMsg separates the user's own messages (false) from replies (true).
        assertFalse(mine.isComMsg());
        ChatMsgEntity reply = (ChatMsgEntity) chat.getAdapter().getItem(1);
        assertEquals("股市有风险，入市需谨慎！！！", reply.getMsg());
        assertTrue(reply.isComMsg());
        // every fifth message gets the "recorded" answer, before the keyword one
        assertEquals("您的问题我们已近记录，稍后有专业的咨询师为您解答！", ((ChatMsgEntity) chat.getAdapter().getItem(6)).getMsg());

        View emoji = room.findViewById(R.id.imgemoji); // 表情: the panel under the input bar
        GridView panel = room.findViewById(R.id.gdemoji);
        emoji.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The first grid item inserts the "[smile]" token. The chat row later renders it as one
        // ImageSpan.
        panel.performItemClick(null, 0, 0);
        text.append("好");
        send.performClick();
        Host.until(() -> !send.isEnabled()); // the server took it
        // Item 7 follows the seven earlier rows, so it is the emoji message.
        assertEquals("[smile]好", ((ChatMsgEntity) chat.getAdapter().getItem(7)).getMsg());
        TextView shown = chat.getAdapter().getView(7, null, chat).findViewById(R.id.tv_chat_content);
        assertEquals(1, ((Spanned) shown.getText()).getSpans(0, shown.length(), ImageSpan.class).length);
        emoji.performClick();
        // The emoji button toggles the panel, so a second click hides it.
        assertEquals(View.GONE, panel.getVisibility());

        // Waits out the countdown from the emoji message, so the next send is not blocked by a
        // disabled button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Host.unreachable(() -> { // a message the server never gets is told
            text.setText("四");
            send.performClick();
            Host.until(() -> "网络错误!".equals(Host.lastToast()));
        });
    }

    @Test
    public void programmeListFromTheHomeLiveCard() throws Exception {
        Host.wifi();
        LiveInfo live = Host.post("http://www.media-portal.example/Api/MagicCube/magicLive",
                "{\"id\":183,\"room_id\":1,\"room_type\":\"android\",\"channel_type\":3}").getObject("data", LiveInfo.class);
        // The number of columns on the server is the size the programme list must reach.
        int columns = Host.post("http://www.videoportal.example/Api/MagicCube/column", "{\"client_type\":\"android\"}").getJSONArray("data").size();
        Constant.IsFrommHome = true; // as the home tab's live card sets it
        CourseActivity room = Robolectric.buildActivity(CourseActivity.class, room(Constants.LIVESCREEN, "videoInfo", live)).setup().get();
        // In LIVESCREEN mode the video URI comes from the LiveInfo keyword field.
        assertEquals(live.getKeyword(), shadowOf((VideoView) room.findViewById(R.id.video_view)).getVideoURIString());
        TextView tab = room.findViewById(R.id.rbtncourse);
        assertEquals("播放节目列表", tab.getText().toString());
        tab.performClick();
        // The programme tab is pager page 1.
        assertEquals(1, ((ViewPager) room.findViewById(R.id.vpcourse)).getCurrentItem());
        ListView programme = room.findViewById(R.id.lv_courselist);
        Host.until(() -> programme.getAdapter() != null);
        assertEquals(columns, programme.getAdapter().getCount());
        // By the time the list has loaded, the home flag set above has been reset.
        assertFalse(Constant.IsFrommHome);
    }

    @Test
    public void paidClassAsGuestAsksToLogInForQuestions() throws Exception {
        // Logged out, the class is joined as a guest.
        AccountUtil.getInstance().loginOut();
        OnlineCourse paid = paidClass("0");
        GSPlayerActivity gs = Robolectric.buildActivity(GSPlayerActivity.class, live(paid)).setup().get();
        View loading = gs.findViewById(R.id.video_loading_tip);
        Host.until(() -> loading.getVisibility() == View.GONE); // joined, buffering done
        // The join parameters are read back from SPHelper. The number is the course id, the join
        // password is course_token_app, and service type "0" maps to ST_TRAINING.
        InitParam joined = SPHelper.getInstance().getObject("InitParam", InitParam.class);
        assertEquals(paid.getCourse_id(), joined.getNumber());
        assertEquals(paid.getCourse_token_app(), joined.getJoinPwd());
        // A guest nickname starts with "游客".
        assertTrue(joined.getNickName().startsWith("游客"));
        assertEquals(ServiceType.ST_TRAINING, joined.getServiceType());

        // The no-login panel exists only after the question part is set up, hence the wait.
        Host.until(() -> gs.findViewById(R.id.nologin) != null);
        assertEquals(View.VISIBLE, gs.findViewById(R.id.nologin).getVisibility());
        assertEquals("请先登录后使用提问功能", ((TextView) gs.findViewById(R.id.tiplogin)).getText().toString());
        // The login button starts LoginActivity and finishes the class.
        gs.findViewById(R.id.btnlogin).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(gs).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gs.isFinishing());
    }

    @Test
    public void paidClassAsUserPlaysPausesFullScreenAndBack() throws Exception {
        // Signed in, a class with service type "1" is joined as ST_CASTLINE. The user's phone and
        // token are used as login account and password.
        AccountInfo user = Host.signUp("abc12345");
        OnlineCourse paid = paidClass("1");
        ActivityController<GSPlayerActivity> controller = Robolectric.buildActivity(GSPlayerActivity.class, live(paid)).setup();
        GSPlayerActivity gs = controller.get();
        View loading = gs.findViewById(R.id.video_loading_tip);
        Host.until(() -> loading.getVisibility() == View.GONE);
        InitParam joined = SPHelper.getInstance().getObject("InitParam", InitParam.class);
        assertEquals(user.getMobilephone(), joined.getLoginAccount());
        assertEquals(user.getToken(), joined.getLoginPwd());
        assertEquals(user.getNickname(), joined.getNickName());
        assertEquals(ServiceType.ST_CASTLINE, joined.getServiceType());
        Host.until(() -> gs.findViewById(R.id.nologin) != null);
        assertEquals(View.GONE, gs.findViewById(R.id.nologin).getVisibility());

        View box = gs.findViewById(R.id.gs_video_player);
        // The portrait height is kept to compare with after leaving full screen.
        int portraitHeight = box.getLayoutParams().height;
        long t = SystemClock.uptimeMillis();
        // A plain tap on the player box shows the footer controls.
        box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        assertEquals(View.VISIBLE, gs.findViewById(R.id.ll_video_footer).getVisibility());
        ImageView play = gs.findViewById(R.id.video_img_play);
        TextView word = gs.findViewById(R.id.video_tv_play);
        assertEquals(View.VISIBLE, word.getVisibility());
        assertEquals("暂停", word.getText().toString());
        // Centre of the play image, from its left and top offsets and half its size.
        float x = play.getLeft() + play.getWidth() / 2f, y = play.getTop() + play.getHeight() / 2f;
        box.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_DOWN, x, y, 0)); // a tap on the word
        box.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle(); // the view posts its click
        // The tap toggles to paused: the image is selected, shows the start icon, and the label
        // reads "播放".
        assertTrue(play.isSelected());
        assertEquals(R.mipmap.player_start, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertEquals("播放", word.getText().toString());
        // Clicking again toggles back to playing, with the pause icon and the "暂停" label.
        play.performClick();
        assertFalse(play.isSelected());
        assertEquals(R.mipmap.player_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertEquals("暂停", word.getText().toString());
        // After four seconds the footer and the play label hide again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, gs.findViewById(R.id.ll_video_footer).getVisibility());
        assertEquals(View.GONE, word.getVisibility());

        // The fullscreen button only requests landscape. The test then switches qualifiers and
        // sends the configuration change itself.
        gs.findViewById(R.id.video_img_fullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, gs.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land"); // the system turns the screen
        controller.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();
        // In landscape the window has FLAG_FULLSCREEN, and the player box is as tall as the
        // display.
        assertTrue((gs.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(gs.getResources().getDisplayMetrics().heightPixels, box.getLayoutParams().height);
        controller.pause().resume(); // the screen goes off and on: the same player goes on
        shadowOf(Looper.getMainLooper()).idle();

        // Back in landscape returns to portrait instead of exiting.
        gs.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, gs.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();
        // Portrait clears FLAG_FULLSCREEN and restores the saved box height.
        assertEquals(0, gs.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(portraitHeight, box.getLayoutParams().height);

        // Back in portrait asks with an ExitDialog, and the activity keeps running until the
        // dialog is confirmed.
        gs.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitDialog && exit.isShowing());
        assertEquals("是否退出当前课堂", ((ExitDialog) exit).tvdialogtitle.getText().toString());
        assertFalse(gs.isFinishing());
        exit.findViewById(R.id.tvconfrim).performClick(); // 去意已决
        assertTrue(gs.isFinishing());
    }

    @Test
    public void joinRefusedWithoutServiceType() throws Exception {
        OnlineCourse paid = paidClass("0");
        // An empty service type matches neither value the join expects.
        paid.setGensee_service_type("");
        GSPlayerActivity gs = Robolectric.buildActivity(GSPlayerActivity.class, live(paid)).setup().get();
        // Both custom toasts are shown through a layout whose text view is R.id.tv, and the
        // loading tip stays up because the join never completes.
        Host.until(() -> ShadowToast.showedCustomToast("service  错误，请确认是webcast还是training", R.id.tv));
        assertTrue(ShadowToast.showedCustomToast("服务器忙", R.id.tv));
        assertEquals(View.VISIBLE, gs.findViewById(R.id.video_loading_tip).getVisibility());
    }

    private static Intent room(int whatType, String key, Serializable info) {
        // The info goes under the key the chosen mode reads, together with WHATTYPE.
        Bundle bundle = new Bundle();
        bundle.putSerializable(key, info);
        bundle.putInt("WHATTYPE", whatType);
        return new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class).putExtras(bundle);
    }

    private static Intent live(OnlineCourse course) {
        Bundle bundle = new Bundle();
        // The paid player reads only "courseInfo", so no type is added.
        bundle.putSerializable("courseInfo", course);
        return new Intent(RuntimeEnvironment.getApplication(), GSPlayerActivity.class).putExtras(bundle);
    }

    private static OnlineCourse paidClass(String serviceType) throws Exception {
        // Refetches the server list on each call and returns the first live class that is not
        // unpaid and has the given service type; it throws if there is none.
        for (OnlineCourse c : CourseListTest.classes()) {
            if (c.getStatus().equals("1") && !c.getPaid().equals("0") && c.getGensee_service_type().equals(serviceType)) return c;
        }
        throw new AssertionError("no such class on the server");
    }
}
