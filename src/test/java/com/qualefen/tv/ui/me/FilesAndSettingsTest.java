package com.qualefen.tv.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qualefen.tv.Host;
import com.qualefen.tv.R;
import com.qualefen.tv.db.OperateDB;
import com.qualefen.tv.entity.AccountInfo;
import com.qualefen.tv.entity.MyOperateInfo;
import com.qualefen.tv.model.Constants;
import com.qualefen.tv.utils.SPHelper;
import com.qualefen.tv.utils.downloadutil.DownLoadUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** My files (download, read, delete), the settings screen (cache, push switch, help) and feedback. */
@RunWith(RobolectricTestRunner.class)
public class FilesAndSettingsTest {
    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @Test
    public void myFilesPageDownloadReadAndDelete() throws Exception {
        // A fresh user with nine purchases, enough for the list to load more on pulling up.
        signUpWithPurchases();
        MyOperateActivity screen = Robolectric.buildActivity(MyOperateActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.operate_listview);
        // The list loads from the network; the first page's size is taken once it arrives, and
        // pulling up must add rows to it.
        Host.until(() -> list.getAdapter().getCount() > 0);
        int firstPage = list.getAdapter().getCount();
        Host.pullUp(screen.findViewById(R.id.operate_pulltorefresh), list);
        Host.until(() -> list.getAdapter().getCount() > firstPage);
        // Scrolls back to the top and waits until row 0 has a view, since the buttons are read
        // from the child at index 0.
        list.setSelection(0);
        Host.until(() -> list.getFirstVisiblePosition() == 0 && list.getChildCount() > 0);

        TextView button = list.getChildAt(0).findViewById(R.id.tvbuy);
        assertEquals("下载", button.getText().toString());
        button.performClick();
        // Once the download finishes, the button reads 阅读 and OperateDB holds one record; the test
        // waits for both together.
        Host.until(() -> "阅读".equals(button.getText().toString()) && OperateDB.getInstance().getAllOperate().size() == 1);
        String attachment = OperateDB.getInstance().getAllOperate().get(0).getAttachment();
        // The file is named after the last path segment of the attachment, so an attachment ending
        // in /docs/a.txt is saved as a.txt in the download folder.
        File file = new File(Constants.APP_PATH_BASE + "/maxtv/download/operate", attachment.substring(attachment.lastIndexOf('/') + 1));
        // The saved content is read as UTF-8 and must contain the word the served file carries.
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("价格"));

