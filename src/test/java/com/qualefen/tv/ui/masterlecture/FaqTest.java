/*
 * Robolectric tests of asking a question, both from the Q&A tab of MainActivity and from
 * MasterQuestionActivity, and of FaqShowActivity showing an answered question. The asking tests
 * fill the title and content fields and click submit. They then check that the form resets and
 * that the question is stored, by reading the newest item of the user's own faqList page 1 from
 * the server. The failing paths check, in order, the redirect to login, the missing-teacher toast,
 * the empty-field toast and a network error, each leaving the form in place. MasterTest.teacher
 * and MasterTest.open supply the teacher and build the per-teacher screen.
 */
package com.qualefen.tv.ui.masterlecture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.qualefen.tv.Host;
import com.qualefen.tv.R;
import com.qualefen.tv.entity.AccountInfo;
import com.qualefen.tv.entity.FaqListInfo;
import com.qualefen.tv.entity.MasterListInfo;
import com.qualefen.tv.ui.MainActivity;
import com.qualefen.tv.ui.me.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/** Asking on the Q&A tab and on a teacher's page, and reading an answered question. */
@RunWith(RobolectricTestRunner.class)
public class FaqTest {
    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @Test
    public void askFromTheQaTab() throws Exception {
        // The signed-up account's id later selects whose questions newestQuestion reads.
        AccountInfo user = Host.signUp("abc12345");
        MainActivity main = qaTab();
        // The second teacher in the spinner is picked, and its name must then show in tv_show.
        String teacher = chooseTeacher(main, 1);
        assertEquals(teacher, text(main, R.id.tv_show));

        EditText content = main.findViewById(R.id.etcontent);
        // Masking with TYPE_MASK_CLASS keeps only the class bits, so any flags on the field do not
        // affect the check.
        assertEquals(InputType.TYPE_CLASS_TEXT, content.getInputType() & InputType.TYPE_MASK_CLASS);
        fill(main, "仓位怎么定", "震荡市里仓位应该控制在多少？");
        main.findViewById(R.id.tvsubmit).performClick();
        // The title clearing marks the end of a successful submit. After it the content is empty
        // and the teacher label is back to its prompt.
        Host.until(() -> text(main, R.id.ettitle).isEmpty());
        assertEquals("", text(main, R.id.etcontent));
        assertEquals("请选择老师", text(main, R.id.tv_show));
        assertEquals("提问成功，请等待老师回答", Host.lastToast());

        JSONObject asked = newestQuestion(user);
        assertEquals("仓位怎么定", asked.getString("title"));
        assertEquals(teacher, asked.getString("realname"));
        // The stored question carries the app's JPush registration id, read through the same API.
        assertEquals(JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()), asked.getString("registrationid"));
    }

    /** Not logged in goes to login; no teacher chosen is stopped at once; an empty field is refused and the form kept. */
    @Test
    public void askingChecksLoginTeacherAndFields() throws Exception {
        MainActivity main = qaTab();
        // The first submit happens before any sign-up, with empty content, so the login check must
        // come before any field check.
        fill(main, "新手怎么开始", "");
        main.findViewById(R.id.tvsubmit).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        AccountInfo user = Host.signUp("abc12345");
        fill(main, "新手怎么开始", "第一次买股票要注意什么？");
        // Logged in with both fields filled but no teacher chosen: the toast is read at once,
        // without waiting.
        main.findViewById(R.id.tvsubmit).performClick();
        assertEquals("请选择老师", Host.lastToast());

        chooseTeacher(main, 0);
        fill(main, "新手怎么开始", "");
        main.findViewById(R.id.tvsubmit).performClick();
        // Unlike the teacher check, this toast is waited for, as it can come after the click
        // returns.
        Host.until(() -> "请填写问题标题和内容".equals(Host.lastToast()));
        assertEquals("新手怎么开始", text(main, R.id.ettitle));
        // The server answers 404 for this user's faqList, so the refused question was never
        // stored.
        assertEquals(404, Host.post("http://www.media.example/Api/Faq/faqList", "{\"uid\":\"" + user.getId() + "\",\"page\":1}").getIntValue("code"));
    }

    @Test
    public void askThisTeacher() throws Exception {
        AccountInfo user = Host.signUp("abc12345");
        // The third teacher of the masters list, opened on its own question screen.
        MasterListInfo teacher = MasterTest.teacher(2);
        MasterQuestionActivity ask = MasterTest.open(MasterQuestionActivity.class, teacher);
        fill(ask, "量化适合我吗", "没有编程基础能做量化吗？");
        ask.findViewById(R.id.tvsubmit).performClick();
        // The same reset signal as on the Q&A tab: the title clears once the question is sent.
        Host.until(() -> text(ask, R.id.ettitle).isEmpty());
        assertEquals("", text(ask, R.id.etcontent));

        JSONObject asked = newestQuestion(user);
        assertEquals("量化适合我吗", asked.getString("title"));
        // The question is filed under this teacher's nickname as realname.
        assertEquals(teacher.getNickname(), asked.getString("realname"));
        assertEquals(JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()), asked.getString("registrationid"));
    }

    /** Not logged in goes to login; a refused question (empty text), or one that cannot be sent, keeps the screen and the form. */
    @Test
    public void askThisTeacherChecksLoginAndFields() throws Exception {
        MasterQuestionActivity ask = MasterTest.open(MasterQuestionActivity.class, MasterTest.teacher(2));
        fill(ask, "量化适合我吗", "");
        ask.findViewById(R.id.tvsubmit).performClick();
        // Not logged in, the submit goes to LoginActivity even though the content is empty.
        assertEquals(LoginActivity.class.getName(), shadowOf(ask).getNextStartedActivity().getComponent().getClassName());

        Host.signUp("abc12345");
        // The same form, with empty content, is submitted again after signing up.
        ask.findViewById(R.id.tvsubmit).performClick();
        Host.until(() -> "请填写问题标题和内容".equals(Host.lastToast()));
        // The screen stays open and the title is kept after the refusal.
        assertFalse(ask.isFinishing());
        assertEquals("量化适合我吗", text(ask, R.id.ettitle));

        fill(ask, "量化适合我吗", "没有编程基础能做量化吗？");
        // With both fields filled, the send itself fails inside the unreachable block and must end
        // in the network error toast.
        Host.unreachable(() -> {
            ask.findViewById(R.id.tvsubmit).performClick();
            Host.until(() -> "网络错误!".equals(Host.lastToast()));
        });
        assertFalse(ask.isFinishing());
        assertEquals("没有编程基础能做量化吗？", text(ask, R.id.etcontent));
    }

    @Test
    public void answeredQuestionShows() throws Exception {
        // The first recommended question from the server is passed to the screen as the
        // faqListInfo extra.
        FaqListInfo faq = Host.post("http://www.media-portal.example/Api/Faq/recommend", "{\"page\":1}")
                .getJSONArray("data").getObject(0, FaqListInfo.class);
        Intent intent = new Intent().putExtra("faqListInfo", faq);
        // Every field shown must equal the matching field of the extra.
        FaqShowActivity show = Robolectric.buildActivity(FaqShowActivity.class, intent).setup().get();
        assertEquals(faq.getTitle(), text(show, R.id.tv_title));
        assertEquals(faq.getTeacher_name(), text(show, R.id.tv_relname));
        assertEquals(faq.getAddtime(), text(show, R.id.tv_time));
        assertEquals(faq.getQuestion(), text(show, R.id.tv_des));
        assertEquals(faq.getAnswer(), text(show, R.id.tv_body));
    }

    /**
     * Opens the lecture tab and waits until its teacher spinner view custsp exists.
     */
    private static MainActivity qaTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.lecturetab).performClick();
        Host.until(() -> main.findViewById(R.id.custsp) != null);
        return main;
    }

    /** Opens the teacher spinner, waits for the server's teachers in it, picks one; its name. */
    private static String chooseTeacher(MainActivity main, int index) {
        // Clicking img_row opens a PopupWindow, read back as the application's latest popup.
        main.findViewById(R.id.img_row).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView teachers = popup.getContentView().findViewById(R.id.lvsp);
        // Waits until the teacher list holds more than index rows, so the chosen row exists.
        Host.until(() -> teachers.getAdapter().getCount() > index);
        // The name is read before the click, from a freshly rendered row.
        String name = ((TextView) teachers.getAdapter().getView(index, null, teachers).findViewById(R.id.tvsp)).getText().toString();
        teachers.performItemClick(null, index, 0);
        // Choosing a teacher must close the popup.
        assertFalse(popup.isShowing());
        return name;
    }

    /**
     * Setting an empty string clears a field, which the tests use to leave it blank.
     */
    private static void fill(Activity screen, String title, String content) {
        ((EditText) screen.findViewById(R.id.ettitle)).setText(title);
        ((EditText) screen.findViewById(R.id.etcontent)).setText(content);
    }

    /**
     * Reads a TextView's current text as a String.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Takes item 0 of the user's page 1 as the newest question.
     */
    private static JSONObject newestQuestion(AccountInfo user) throws Exception {
        return Host.post("http://www.media.example/Api/Faq/faqList", "{\"uid\":\"" + user.getId() + "\",\"page\":1}")
                .getJSONArray("data").getJSONObject(0);
    }
}
