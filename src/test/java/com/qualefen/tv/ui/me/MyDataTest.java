/*
 * Exercises the signed-in user's personal screens: the three-tab collection screen, the
 * followed-teachers list, and the two-tab question screen with its answer page. Each test signs up
 * a fresh user and seeds server state with Host.post requests such as collections, follows,
 * questions and answers. It then builds the activity and waits with Host.until for the lists,
 * which load asynchronously. Fragments are found by class through the support fragment manager,
 * and list size is read through the adapter count, which is zero while no adapter is set. Each
 * started activity is checked from the shadow's queue right after its click, so every click is
 * asserted before the next one is made.
 */
package com.qualefen.tv.ui.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qualefen.tv.Host;
import com.qualefen.tv.R;
import com.qualefen.tv.entity.AccountInfo;
import com.qualefen.tv.entity.FamousInfo;
import com.qualefen.tv.entity.MasterListInfo;
import com.qualefen.tv.entity.NewsInfo;
import com.qualefen.tv.entity.Vidoinfo;
import com.qualefen.tv.model.Constants;
import com.qualefen.tv.ui.commentview.VideoCommentActivity;
import com.qualefen.tv.ui.commentview.WebCommentActivity;
import com.qualefen.tv.ui.masterlecture.MasterDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The user's own lists: collections, followed teachers, and the questions asked. */
@RunWith(RobolectricTestRunner.class)
public class MyDataTest {
    @Before
    public void setUp() throws Exception {
        // Called before every test, ahead of the sign-up and any request the test makes.
        Host.start();
    }

    @Test
    public void collectionsInThreeTabsOpenTheirItems() throws Exception {
        AccountInfo user = Host.signUp("abc12345");
        // Each tab gets exactly one item with its own id. Type 3 with id "2" should land in the
        // news tab, type 1 with id "3" in the famous tab, and type 2 with id "4" in the video tab.
        // The extras checked below tell them apart by these ids.
        collect(user, 3, "2");
        collect(user, 1, "3");
        collect(user, 2, "4");
        // setup() runs the activity through create, start and resume, so the pager's fragments and
        // their views exist before they are looked up.
        CollectionActivity screen = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        ListView news = list(screen, NewsCollectionFragment.class), famous = list(screen, FamousCollectionFragment.class),
                videos = list(screen, VideoCollectionFragment.class);
        // The three fragments load separately, so the wait covers all three counts before anything
        // is clicked.
        Host.until(() -> count(news) == 1 && count(famous) == 1 && count(videos) == 1);

        ViewPager pager = screen.findViewById(R.id.vpcollection);
        RadioGroup tabs = screen.findViewById(R.id.rgroup);
        // The tab-to-pager link is checked in both directions. Clicking the video button must move
        // the pager to page 2, and setting the pager to page 1 must check the master button.
        screen.findViewById(R.id.rbt_video).performClick();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertEquals(R.id.rbt_master, tabs.getCheckedRadioButtonId());

        // A null view at position 0 fires the list's item-click handling for its first row; the
        // started intent is then taken from the activity's shadow.
        news.performItemClick(null, 0, 0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebCommentActivity.class.getName(), opened.getComponent().getClassName());
        // A news item opens the web comment screen with H5_TYPE set to H5_NEWS and the NewsInfo
        // under "newsInfo".
        assertEquals(Constants.H5_NEWS, opened.getIntExtra("H5_TYPE", 0));
        assertEquals("2", ((NewsInfo) opened.getSerializableExtra("newsInfo")).getId());
        famous.performItemClick(null, 0, 0);
        opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebCommentActivity.class.getName(), opened.getComponent().getClassName());
        // A famous item opens the same web screen but with FAMOUS_HOME and a different extra key,
        // "famousInfo".
        assertEquals(Constants.FAMOUS_HOME, opened.getIntExtra("H5_TYPE", 0));
        assertEquals("3", ((FamousInfo) opened.getSerializableExtra("famousInfo")).getId());
        videos.performItemClick(null, 0, 0);
        opened = shadowOf(screen).getNextStartedActivity();
        // Videos go to a different activity, and only the "videoInfo" extra is checked.
        assertEquals(VideoCommentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("4", ((Vidoinfo) opened.getSerializableExtra("videoInfo")).getId());
    }