        // With the file present, the same button opens it: a VIEW intent with the file's URI and
        // the text/plain type.
        button.performClick();
        Intent read = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, read.getAction());
        assertEquals(Uri.fromFile(file), read.getData());
        assertEquals("text/plain", read.getType());

        // Deleting after confirmation removes both the file and its record, and the same row's
        // button returns to download.
        list.getChildAt(0).findViewById(R.id.img_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvconfrim).performClick();
        assertFalse(file.exists());
        assertEquals(0, OperateDB.getInstance().getAllOperate().size());
        assertEquals("下载", button.getText().toString());
    }

    /** A downloaded file is offered for reading when the page opens again; lost from the device, reading says so,
     *  drops the record, and the row offers the download again. */
    @Test
    public void keptFileThenLostIsOfferedAgain() throws Exception {
        signUpWithPurchases();
        MyOperateActivity first = Robolectric.buildActivity(MyOperateActivity.class).setup().get();
        ListView firstList = first.findViewById(R.id.operate_listview);
        Host.until(() -> firstList.getChildCount() > 0);
        TextView download = firstList.getChildAt(0).findViewById(R.id.tvbuy);
        download.performClick();
        Host.until(() -> "阅读".equals(download.getText().toString()) && OperateDB.getInstance().getAllOperate().size() == 1);

        // A second screen built after the download must read the record and offer reading straight
        // away.
        MyOperateActivity screen = Robolectric.buildActivity(MyOperateActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.operate_listview);
        Host.until(() -> list.getChildCount() > 0);
        TextView button = list.getChildAt(0).findViewById(R.id.tvbuy);
        assertEquals("阅读", button.getText().toString());
        // Deletes the files from disk while the database record stays.
        for (File f : new File(Constants.APP_PATH_BASE + "/maxtv/download/operate").listFiles()) f.delete();

        button.performClick();
        assertEquals("文件已丢失，请重新下载", Host.lastToast());
        // No activity is started for a missing file.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        assertEquals(0, OperateDB.getInstance().getAllOperate().size());
        assertEquals("下载", button.getText().toString());
    }

    /** The download's state: progress (status 3, a part of 100) while the file comes, then done (100, status 5) and recorded
     *  in place of an older record of the same file; the record reads back by its row id and saves again in place. */
    @Test
    public void downloadReportsProgressThenDone() throws Exception {
        // 5000 zero bytes; the handler sends the first 1000 and then blocks on rest, so a progress
        // broadcast between 0 and 100 can be seen before the rest is released.
        byte[] body = new byte[5000];
        CountDownLatch rest = new CountDownLatch(1);
        // Port 0 lets the system pick a free port, read back through getAddress().getPort().
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each handler may block on rest, so a cached pool lets a later connection to the server
        // be served while an earlier one waits.
        files.setExecutor(Executors.newCachedThreadPool());
        files.createContext("/big.pdf", ex -> {
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body, 0, 1000);
                out.flush();
                rest.await(20, TimeUnit.SECONDS); // the rest once the test has seen the progress
                out.write(body, 1000, body.length - 1000);
            } catch (Exception ignored) {
            }
        });
        files.start();
        try {
            List<int[]> states = downloadStates();
            MyOperateInfo item = new MyOperateInfo("2024-05-20", "99", "77", "大文件", "测试", "127.0.0.1:" + files.getAddress().getPort() + "/big.pdf");
            // An older record with the same attachment and another id; after the download only the
            // new one, id 77, must remain.
            OperateDB.getInstance().add(new MyOperateInfo("2024-05-01", "99", "76", "大文件", "旧记录", item.getAttachment()));

            new DownLoadUtil(RuntimeEnvironment.getApplication(), item).DownLoadFile();
            Host.until(() -> !states.isEmpty());
            assertEquals(3, states.get(0)[1]);
            assertTrue(states.get(0)[0] > 0 && states.get(0)[0] < 100);

            rest.countDown();
            // Waits for both a final broadcast with status 5 and the new record in the database
            // before checking either.
            Host.until(() -> states.get(states.size() - 1)[1] == 5 && OperateDB.getInstance().getAllOperate().stream().anyMatch(r -> r.getId().equals("77")));
            assertEquals(100, states.get(states.size() - 1)[0]);
            // The whole body reached disk under the attachment's last path segment.
            assertEquals(body.length, new File(Constants.APP_PATH_BASE + "/maxtv/download/operate/big.pdf").length());
            assertEquals(1, OperateDB.getInstance().getAllOperate().size());
            MyOperateInfo kept = OperateDB.getInstance().getAllOperate().get(0);
            // get_id is the database row id, separate from the item's own id string; getEntity
            // looks the record up by that row id.
            assertEquals("77", OperateDB.getInstance().getEntity((int) kept.get_id()).getId());
            // Saving an existing record again reports true and updates it in place instead of
            // adding a row.
            assertTrue(OperateDB.getInstance().insertOrUpdate(kept));
            assertEquals(1, OperateDB.getInstance().getAllOperate().size());
        } finally {
            // Counted down again so a failed assertion doesn't leave a handler blocked for up to
            // 20 seconds.
            rest.countDown();
            files.stop(0);
        }
    }

    /** A server that gives no length: the download does not start (its progress could not be counted), and says so. */
    @Test
    public void downloadWithoutALengthSaysSo() throws Exception {
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/open.pdf", ex -> {
            ex.sendResponseHeaders(200, 0); // chunked: no length
            try (OutputStream out = ex.getResponseBody()) {
                out.write(new byte[5000]);
            }
        });
        files.start();
        try {
            List<int[]> states = downloadStates();
            MyOperateInfo item = new MyOperateInfo("2024-05-20", "99", "78", "公开文件", "测试", "127.0.0.1:" + files.getAddress().getPort() + "/open.pdf");
            new DownLoadUtil(RuntimeEnvironment.getApplication(), item).DownLoadFile();
            // Waits for a toast or for any status other than 1, whichever comes first, so a
            // download that does start is caught too.
            Host.until(() -> ShadowToast.getTextOfLatestToast() != null || states.stream().anyMatch(s -> s[1] != 1));
            assertEquals("下载失败，请重试", ShadowToast.getTextOfLatestToast());
            // allMatch also passes when no broadcast came at all.
            assertTrue(states.stream().allMatch(s -> s[1] == 1));
        } finally {
            files.stop(0);
        }
    }

    /** The connection drops mid-download: the part is removed, nothing is recorded, the row offers the download again, and the user is told. */
    @Test
    public void aDroppedDownloadIsOfferedAgain() throws Exception {
        CountDownLatch drop = new CountDownLatch(1);
        // A raw socket server instead of HttpServer, so the test can reset the connections in the
        // middle of a body.
        ServerSocket files = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            List<Socket> open = new ArrayList<>();
            try {
                while (open.size() < 2) { // the length, then the download
                    open.add(files.accept());
                    // Each connection gets headers promising 5000 bytes but only 1000 of them,
                    // leaving the download waiting mid-body.
                    open.get(open.size() - 1).getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: 5000\r\n\r\n" + "x".repeat(1000)).getBytes());
                }
                // The connections stay open until the test has seen the first progress broadcast.
                drop.await(20, TimeUnit.SECONDS);
                for (Socket s : open) {
                    s.setSoLinger(true, 0); // closed so, the connection is reset
                    s.close();
                }
            } catch (Exception ignored) {
            }
        }).start();
        try {
            List<int[]> states = downloadStates();
            MyOperateInfo item = new MyOperateInfo("2024-05-20", "99", "79", "断开", "测试", "127.0.0.1:" + files.getLocalPort() + "/cut.pdf");
            new DownLoadUtil(RuntimeEnvironment.getApplication(), item).DownLoadFile();
            Host.until(() -> !states.isEmpty());
            assertEquals(3, states.get(0)[1]);

            drop.countDown();
            Host.until(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("下载失败，请重试", ShadowToast.getTextOfLatestToast());
            // The last broadcast carries status 1, the same status the no-length download reports.
            assertEquals(1, states.get(states.size() - 1)[1]);
            // The partial file is gone and nothing was recorded.
            assertFalse(new File(Constants.APP_PATH_BASE + "/maxtv/download/operate/cut.pdf").exists());
            assertEquals(0, OperateDB.getInstance().getAllOperate().size());
        } finally {
            drop.countDown();
            // Closing the server socket also makes a pending accept throw, which the thread
            // ignores.
            files.close();
        }
    }

    @Test
    public void settingsCacheSizeAndClearing() throws Exception {
        // 2048 bytes in the cache directory, which the settings screen must show as 2KB.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.bin"))) {
            out.write(new byte[2048]);
        }
        MoreSettingActivity settings = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
        // Idling runs work posted during setup before the size label is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView size = settings.findViewById(R.id.tvcachesize);
        assertEquals("2KB", size.getText().toString());

        settings.findViewById(R.id.rlclean).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvconfrim).performClick();
        assertEquals("清除缓存成功", Host.lastToast());
        // The size label updates later; 100 ms of looper time is enough for it to read 0B.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("0B", size.getText().toString());

        settings.findViewById(R.id.rlclean).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvconfrim).performClick();
        // A second clear with nothing left gives the no-more-cache toast instead.
        assertEquals("没有更多缓存", Host.lastToast());

        // Help opens the feedback screen.
        settings.findViewById(R.id.rlhelp).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** The switch saves its new state before the broadcast, so push really turns off, and on again after a return. */
    @Test
    public void pushSwitchOffThenOn() {
        SPHelper.getInstance().commitBoolean("IsAcceptJPush", true); // as the first start sets it
        ActivityController<MoreSettingActivity> controller = Robolectric.buildActivity(MoreSettingActivity.class).setup();
        controller.get().findViewById(R.id.switch_jpush).performClick();
        // Idling lets the switch's work and broadcast run before the toast, the saved flag and the
        // stopped state are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("关闭推送", Host.lastToast());
        assertFalse(SPHelper.getInstance().getBoolean("IsAcceptJPush"));
        assertTrue(pushStopped());

        controller.pause().stop();
        // A new screen built after the old one stops reads the saved state, so its switch starts
        // off and one click turns push back on.
        controller = Robolectric.buildActivity(MoreSettingActivity.class).setup();
        controller.get().findViewById(R.id.switch_jpush).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("打开推送", Host.lastToast());
        assertTrue(SPHelper.getInstance().getBoolean("IsAcceptJPush"));
        assertFalse(pushStopped());
    }

    @Test
    public void feedbackNeedsTextThenSendsAndCloses() throws Exception {
        Host.signUp("abc12345");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Empty content is refused locally: a toast, and the screen stays open.
        feedback.findViewById(R.id.tvfeedsubmit).performClick();
        assertEquals("您还没有写建议哦", Host.lastToast());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.etcontent)).setText("希望增加夜间模式");
        feedback.findViewById(R.id.tvfeedsubmit).performClick();
        // Sending goes over the network, so the test waits for the screen to finish before reading
        // the thank-you toast.
        Host.until(feedback::isFinishing);
        assertEquals("感谢您的反馈，我们会尽快处理", Host.lastToast());
    }

    /** A new user who has bought the catalogue's nine files on the PC site (the test plays the PC site). */
    private static void signUpWithPurchases() throws Exception {
        // Signing up leaves this user logged in for the screens that follow.
        AccountInfo user = Host.signUp("abc12345");
        for (int file = 1; file <= 9; file++) {
            // Each buy request sends the user's id and a file id from 1 to 9 as JSON.
            Host.post("http://www.media-host.example/Api/Traderbay/buy", "{\"id\":\"" + user.getId() + "\",\"fid\":\"" + file + "\"}");
        }
    }

    /** The states (percent, status) the download broadcasts from now on. */
    private static List<int[]> downloadStates() {
        OperateDB.getInstance(); // as the list screen does first, on the main thread
        // A plain ArrayList is enough here: Robolectric dispatches broadcasts on the main looper,
        // which runs on the test thread.
        List<int[]> states = new ArrayList<>();
        // Registered on the application, so broadcasts from DownLoadUtil reach it whichever screen
        // is open.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                MyOperateInfo info = intent.getParcelableExtra("operateInfo");
                // Only each item's percent and status are kept, in the order the broadcasts
                // arrive.
                states.add(new int[]{info.getDownloadPercent(), info.getDOWN_STATUS()});
            }
        }, new IntentFilter("com.qualefen.tv.DOWNLOAD_MSG"));
        return states;
    }

    /** What the push stand-in keeps of stopPush and resumePush. */
    private static boolean pushStopped() {
        // Reads false when the flag has never been written.
        return RuntimeEnvironment.getApplication().getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE).getBoolean("push_stopped", false);
    }
}
