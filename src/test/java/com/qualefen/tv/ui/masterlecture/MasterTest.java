/*
 * Robolectric tests of the masters tab in MainActivity, of MasterDetailsActivity and the screens
 * its rows open, and of MasterCommentActivity's famous commentary. teacher fetches a teacher from
 * the server's allTeachers list, and open builds any activity with that teacher in the
 * masterListInfo extra; FaqTest reuses both. The tests page lists by pulling up, tap rows and
 * check the next started activity's component and extras. Follow state is read from the resource
 * id the attention icon's drawable was created from. The follow test drives MainActivity's
 * lifecycle by hand, so that coming back to it triggers the masters tab's refresh.
 */
package com.qualefen.tv.ui.masterlecture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualefen.tv.Host;
import com.qualefen.tv.R;
import com.qualefen.tv.entity.FamousInfo;
import com.qualefen.tv.entity.MasterListInfo;
import com.qualefen.tv.entity.Vidoinfo;
import com.qualefen.tv.model.Constants;
import com.qualefen.tv.ui.MainActivity;
import com.qualefen.tv.ui.SimpleWebActivity;
import com.qualefen.tv.ui.commentview.VideoCommentActivity;
import com.qualefen.tv.ui.commentview.WebCommentActivity;
import com.qualefen.tv.ui.me.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The masters tab, the teacher page with its rows, the operate catalogue, related videos and the famous commentary. */
@RunWith(RobolectricTestRunner.class)
public class MasterTest {
    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @Test
    public void mastersTabPagesAndOpensATeacher() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.videotab).performClick();
        ListView list = main.findViewById(R.id.master_listview);
        // The masters tab fills its list after videotab is clicked, so the test waits for the
        // first page.
        Host.until(() -> list.getAdapter().getCount() > 0);
        int firstPage = list.getAdapter().getCount();

        // A pull-up must add rows beyond the first page.
        Host.pullUp(main.findViewById(R.id.master_pulltorefresh), list);
        Host.until(() -> list.getAdapter().getCount() > firstPage);

        // The last row, which arrived with the second page, is the one tapped, so rows from later
        // pages are checked too.
        int last = list.getAdapter().getCount() - 1;
        String name = ((TextView) list.getAdapter().getView(last, null, list).findViewById(R.id.tvmastername)).getText().toString();
        list.performItemClick(null, last, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MasterDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // The teacher passed on is compared to the row through its shown nickname.
        assertEquals(name, ((MasterListInfo) opened.getSerializableExtra("masterListInfo")).getNickname());
    }

    /** Follow, the masters tab refreshes on its return, then unfollow from the page it opens again. */
    @Test
    public void followThenUnfollow() throws Exception {
        // Following needs a logged-in user, so one is signed up before MainActivity is built.
        Host.signUp("abc12345");
        // The controller is kept so MainActivity can be paused and stopped, and later brought
        // back.
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        main.findViewById(R.id.videotab).performClick();
        ListView list = main.findViewById(R.id.master_listview);
        Host.until(() -> list.getAdapter().getCount() > 0);

        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        MasterListInfo teacher = (MasterListInfo) opened.getSerializableExtra("masterListInfo");
        assertEquals(0, teacher.getIs_focused()); // a new user follows nobody
        // MainActivity is paused and stopped as if the details page covered it.
        mainController.pause().stop();
        // The details page is built from the very intent the tap started.
        MasterDetailsActivity page = Robolectric.buildActivity(MasterDetailsActivity.class, opened).setup().get();
        assertEquals(teacher.getNickname(), text(page, R.id.tv_mastername));
        assertEquals(teacher.getOrganization(), text(page, R.id.tv_company));
        assertEquals(teacher.getTrait(), text(page, R.id.tv_describe));
        ImageView attention = page.findViewById(R.id.imgattention);
        // The attention icon's state is read from the resource its drawable was created from.
        assertEquals(R.mipmap.un_attention, shadowOf(attention.getDrawable()).getCreatedFromResId());

        // Following waits for the 关注成功 toast, after which the icon must switch to en_attention.
        attention.performClick();
        Host.until(() -> "关注成功".equals(Host.lastToast()));
        assertEquals(R.mipmap.en_attention, shadowOf(attention.getDrawable()).getCreatedFromResId());
        page.finish();

        mainController.restart().start().resume(); // back on the masters tab, which refreshes
        TextView head = main.findViewById(R.id.master_pulltorefresh).findViewById(R.id.ptr_head_text);
        // The head text reading 刷新成功 marks the refresh as done, and only then is row 0 tapped
        // again.
        Host.until(() -> "刷新成功".equals(head.getText().toString()));
        list.performItemClick(null, 0, 0);
        Intent again = shadowOf(main).getNextStartedActivity();
        // The refreshed list now reports this teacher as followed.
        assertEquals(1, ((MasterListInfo) again.getSerializableExtra("masterListInfo")).getIs_focused());

        // A new details page, built from the refreshed extra, must start with the followed icon.
        page = Robolectric.buildActivity(MasterDetailsActivity.class, again).setup().get();
        ImageView attention2 = page.findViewById(R.id.imgattention);
        assertEquals(R.mipmap.en_attention, shadowOf(attention2.getDrawable()).getCreatedFromResId());
        attention2.performClick();
        // Unfollowing waits for the 取消关注 toast and switches the icon back to un_attention.
        Host.until(() -> "取消关注".equals(Host.lastToast()));
        assertEquals(R.mipmap.un_attention, shadowOf(attention2.getDrawable()).getCreatedFromResId());
    }

    /** Each row opens its screen for this teacher; follow, not logged in, goes to login. */
    @Test
    public void teacherRowsOpenTheirScreensAndFollowNeedsLogin() throws Exception {
        MasterListInfo teacher = teacher(0);
        MasterDetailsActivity page = open(MasterDetailsActivity.class, teacher);
        // Each entry holds a row's view id, the activity it must start and the expected H5_TYPE
        // extra, or null where none is expected.
        Object[][] rows = {
                {R.id.rl_stockmarkt, WebCommentActivity.class, Constants.FAMOUS_MASTER},
                {R.id.rl_masterin, SimpleWebActivity.class, Constants.H5_TEACHERDES},
                {R.id.rl_pastrecord, SimpleWebActivity.class, Constants.H5_PASTRECORD},
                {R.id.rl_caopanbao, OperateActivity.class, null},
                {R.id.rl_video, RelatedVideoActivity.class, null},
                {R.id.rl_faq, MasterQuestionActivity.class, null},
        };
        for (Object[] row : rows) {
            page.findViewById((Integer) row[0]).performClick();
            Intent opened = shadowOf(page).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), opened.getComponent().getClassName());
            // Both sides are boxed Integers, or null when the row passes no H5_TYPE.
            assertEquals(row[2], opened.getSerializableExtra("H5_TYPE"));
            // Every screen opened from a row gets the same teacher, compared by id.
            assertEquals(teacher.getId(), ((MasterListInfo) opened.getSerializableExtra("masterListInfo")).getId());
        }
        // No user is signed in here, so the attention click goes to LoginActivity.
        page.findViewById(R.id.imgattention).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void operateCatalogueShowsPricesAndBuyOnlyPointsToThePc() throws Exception {
        MasterListInfo teacher = teacher(0);
        OperateActivity operate = open(OperateActivity.class, teacher);
        // The screen is built for teacher 0 and must show its nickname.
        assertEquals(teacher.getNickname(), text(operate, R.id.tv_mastername));
        ListView list = operate.findViewById(R.id.operate_listview);
        Host.until(() -> list.getAdapter().getCount() > 0);
        // The price is fetched with the same teacher id, page and page size, so it should match
        // the screen's first row.
        String price = Host.post("http://www.media-host.example/Api/Traderbay/traderbayList",
                "{\"id\":\"" + teacher.getId() + "\",\"page\":1,\"pagesize\":6}").getJSONArray("data").getJSONObject(0).getString("price");
        View row = list.getAdapter().getView(0, null, list);
        // The row shows the price with 金币 appended.
        assertEquals(price + "金币", ((TextView) row.findViewById(R.id.tvpice)).getText().toString());

        // Buy only shows a toast and starts nothing.
        row.findViewById(R.id.tvbuy).performClick();
        assertEquals("该功能暂未开通，请到PC端购买！", Host.lastToast());
        assertEquals(null, shadowOf(operate).getNextStartedActivity());
    }

    @Test
    public void relatedVideoOpensTheVideo() throws Exception {
        RelatedVideoActivity videos = open(RelatedVideoActivity.class, teacher(0));
        ListView list = videos.findViewById(R.id.video_listview);
        Host.until(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(videos).getNextStartedActivity();
        assertEquals(VideoCommentActivity.class.getName(), opened.getComponent().getClassName());
        // Only a non-empty title is checked, not a particular video.
        assertTrue(((Vidoinfo) opened.getSerializableExtra("videoInfo")).getTitle().length() > 0);
    }

    @Test
    public void famousCommentaryPagesAndOpensTheArticle() {
        // Built with no intent extras, unlike the per-teacher screens.
        MasterCommentActivity comments = Robolectric.buildActivity(MasterCommentActivity.class).setup().get();
        ListView list = comments.findViewById(R.id.comment_listview);
        Host.until(() -> list.getAdapter().getCount() > 0);
        int firstPage = list.getAdapter().getCount();
        Host.pullUp(comments.findViewById(R.id.comment_pulltorefresh), list);
        Host.until(() -> list.getAdapter().getCount() > firstPage);

        // As on the masters tab, the last row comes from the second page.
        int last = list.getAdapter().getCount() - 1;
        String subject = ((TextView) list.getAdapter().getView(last, null, list).findViewById(R.id.tv_title)).getText().toString();
        list.performItemClick(null, last, 0);
        Intent opened = shadowOf(comments).getNextStartedActivity();
        assertEquals(WebCommentActivity.class.getName(), opened.getComponent().getClassName());
        // Opens with H5_TYPE FAMOUS_HOME, and its famousInfo subject must match the tapped row.
        assertEquals(Constants.FAMOUS_HOME, opened.getSerializableExtra("H5_TYPE"));
        assertEquals(subject, ((FamousInfo) opened.getSerializableExtra("famousInfo")).getSubject());
    }

    /** The commentary's first load failing ends the loading and says so; a pull then loads the list. */
    @Test
    public void famousCommentaryFirstLoadFailingSaysSo() {
        // A one-element array, because the lambda cannot assign a local variable.
        MasterCommentActivity[] comments = new MasterCommentActivity[1];
        Host.unreachable(() -> {
            comments[0] = Robolectric.buildActivity(MasterCommentActivity.class).setup().get();
            Host.until(() -> "网络错误!".equals(Host.lastToast()));
        });
        // After the failed first load, the loading view is hidden.
        assertEquals(View.GONE, comments[0].findViewById(R.id.loading).getVisibility());
        ListView list = comments[0].findViewById(R.id.comment_listview);
        // Outside the unreachable block, a pull-down loads the list.
        Host.pullDown(comments[0].findViewById(R.id.comment_pulltorefresh));
        Host.until(() -> list.getAdapter().getCount() > 0);
    }

    /** A teacher as the masters list gives it (not logged in). */
    static MasterListInfo teacher(int index) throws Exception {
        // The posted id is sent as given, and the teacher is read from page 1 at the given index.
        return Host.post("http://www.media-host.example/Api/TeacherPal/allTeachers", "{\"id\":\"1000000000\",\"page\":1}")
                .getJSONArray("data").getObject(index, MasterListInfo.class);
    }

    /**
     * setup runs the activity through create, start and resume with the teacher in masterListInfo.
     */
    static <T extends Activity> T open(Class<T> screen, MasterListInfo teacher) {
        Intent intent = new Intent().putExtra("masterListInfo", teacher);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Reads a TextView's current text as a String.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