    /** A pull on the empty video tab leaves it there to pull again; the next pull lists a video collected since. */
    @Test
    public void emptyVideoTabListsAVideoCollectedLater() throws Exception {
        AccountInfo user = Host.signUp("abc12345");
        CollectionActivity screen = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        View news = fragment(screen, NewsCollectionFragment.class).getView(), famous = fragment(screen, FamousCollectionFragment.class).getView(),
                videos = fragment(screen, VideoCollectionFragment.class).getView();
        // With nothing collected, every tab should show its nodata view. The wait covers all three
        // before the video tab is selected.
        Host.until(() -> news.findViewById(R.id.nodata).getVisibility() == View.VISIBLE
                && famous.findViewById(R.id.nodata).getVisibility() == View.VISIBLE && videos.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.rbt_video).performClick();
        View layout = videos.findViewById(R.id.collection_pulltorefresh);
        TextView head = layout.findViewById(R.id.ptr_head_text);
        Host.pullDown(layout);
        // The header text reading "刷新成功" marks the end of the first refresh. The layout must still
        // be visible after that empty result, so it can be pulled again.
        Host.until(() -> "刷新成功".equals(head.getText().toString()));
        assertEquals(View.VISIBLE, layout.getVisibility());
        // Advances the main looper clock by two seconds, so delayed work posted by the first
        // refresh runs before the second pull.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // This collection is made after the screen loaded, so it can only reach the list through
        // the second pull.
        collect(user, 2, "4");
        Host.pullDown(layout);
        ListView list = videos.findViewById(R.id.collection_listview);
        Host.until(() -> count(list) == 1);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Once a row arrives, the list shows and the nodata view is hidden.
        assertEquals(View.GONE, videos.findViewById(R.id.nodata).getVisibility());
    }

    /** Nobody followed yet says "no data"; a followed teacher is listed and opens the teacher page. */
    @Test
    public void followedTeachersOpenTheTeacherPage() throws Exception {
        AccountInfo user = Host.signUp("abc12345");
        // This first instance loads before anything is followed, so it must show nodata and hide
        // the list.
        AttentiontActivity empty = Robolectric.buildActivity(AttentiontActivity.class).setup().get();
        Host.until(() -> empty.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.attention_listview).getVisibility());

        // The follow is made directly on the server. A second activity instance is then built,
        // because the first one has already loaded its empty result.
        Host.post("http://www.videoapp.example/Api/TeacherPal/focusTeacher", "{\"id\":\"" + user.getId() + "\",\"t_id\":\"2\"}");
        AttentiontActivity screen = Robolectric.buildActivity(AttentiontActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.attention_listview);
        Host.until(() -> count(list) == 1);
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(MasterDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // The teacher page receives the followed teacher's MasterListInfo, whose id matches the
        // t_id posted above.
        assertEquals("2", ((MasterListInfo) opened.getSerializableExtra("masterListInfo")).getId());
    }

    /** Ask in the second tab; back in the first, a pull lists the question, which opens as not answered yet. */
    @Test
    public void askAQuestionThenSeeItWaitForTheAnswer() throws Exception {
        Host.signUp("abc12345");
        AnswerVPagerActivity screen = Robolectric.buildActivity(AnswerVPagerActivity.class).setup().get();
        View mine = fragment(screen, FaqMeFragment.class).getView();
        Host.until(() -> mine.findViewById(R.id.nodata).getVisibility() == View.VISIBLE); // nothing asked yet
        // The helper leaves the pager on page 1, the form tab. The tab button then has to bring it
        // back to page 0.
        ask(screen, "银行股还能买吗");
        screen.findViewById(R.id.rbt_faqlist).performClick();
        assertEquals(0, ((ViewPager) screen.findViewById(R.id.faq_viewpager)).getCurrentItem());
        View list = mine.findViewById(R.id.faq_pulltorefresh);
        assertEquals(View.VISIBLE, list.getVisibility()); // there to pull
        // The question was asked after this fragment's first load, so it only appears after a
        // pull.
        Host.pullDown(list);
        AnswerActivity answer = openFirst(screen);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("银行股还能买吗", text(answer, R.id.tv_title));
        // An unanswered question shows a waiting message in the body and a not-replied label where
        // the answer time would go.
        assertEquals("老师尚未回复，请您耐心等待", text(answer, R.id.tv_body));
        assertEquals("未回复", text(answer, R.id.tv_time));
    }

