/*
 * Tests the class list screen against the server's full class list, which classes() fetches with
 * one large-page request. The @Before method builds CourseListActivity and waits for its first
 * page. The tests then pick rows by the status, paid and room_code fields of the fetched list,
 * relying on the screen showing classes in the same order. tap first checks that the row's title
 * matches the fetched class, so an order mismatch fails there rather than surfacing as a wrong
 * activity. The passcode test ends inside the room it opens, to check that the room's own
 * mobile-data dialog is still shown.
 */
package com.qualefen.tv.ui.onlinecourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.qualefen.tv.Host;
import com.qualefen.tv.R;
import com.qualefen.tv.entity.OnlineCourse;
import com.qualefen.tv.model.Constants;
import com.qualefen.tv.ui.onlinecourse.chargecourse.GSPlayerActivity;
import com.qualefen.tv.ui.onlinecourse.freecourse.CourseActivity;
import com.qualefen.tv.widget.EnterPwdDialog;
import com.qualefen.tv.widget.JudgmentWifiDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** The class list (CourseListActivity): paging, the rooms it opens, and the passcode asked in EnterPwdDialog. */
@RunWith(RobolectricTestRunner.class)
public class CourseListTest {
    private CourseListActivity list;
    private ListView rows;
    private List<OnlineCourse> classes;

    @Before
    public void open() throws Exception {
        Host.start();
        classes = classes();
        list = Robolectric.buildActivity(CourseListActivity.class).setup().get();
        rows = list.findViewById(R.id.courseview_listview);
        // Any row is enough here, because the tests compare against the server list rather than a
        // fixed count.
        Host.until(() -> rows.getCount() > 0);
    }

    /** The server's whole class list, in the order the app pages through it. */
    static List<OnlineCourse> classes() throws Exception {
        // A pagesize of 1000 with page 1 returns the whole list in one reply, and indexes into it
        // stand for screen row positions.
        JSONObject reply = Host.post("http://www.videoschool.example/Api/Classroom/showList",
                "{\"page\":1,\"pagesize\":1000,\"id\":\"1000000000\",\"device\":1}");
        return reply.getJSONArray("data").toJavaList(OnlineCourse.class);
    }

    @Test
    public void pagesAndOpensTheRooms() {
        int first = rows.getCount();
        assertTrue(first < classes.size()); // 6 a page: the server has more
        Host.pullUp(list.findViewById(R.id.courseview_pulltorefrsh), rows);
        Host.until(() -> rows.getCount() > first);
        // After the second page, the row count must equal the full server list size.
        assertEquals(classes.size(), rows.getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the foot shows its result, then goes back
        Host.pullUp(list.findViewById(R.id.courseview_pulltorefrsh), rows); // past the end
        TextView foot = list.findViewById(R.id.ptr_foot_text);
        Host.until(() -> "没有更多数据了".equals(foot.getText().toString()));
        assertEquals(classes.size(), rows.getCount());
        View row = rows.getAdapter().getView(0, null, rows); // an analyst's class (job 0), its row then reused
        assertEquals("0", classes.get(0).getJob());
        // Row 1 is built reusing row 0's view as convertView. Its level image must come out empty
        // instead of keeping row 0's picture.
        assertNull(((ImageView) rows.getAdapter().getView(1, row, rows).findViewById(R.id.imglevel)).getDrawable());

        // A class with status "0" is not live. Tapping it only shows a toast and starts nothing.
        tap(indexOf("0", null, null));
        assertEquals("当前没有直播", Host.lastToast());
        assertEquals(null, shadowOf(list).getNextStartedActivity());

        // Status "1", not paid and room code "0" is an open free class. It opens CourseActivity in
        // COURSE mode with the same room.
        int free = indexOf("1", "0", "0");
        tap(free);
        Intent room = shadowOf(list).getNextStartedActivity();
        assertEquals(CourseActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(Constants.COURSE, room.getExtras().getInt("WHATTYPE"));
        assertEquals(classes.get(free).getRoom_id(), ((OnlineCourse) room.getSerializableExtra("courseInfo")).getRoom_id());

        // Status "1" with paid "1" opens the paid player, carrying the same course id.
        int paid = indexOf("1", "1", "0");
        tap(paid);
        Intent live = shadowOf(list).getNextStartedActivity();
        assertEquals(GSPlayerActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(classes.get(paid).getCourse_id(), ((OnlineCourse) live.getSerializableExtra("courseInfo")).getCourse_id());
    }

    @Test
    public void passcodeEmptyWrongAndRight() {
        int locked = -1;
        // The search stops at rows.getCount(), so only rows already loaded on screen are
        // considered. It takes the first live unpaid class with a nonzero room code. If none
        // matches, locked stays -1 and tap fails on classes.get(-1).
        for (int i = 0; i < rows.getCount() && locked < 0; i++) {
            OnlineCourse c = classes.get(i);
            if (c.getStatus().equals("1") && c.getPaid().equals("0") && !c.getRoom_code().equals("0")) locked = i;
        }
        tap(locked);
        EnterPwdDialog dialog = (EnterPwdDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText code = dialog.findViewById(R.id.etnewname);

        // Submitting with an empty field gives the empty-passcode toast.
        dialog.tvsubmitnick.performClick();
        assertEquals("口令不能为空", Host.lastToast());
        // Appending "9" makes a wrong code; for example, a real code "1234" becomes "12349". The
        // dialog must refuse it and start nothing.
        code.setText(classes.get(locked).getRoom_code() + "9");
        dialog.tvsubmitnick.performClick();
        assertEquals("口令错误", Host.lastToast());
        assertEquals(null, shadowOf(list).getNextStartedActivity());

        // With the real code, the dialog closes and the room opens.
        code.setText(classes.get(locked).getRoom_code());
        dialog.tvsubmitnick.performClick();
        assertFalse(dialog.isShowing());
        Intent room = shadowOf(list).getNextStartedActivity();
        assertEquals(CourseActivity.class.getName(), room.getComponent().getClassName());

        // the room's own question (mobile data) is not blocked by the passcode dialog; "算了吧" leaves the room
        CourseActivity course = Robolectric.buildActivity(CourseActivity.class, room).setup().get();
        // The latest dialog after building the room must be the room's JudgmentWifiDialog, not the
        // passcode dialog. Cancelling it finishes the room.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof JudgmentWifiDialog && ask.isShowing());
        ask.findViewById(R.id.tvcancle).performClick();
        assertFalse(ask.isShowing());
        assertTrue(course.isFinishing());
    }

    /** The first row whose status, paid and room code match (null matches anything). */
    private int indexOf(String status, String paid, String roomCode) {
        // The loop is bounded by the loaded row count, so a class the screen hasn't paged in yet
        // is never returned.
        for (int i = 0; i < rows.getCount(); i++) {
            OnlineCourse c = classes.get(i);
            if (c.getStatus().equals(status) && (paid == null || c.getPaid().equals(paid))
                    && (roomCode == null || c.getRoom_code().equals(roomCode))) return i;
        }
        throw new AssertionError("no such class on the server");
    }

    private void tap(int position) {
        // Checks that the screen row and the server entry are the same class before clicking, so
        // positions can't silently drift.
        assertEquals(classes.get(position).getTitle(),
                ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(R.id.tv_title)).getText().toString());
        // The freshly built row view is passed as the item view, and the position doubles as the
        // id.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
    }
}
