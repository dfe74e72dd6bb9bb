/*
 * Plays the push library's notification-opened broadcast with a JSON extra, runs the main looper
 * so the app's receiver handles it, and checks which screen the receiver starts and with which
 * extras. The payload's "type" picks the screen, and type 4 also branches on the course's "paid"
 * flag. The connectivity test sends the system's connectivity broadcast twice, first with the
 * default active network and then with none, and reads the resulting toast.
 */
package com.qualefen.tv.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.qualefen.tv.Host;
import com.qualefen.tv.R;
import com.qualefen.tv.entity.OnlineCourse;
import com.qualefen.tv.entity.Vidoinfo;
import com.qualefen.tv.model.Constants;
import com.qualefen.tv.ui.commentview.VideoCommentActivity;
import com.qualefen.tv.ui.commentview.WebCommentActivity;
import com.qualefen.tv.ui.masterlecture.FaqShowActivity;
import com.qualefen.tv.ui.me.FeedbackActivity;
import com.qualefen.tv.ui.onlinecourse.chargecourse.GSPlayerActivity;
import com.qualefen.tv.ui.onlinecourse.freecourse.CourseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Opening a notification and the network notice (the registration id with a question: FaqTest; push on/off: FilesAndSettingsTest). */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    /** Plays the push service: the broadcast it sends when the user opens a notification with this extra JSON. */
    private static Intent open(String extra) {
        Application app = RuntimeEnvironment.getApplication();
        // The JSON goes in EXTRA_EXTRA, the extra the receiver parses. The category is set to the
        // app's package name.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra));
        // Runs the queued main-looper work, so the receiver has handled the broadcast before the
        // start is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the earliest start recorded on the application. Each open call expects exactly
        // one.
        Intent screen = shadowOf(app).getNextStartedActivity();
        // A receiver starts activities from a non-activity context, which on a device requires
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((screen.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return screen;
    }

    @Test
    public void openingAnAnswerNotificationShowsTheAnswer() {
        Intent screen = open("{\"type\":5,\"answer\":{\"title\":\"节后行情怎么看\",\"teacher_name\":\"王明远\","
                + "\"addtime\":\"2024-05-20\",\"question\":\"节后该加仓吗？\",\"answer\":\"先看成交量能否放大。\"}}");
        assertEquals(FaqShowActivity.class.getName(), screen.getComponent().getClassName());
        // Built from the captured intent, so the screen reads exactly the extras the receiver put
        // in.
        FaqShowActivity show = Robolectric.buildActivity(FaqShowActivity.class, screen).setup().get();
        assertEquals("节后行情怎么看", ((TextView) show.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("先看成交量能否放大。", ((TextView) show.findViewById(R.id.tv_body)).getText().toString());
    }

    @Test
    public void eachNotificationTypeOpensItsScreen() {
        String news = "http://www.videoportal.example/Api/News/newsContent/id/1/nid/101";
        // Type 1 passes the url under "NewsUrl" and marks H5_TYPE as Jpush_News. getIntExtra
        // defaults to 0, so a missing extra fails the check.
        Intent screen = open("{\"type\":1,\"url\":\"" + news + "\"}");
        assertEquals(WebCommentActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals(news, screen.getStringExtra("NewsUrl"));
        assertEquals(Constants.Jpush_News, screen.getIntExtra("H5_TYPE", 0));

        String article = "http://www.videoportal.example/Api/Famous/famousDetail/id/1";
        // Type 2 passes its url under "MasterUrl" instead.
        screen = open("{\"type\":2,\"url\":\"" + article + "\"}");
        assertEquals(WebCommentActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals(article, screen.getStringExtra("MasterUrl"));
        assertEquals(Constants.Jpush_Master, screen.getIntExtra("H5_TYPE", 0));

        // Type 3 turns "vidoInfo" into a Vidoinfo carried as the Serializable "videoInfo".
        screen = open("{\"type\":3,\"vidoInfo\":{\"id\":\"1\",\"title\":\"均线实战入门\",\"url\":\"http://www.media.example/Uploads/video/1.mp4\"}}");
        assertEquals(VideoCommentActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("1", ((Vidoinfo) screen.getSerializableExtra("videoInfo")).getId());

        // Type 4 with paid "0" opens the free course screen with WHATTYPE set to COURSE.
        screen = open("{\"type\":4,\"onlineCourse\":{\"room_id\":\"7\",\"title\":\"盘前要闻\",\"paid\":\"0\"}}");
        assertEquals(CourseActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("7", ((OnlineCourse) screen.getSerializableExtra("courseInfo")).getRoom_id());
        assertEquals(Constants.COURSE, screen.getIntExtra("WHATTYPE", 0));

        // The same type with paid "1" goes to the player screen instead.
        screen = open("{\"type\":4,\"onlineCourse\":{\"room_id\":\"8\",\"title\":\"实战特训\",\"paid\":\"1\"}}");
        assertEquals(GSPlayerActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("8", ((OnlineCourse) screen.getSerializableExtra("courseInfo")).getRoom_id());
    }

    /** A type the app has no screen for opens nothing. */
    @Test
    public void aTypeWithNoScreenOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // With this check on, starting an intent that no activity resolves fails as it would on a
        // device instead of being recorded. Type 6 must end with no start recorded.
        shadowOf(app).checkActivities(true); // as on a device, an intent no screen takes fails
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":6,\"url\":\"http://www.videoportal.example/\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void losingTheConnectionShowsTheWarning() {
        Application app = RuntimeEnvironment.getApplication();
        // A screen is created and resumed, so both broadcasts arrive while it is in front.
        Robolectric.buildActivity(FeedbackActivity.class).setup();
        // Robolectric's default connectivity shadow reports an active network.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // still connected: no notice
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        // A null active network reads as no connection, so only this broadcast must produce the
        // warning toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您尚未链接网络,请检查您的网络设置", Host.lastToast());
    }
}
