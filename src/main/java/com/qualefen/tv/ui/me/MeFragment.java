/*
 * Shows the personal center. When logged out it shows links to log in and register; when logged in
 * it shows the nickname and avatar, along with entries that open the collection, answers,
 * subscription and operate screens. changeUI makes the choice; it runs on every resume and
 * whenever a login or register screen returns an Intent. Avatars load through Universal Image
 * Loader, with options built once in initUI. This fragment sends no requests of its own.
 */
package com.qualefen.tv.ui.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualefen.tv.R;
import com.qualefen.tv.ui.base.BaseFragment;
import com.qualefen.tv.ui.base.ViewId;
import com.qualefen.tv.utils.AccountUtil;
import com.qualefen.tv.utils.SystemHelper;
import com.qualefen.tv.volley.entity.Response;
import com.qualefen.tv.widget.HeaderView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class MeFragment extends BaseFragment {

    @ViewId
    private HeaderView hvme;
    //登陆或者未登录时 左上角头像显示部分
    @ViewId
    private RelativeLayout rllogin;

    //左上角头像
    @ViewId
    private ImageView imghead;

    @ViewId //登陆后显示名字
    public TextView tvnickname;

    @ViewId //未登录时显示“去登录”
    public TextView tvgologin; //登陆

    @ViewId //未登录时显示的注册
    public TextView tvgoreg; //注册

    @ViewId //未登录显示
    private LinearLayout ll_unlogin;
    @ViewId //登陆显示
    private LinearLayout ll_login;
    @ViewId
    private ImageView img_head_rightgo;//左上角头像右侧的 >
    @ViewId
    public TextView tv_unlogintip;

    @ViewId
    private RelativeLayout rlcollection; //我收藏的

    @ViewId
    private RelativeLayout rlanswer;  // 我回答过的

    @ViewId
    private RelativeLayout rl_caopanbao;  //草盘宝

    @ViewId
    private RelativeLayout rlattention; //我的订阅

    /**
     * Built in initUI and reused for every avatar load in changeUI.
     */
    private DisplayImageOptions mOptions;

    @Override
    protected void initUI() {
        setStatusBarColor(getResources().getColor(R.color.max_blue));//设置状态栏
        hvme.setTvtitle("个人中心");
        // Resets the view before loading, caches in memory and on disk, decodes with integer
        // sampling into ARGB_8888, and fades in over 0 ms.
        mOptions = new DisplayImageOptions.Builder().
                resetViewBeforeLoading(true).//在加载前重置View状态
                        cacheInMemory().
                        cacheOnDisc(true).
                        imageScaleType(ImageScaleType.IN_SAMPLE_INT).
                        bitmapConfig(Bitmap.Config.ARGB_8888).
                        displayer(new FadeInBitmapDisplayer(0)).
                        build();
    }

    @Override
    protected int loadRootView() {
        return R.layout.fragment_me;
    }
//获取用户信息
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // The header's third element is shown only for a logged-in user; the first two stay
        // hidden.
        hvme.setVisible(View.GONE,View.GONE,AccountUtil.getInstance().isUserLogin()?View.VISIBLE:View.GONE);
        changeUI();
    }

    private void changeUI() {//控制ui切换
        // The logged-out layout is also used when the user is logged in but CheckNetState()
        // reports no network.
        if (!(AccountUtil.getInstance().isUserLogin()&&SystemHelper.CheckNetState())) {
            img_head_rightgo.setVisibility(View.GONE);
            ll_login.setVisibility(View.GONE);//登陆后的页面
            ll_unlogin.setVisibility(View.VISIBLE);
            // The avatar row is not clickable when logged out, so it cannot open
            // AccountInfoActivity.
            rllogin.setClickable(false);
            tvnickname.setText("未登录");
            tv_unlogintip.setVisibility(View.VISIBLE);
            imghead.setImageResource(R.mipmap.no_login);
        } else {
            rllogin.requestFocus();
            ll_login.setVisibility(View.VISIBLE);//登陆后的页面
            ll_unlogin.setVisibility(View.GONE);
            img_head_rightgo.setVisibility(View.VISIBLE);
            rllogin.setClickable(true);
            tv_unlogintip.setVisibility(View.GONE);
            tvnickname.setText(AccountUtil.getInstance().getCurLoginUser().getNickname());
            // With no icon the default head is shown. Otherwise, the flag saved by LoginActivity
            // chooses the URL form.
            if (AccountUtil.getInstance().getCurLoginUser().getIcon() != null) { //默认头像与本地头像显示
                // Phone logins store a path that is added after the site host prefix, so an icon
                // of "/a.png" loads the prefix plus "/a.png". Third-party logins already hold a
                // full URL.
                if (!AccountUtil.getInstance().getCurLoginUser().isAccountLogin()) {
                    ImageLoader.getInstance().displayImage(
                            "http://www.videoportal.example"+AccountUtil.getInstance().getCurLoginUser().getIcon(), imghead, mOptions);//正常的head
                } else {
                    ImageLoader.getInstance().displayImage(
                            AccountUtil.getInstance().getCurLoginUser().getIcon(), imghead, mOptions);//第三方账户的都是全路径地址
                }
            } else {
                imghead.setImageResource(R.mipmap.head_default); //默认head
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rlcollection://我的收藏
                intent.setClass(getActivity(),CollectionActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_caopanbao: //我的草盘宝
                intent.setClass(getActivity(),MyOperateActivity.class);
                startActivity(intent);
                break;
            case R.id.rllogin://登陆显示切换
                intent.setClass(getActivity(),AccountInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.tvgologin://去登陆
                intent.setClass(getActivity(),LoginActivity.class);
                // Uses request code 1. onActivityResult refreshes the UI when the screen returns
                // an Intent, which LoginActivity does after a phone login.
                startActivityForResult(intent,1);
                break;
            case R.id.tvgoreg://去注册
                intent.setClass(getActivity(),RegisteActivity.class);
                startActivityForResult(intent,1);
                break;
            case R.id.rlattention:
                intent.setClass(getActivity(),AttentiontActivity.class);
                startActivity(intent);
                break;
            case R.id.rlanswer://我回答过的问题
                intent.setClass(getActivity(),AnswerVPagerActivity.class);
                startActivity(intent);
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent leaves the UI as it is until the next onFragmentResume.
        if(data!=null){
            changeUI();
        }
    }

    @Override
    public void onRequestSucceed(int requestCode, String url, Response response, Object[] objs) {

    }

    @Override
    public void onRequestError(int requestCode, String url, int returncode, String message, Object[] objs) {

    }
}
