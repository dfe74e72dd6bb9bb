/*
 * Hosts a live-session player with two swipeable tabs: a Q&A panel and a course list. On the first
 * onResume it builds the player. The course record from the intent supplies the room number, join
 * token and service type. initRoomParms turns these into an InitParam using either the logged-in
 * user's credentials or a random guest identity. That InitParam is passed to the player and saved
 * through SPHelper. Pause, resume, configuration change, back press and destroy are all forwarded
 * to the player wrapper.
 */
package com.qualefen.tv.ui.onlinecourse.chargecourse;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.player.Player;
import com.qualefen.tv.R;
import com.qualefen.tv.entity.OnlineCourse;
import com.qualefen.tv.ui.base.BaseFrgtAcitivity;
import com.qualefen.tv.ui.base.ViewId;
import com.qualefen.tv.ui.gsplayer.GsVideoPlayer;
import com.qualefen.tv.ui.onlinecourse.freecourse.CourseListFragment;
import com.qualefen.tv.utils.AccountUtil;
import com.qualefen.tv.utils.SPHelper;
import com.qualefen.tv.utils.StringHelper;
import com.qualefen.tv.volley.entity.Response;
import com.qualefen.tv.widget.JudgmentWifiDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GSPlayerActivity extends BaseFrgtAcitivity {
    private Player gsPlayer;
    private JudgmentWifiDialog judgmentWifiDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gsplayer);
    }

    @ViewId
    private RadioGroup rgroup;
    @ViewId
    private RadioButton rbtnchat;
    @ViewId
    private RadioButton rbtncourse;

    @ViewId
    private ViewPager vpcourse;

    private InitParam initParam;
    private OnlineCourse courseInfo;
    private GsVideoPlayer gsVideoPlayer; //播放器管理类
    /**
     * Filled once in init, so the pager always returns the same two fragment instances.
     */
    private List<Fragment> fragmentList = null;

    /**
     * Runs on the first onResume only; later resumes reuse the player. Without a "courseInfo" extra,
     * initRoom is skipped and initParam stays null.
     */
    private void initPalyer(){
        courseInfo=(OnlineCourse) getIntent().getSerializableExtra("courseInfo");
        if (courseInfo != null) {
            initRoom();
        }
        gsVideoPlayer=new GsVideoPlayer(this);
        gsVideoPlayer.player();
        // The player must be taken from the wrapper before init, which hands it to
        // ChargeRomFragment.
        gsPlayer=gsVideoPlayer.getInstence();
        gsVideoPlayer.InitParam(initParam);
        // Saves the parameters through SPHelper under the key "InitParam".
        SPHelper.getInstance().putObject("InitParam", initParam);

        init();
    }

    /**
     * Copies the course's id, app token and service-type code into the fields that initRoomParms
     * reads, so courseInfo must already be set.
     */
    private void initRoom() {

        number=courseInfo.getCourse_id();/*直播编号*/
        joinPwd=courseInfo.getCourse_token_app();
        serviceType=courseInfo.getGensee_service_type();
        initRoomParms();

    }
    /**
     * Connection fields: the domain is fixed, and the others start empty until initRoom fills
     * them.
     */
    String domain="live.video-portal.example";
    String number = "";
    String joinPwd = "";
    String serviceType = "";
    private void init() {
        // Page order (Q&A at 0, course list at 1) must match the tab mapping in both listeners and
        // getCount.
        if (fragmentList == null) {
            fragmentList = new ArrayList<Fragment>();
            ChargeRomFragment chargeRomFragment=new ChargeRomFragment();
            chargeRomFragment.setPlayer(gsPlayer);
            fragmentList.add(chargeRomFragment);
            fragmentList.add(new CourseListFragment());
        }
        vpcourse.setAdapter(new viewPagerAdapter(getSupportFragmentManager()));
        rgroup.setOnCheckedChangeListener(new CheckedChangeListener());
        vpcourse.setOnPageChangeListener(new pageChangeListener());
        vpcourse.setCurrentItem(0);
        // A limit of 2 keeps both pages alive, so the Q&A view attached to the player survives
        // swiping.
        vpcourse.setOffscreenPageLimit(2);
    }

    @Override
    public void onRequestSucceed(int requestCode, String url, Response response, Object[] objs) {

    }

    @Override
    public void onRequestError(int requestCode, String url, int returncode, String message, Object[] objs) {

    }

    /**
     * Tab taps move the pager and switch the group background to the image for that tab.
     */
    public class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rbtnchat:
                    vpcourse.setCurrentItem(0);
                    rgroup.setBackgroundResource(R.mipmap.selector_enable);
                    break;
                case R.id.rbtncourse:
                    vpcourse.setCurrentItem(1);
                    rgroup.setBackgroundResource(R.mipmap.selector_unable);
                    break;
                default:
                    break;
            }
        }

    }

    public class pageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int cur) {

            // rgroup.check fires onCheckedChanged when the selection changes, which sets the same
            // page and background again without looping.
            switch (cur) {
                case 0:
                    rgroup.check(R.id.rbtnchat);
                    rgroup.setBackgroundResource(R.mipmap.selector_enable);
                    break;
                case 1:
                    rgroup.check(R.id.rbtncourse);
                    rgroup.setBackgroundResource(R.mipmap.selector_unable);
                    break;
                default:
                    break;
            }
        }
    }


    public class viewPagerAdapter extends FragmentPagerAdapter {
        public viewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            // Fixed at 2 to match the two fragments added in init.
            return 2;
        }
    }

    @Override
    protected void onDestroy() {
        // Null if onResume never ran before the activity was destroyed.
        if (gsVideoPlayer!=null){
            gsVideoPlayer.releasePlayer();
        }
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        // The player is created once, before super.onResume; later resumes only reopen it.
        if (gsVideoPlayer==null){
            initPalyer();
        }
        if (gsVideoPlayer!=null){
            gsVideoPlayer.onResume();
        }
        super.onResume();
    }

    private void initRoomParms(){
        initParam = new InitParam();
        initParam.setDomain(domain);         //域名为：xxx.gensee.com
        initParam.setNumber(number);   //直播编号
        // Logged-in users join with their mobile number, token and nickname.
        if(AccountUtil.getInstance().isUserLogin()){
            initParam.setLoginAccount(AccountUtil.getInstance().getCurLoginUser().getMobilephone());
            initParam.setLoginPwd(AccountUtil.getInstance().getCurLoginUser().getToken());
            initParam.setNickName(AccountUtil.getInstance().getCurLoginUser().getNickname());
        }else{
            // Guests get a random account number from 0 to 999,999,999 and a nickname made of the
            // guest prefix and a number below 1,000,000; a draw of 4217 gives the prefix followed
            // by "4217".
            Random random = new Random();
            String loginaccount=String.valueOf(random.nextInt(1000000000));
            String loginpwd="123456";
            String nikeName = "游客"+String.valueOf(random.nextInt(1000000));
            initParam.setLoginAccount(loginaccount);//填写用户Login用户名，匿名用户则可以为随机字符串
            initParam.setLoginPwd(loginpwd);//填写用户login密码，匿名用户则可以为随机字符串
            initParam.setNickName(nikeName);//填写用户昵称
        }
        initParam.setJoinPwd(joinPwd);    //填写观看口令
        // If StringHelper.isNull reports the type missing, a busy toast is shown and no service
        // type is set. Code "0" selects the training type, and any other value the castline type.
        if (StringHelper.isNull(serviceType)) {
            toast("服务器忙", "Warning");
        } else if (serviceType.equals("0")) {
            initParam.setServiceType(ServiceType.ST_TRAINING);
        } else {
            initParam.setServiceType(ServiceType.ST_CASTLINE);
        }
    }

    @Override
    protected void onPause() {
        if (gsVideoPlayer!=null){
            gsVideoPlayer.onPause();
        }
        super.onPause();
    }
    /**
     * 此处一定要设置
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (gsVideoPlayer!=null){
            // Lets the player wrapper adjust its layout to the new orientation.
            gsVideoPlayer.onConfigurationChanged(newConfig);
        }
    }


    @Override
    public void onBackPressed() {
        // Back handling is left entirely to the wrapper; super.onBackPressed is not called here.
        gsVideoPlayer.onBackPressed();
    }
}