    /** Opened offline, the question form is hidden; back online, it shows again on resume and takes a question in text. */
    @Test
    public void questionFormComesBackWithTheNetwork() throws Exception {
        Host.signUp("abc12345");
        // With no active network info set, the connectivity service reports no network before the
        // activity is built.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityController<AnswerVPagerActivity> controller = Robolectric.buildActivity(AnswerVPagerActivity.class).setup();
        View mine = fragment(controller.get(), FaqMeFragment.class).getView(), ask = fragment(controller.get(), FaqQuFragment.class).getView();
        Host.until(() -> mine.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        // Opened offline, the whole question form container is gone.
        assertEquals(View.GONE, ask.findViewById(R.id.ll_faq).getVisibility());
        Host.wifi();
        // Pausing and resuming drives onResume after wifi is restored, and that is where the form
        // must show again.
        controller.pause().resume();
        assertEquals(View.VISIBLE, ask.findViewById(R.id.ll_faq).getVisibility());
        // Masking with TYPE_MASK_CLASS compares only the input class and ignores flag bits such as
        // multi-line.
        assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) ask.findViewById(R.id.etcontent)).getInputType() & InputType.TYPE_MASK_CLASS);
        ask(controller.get(), "银行股还能买吗");
    }

    /** Once a teacher answers on the teachers' side (the stand-in's Faq/answer), 查看回复 shows the answer and its time. */
    @Test
    public void answeredQuestionShowsTheAnswerAndItsTime() throws Exception {
        AccountInfo user = Host.signUp("abc12345");
        ask(Robolectric.buildActivity(AnswerVPagerActivity.class).setup().get(), "止损怎么设");
        // The question's server id is taken from the first entry of page 1 of this user's question
        // list.
        String id = Host.post("http://www.mediasite.example/Api/Faq/faqList", "{\"uid\":\"" + user.getId() + "\",\"page\":1}")
                .getJSONArray("data").getJSONObject(0).getString("id");
        // The answer request returns data.reptime. That value is expected later, verbatim, in the
        // answer page's time field.
        String time = Host.post("http://www.mediasite.example/Api/Faq/answer", "{\"id\":\"" + id + "\",\"answer\":\"一般设在买入价下方百分之五。\"}")
                .getJSONObject("data").getString("reptime");

        // A new screen is built so that it loads the now-answered question.
        AnswerActivity answer = openFirst(Robolectric.buildActivity(AnswerVPagerActivity.class).setup().get());
        assertEquals("一般设在买入价下方百分之五。", text(answer, R.id.tv_body));
        assertEquals(time, text(answer, R.id.tv_time));
    }

    /** Asks the first teacher in the second tab, as the user does. */
    private static void ask(AnswerVPagerActivity screen, String title) {
        // Selecting the question tab must move the pager to page 1, which is asserted before the
        // form is used.
        screen.findViewById(R.id.rbt_question).performClick();
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.faq_viewpager)).getCurrentItem());
        View ask = fragment(screen, FaqQuFragment.class).getView();
        // The teacher picker opens as a popup window, and its list is reached through the
        // application shadow's latest popup.
        ask.findViewById(R.id.img_row).performClick();
        ListView teachers = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lvsp);
        // The teacher list loads asynchronously, so the first teacher is picked only once at least
        // one row exists.
        Host.until(() -> count(teachers) > 0);
        teachers.performItemClick(null, 0, 0);
        ((EditText) ask.findViewById(R.id.ettitle)).setText(title);
        ((EditText) ask.findViewById(R.id.etcontent)).setText("现在的估值适合长期持有吗？");
        ask.findViewById(R.id.tvsubmit).performClick();
        // Submission is asynchronous, and its success is observed only through the toast text.
        Host.until(() -> "提问成功，请等待老师回答".equals(Host.lastToast()));
    }

    /** Waits for the one question in 我的问答 and taps its 查看回复. */
    private static AnswerActivity openFirst(AnswerVPagerActivity screen) {
        // Exactly one row is awaited, so the first row is the question this test asked.
        ListView questions = fragment(screen, FaqMeFragment.class).getView().findViewById(R.id.faq_listview);
        Host.until(() -> count(questions) == 1);
        // The first row is built directly from the adapter, and its tvsee view is clicked. That
        // click must start AnswerActivity.
        questions.getAdapter().getView(0, null, questions).findViewById(R.id.tvsee).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), opened.getComponent().getClassName());
        // The answer activity is built from the captured intent, so it receives exactly the extras
        // the list sent.
        return Robolectric.buildActivity(AnswerActivity.class, opened).setup().get();
    }

    /** Collects an item as the article and video screens do (type 1 commentary, 2 video, 3 news). */
    private static void collect(AccountInfo user, int type, String id) throws Exception {
        // The id is sent as a JSON string and the type as a number, and user.getId() supplies the
        // uid.
        Host.post("http://www.videoapp.example/Api/News/collection", "{\"uid\":\"" + user.getId() + "\",\"type\":" + type + ",\"id\":\"" + id + "\"}");
    }

    /**
     * Returns the first fragment of the given class held by the support fragment manager. If there
     * is none it throws AssertionError with the class name, so a missing tab fails clearly.
     */
    private static Fragment fragment(FragmentActivity screen, Class<? extends Fragment> kind) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) return f;
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }

    private static ListView list(FragmentActivity screen, Class<? extends Fragment> kind) {
        // All three collection fragments use the same list id, so the fragment class alone picks
        // the tab.
        return fragment(screen, kind).getView().findViewById(R.id.collection_listview);
    }

    private static int count(ListView list) {
        // A null adapter counts as zero, so Host.until predicates can poll before the fragment has
        // set its adapter.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static String text(Activity a, int id) {
        // The cast throws ClassCastException if the id does not name a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
