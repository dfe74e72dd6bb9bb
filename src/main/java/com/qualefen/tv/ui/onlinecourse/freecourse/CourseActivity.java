/*
 * Plays one video stream chosen by the intent and shows two pages below it, a chat room and a
 * course list, in a ViewPager kept in step with a RadioGroup. init reads WHATTYPE to pick which
 * serialized item to unpack and derives the stream URL, title, room id and channel type from it.
 * The room id and channel type go to the chat fragment. On mobile data a dialog asks before
 * playing, unless the static Constants.IsJudgmentNetWorke flag says the user already agreed.
 * Activity lifecycle and configuration events are forwarded to the VideoPlayer.
 */
package com.qualefen.tv.ui.onlinecourse.freecourse;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.qualefen.tv.R;
import com.qualefen.tv.entity.FortuneInfo;
import com.qualefen.tv.entity.LiveInfo;
import com.qualefen.tv.entity.OnlineCourse;
import com.qualefen.tv.model.Constants;
import com.qualefen.tv.ui.base.BaseFrgtAcitivity;
import com.qualefen.tv.ui.base.ViewId;
import com.qualefen.tv.ui.maxtvplayer.VideoPlayer;
import com.qualefen.tv.utils.SystemHelper;
import com.qualefen.tv.volley.entity.Response;
import com.qualefen.tv.widget.JudgmentWifiDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放控制
 */
public class CourseActivity extends BaseFrgtAcitivity {
    VideoPlayer player;
    @ViewId
    private ViewPager vpcourse;
    @ViewId
    private RadioButton rbtnchat, rbtncourse;
    @ViewId
    private RadioGroup rgroup;
    /**
     * Page order is fixed: index 0 is the chat, index 1 is the course list. The radio listeners
     * and viewPagerAdapter.getCount both rely on this.
     */
    private List<Fragment> fragmentList = null;
    private int whatType = -1;
    private boolean isFullScreen;
    private OnlineCourse courseInfo;
    private LiveInfo liveInfo;
    private FortuneInfo fortuneInfo;
    private String video_url;
    private String roomId;
    private String video_title;
    private String channelType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        init();
    }

    private void init() {
        // The caller must supply WHATTYPE. If the extra is missing, unboxing the null Integer
        // throws NullPointerException. An unknown value matches no case and leaves video_url null.
        whatType = (Integer) getIntent().getSerializableExtra("WHATTYPE");
        switch (whatType) {
            case Constants.COURSE:
                courseInfo = (OnlineCourse) getIntent().getSerializableExtra("courseInfo");
                video_url = courseInfo.getFms_url();
                video_title = courseInfo.getTitle();
                roomId = courseInfo.getRoom_id();
                // Channel type is a string per source: "1" for courses, "3" for the live screen,
                // "2" for this third source. It is sent with every chat message.
                channelType = "1";
                rbtncourse.setText("课程列表");
                break;
            case Constants.LIVESCREEN:
                liveInfo = (LiveInfo) getIntent().getSerializableExtra("videoInfo");
                video_url = liveInfo.getKeyword();
                video_title = "财富大魔方";
                // The live screen has no room in its item, so it always uses room "1".
                roomId = "1";
                channelType = "3";
                rbtncourse.setText("播放节目列表");
                break;
            case Constants.CAIFUJISONG:
                fortuneInfo = (FortuneInfo) getIntent().getSerializableExtra("channelinfo");
                video_url = fortuneInfo.getFms_url();
                video_title = fortuneInfo.getC_title();
                roomId = fortuneInfo.getRoom_id();
                channelType = "2";
                rbtncourse.setText("课程列表");
                break;
        }

        if (fragmentList == null) {
            fragmentList = new ArrayList<Fragment>();

            // setRoom_id is called before the fragment is attached, so the values are in place
            // before any send.
            ChatRomFragment chatRom = new ChatRomFragment();
            chatRom.setRoom_id(roomId, channelType);
            fragmentList.add(chatRom);

            CourseListFragment courseListFragment = new CourseListFragment();
            fragmentList.add(courseListFragment);
        }
        vpcourse.setAdapter(new viewPagerAdapter(getSupportFragmentManager()));
        rgroup.setOnCheckedChangeListener(new CheckedChangeListener());
        vpcourse.setOnPageChangeListener(new pageChangeListener());
        vpcourse.setCurrentItem(0);
        // A limit of 2 keeps both pages alive, so the chat history is not rebuilt when the user
        // switches to the list and back.
        vpcourse.setOffscreenPageLimit(2);

        player = new VideoPlayer(this);
        // Wi-Fi plays at once. Mobile data plays at once only if the user already accepted the
        // dialog in this process. Otherwise playback waits for the dialog.
        if (SystemHelper.is2G3G4G(this)) {
            if (Constants.IsJudgmentNetWorke) {
                player.play(video_url);
            } else {
                judgmentNetWorke();
            }
        } else {
            player.play(video_url);
        }
    }

    private JudgmentWifiDialog judgmentWifiDialog;

    private void judgmentNetWorke() {
        judgmentWifiDialog = new JudgmentWifiDialog(CourseActivity.this);
        judgmentWifiDialog.show();
        judgmentWifiDialog.setOnListener(new JudgmentWifiDialog.onClickListener() {
            @Override
            public void OnPositive() {
                player.play(video_url);
                // The flag is static, so later videos opened in the same process skip the
                // mobile-data dialog.
                Constants.IsJudgmentNetWorke = true;
            }

            @Override
            public void OnNagtive() {
                // Declining closes the whole screen instead of leaving a player with nothing
                // loaded.
                judgmentWifiDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * 切换Fragment
     */
    public class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Clicking a tab moves the pager, and onPageSelected then checks the same tab again.
            // This does not loop, because the pager is already on that page.
            switch (checkedId) {
                case R.id.rbtnchat:
                    vpcourse.setCurrentItem(0);
                    rgroup.setBackgroundResource(R.mipmap.selector_enable);
                    break;
                case R.id.rbtncourse:
                    vpcourse.setCurrentItem(1);
                    rgroup.setBackgroundResource(R.mipmap.selector_unable);
                    break;
            }
        }
    }

    public class viewPagerAdapter extends FragmentPagerAdapter {
        public viewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int postion) {
            return fragmentList.get(postion);
        }

        @Override
        public int getCount() {
            // Hard-coded to match the two fragments added in init.
            return 2;
        }
    }

    /**
     * 切换VIewPager
     */
    public class pageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int postion) {
            // Swiping updates the checked tab and the group's background, so both kinds of
            // navigation end in the same state.
            switch (postion) {
                case 0:
                    rgroup.check(R.id.rbtnchat);
                    rgroup.setBackgroundResource(R.mipmap.selector_enable);
                    break;
                case 1:
                    rgroup.check(R.id.rbtncourse);
                    rgroup.setBackgroundResource(R.mipmap.selector_unable);
                    break;
            }
        }
    }

    @Override
    public void onRequestSucceed(int requestCode, String url, Response response, Object[] objs) {

    }

    @Override
    public void onRequestError(int requestCode, String url, int returncode, String message, Object[] objs) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            // Flips on every configuration change, whatever changed, only while a player exists.
            isFullScreen = !isFullScreen;
            player.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so leaving the screen depends on
        // VideoPlayer.onBackPressed.
        player.onBackPressed();
    }
}
