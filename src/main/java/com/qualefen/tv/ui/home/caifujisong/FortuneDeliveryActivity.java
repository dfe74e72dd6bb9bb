/*
 * Shows two list pages in a ViewPager and keeps them in step with a two-button RadioGroup:
 * checking a button moves the pager, and swiping the pager checks the matching button, with both
 * paths setting the same group background for that page. init configures the header, builds the
 * pages and wires both listeners once the layout is set. On every resume the network check decides
 * between the no-network view and the normal layout, so coming back online shows the lists again.
 */
package com.qualefen.tv.ui.home.caifujisong;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.qualefen.tv.R;
import com.qualefen.tv.ui.base.BaseFrgtAcitivity;
import com.qualefen.tv.ui.base.ViewId;
import com.qualefen.tv.utils.SystemHelper;
import com.qualefen.tv.volley.entity.Response;
import com.qualefen.tv.widget.HeaderView;

import java.util.ArrayList;
import java.util.List;

public class FortuneDeliveryActivity extends BaseFrgtAcitivity implements View.OnClickListener {

    @ViewId
    private HeaderView hvcaifu;//头部标题
    @ViewId
    private View network;//无网VIEW
    @ViewId
    private LinearLayout ll_fortune;//正常页面
    @ViewId
    private RadioGroup rgroup;// 选择组
    @ViewId
    private RadioButton rbt_maishi;// 本台频道
    @ViewId
    private RadioButton rbt_fuwu;// 服务频道
    @ViewId
    private ViewPager caifu_viewpager;// 容器
    /**
     * The list order is the page index: 0 is MaxtvChannelFragment and 1 is ServiceChannelFragment,
     * and both listeners and the adapter rely on it.
     */
    private List<Fragment> fragmentList = new ArrayList<>();// 碎片集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fortune_delivery);
        // init runs after setContentView so the header, group and pager it configures belong to
        // this layout.
        init();
    }

    private void init() {
        hvcaifu.setStatusBarColor(getResources().getColor(R.color.max_blue));
        hvcaifu.setTvtitle("财服急送");
        hvcaifu.setVisible(View.GONE, View.VISIBLE, View.GONE);

        fragmentList.add(new MaxtvChannelFragment());// 本台频道
        fragmentList.add(new ServiceChannelFragment());// 服务频道


        // The adapter hands out the fragments already held in fragmentList, so they must be added
        // before this point.
        caifu_viewpager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
        rgroup.setOnCheckedChangeListener(new CheckedChangeListener());// 设置单选组监听器
        // The two listeners call into each other: onPageSelected checks a button, which fires
        // onCheckedChanged and sets the same page again.
        caifu_viewpager.setOnPageChangeListener(new MyPageChangeListener());

        caifu_viewpager.setCurrentItem(0);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // rebuild a page and repeat its first list request.
        caifu_viewpager.setOffscreenPageLimit(2);// 缓存fragment
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRequestSucceed(int requestCode, String url, Response response, Object[] objs) {

    }

    @Override
    public void onRequestError(int requestCode, String url, int returncode, String message, Object[] objs) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // CheckNetState is read twice: network gets its negation and ll_fortune gets the result
        // itself.
        isVisibility(network, !SystemHelper.CheckNetState());
        isVisibility(ll_fortune, SystemHelper.CheckNetState());
    }

    /**
     * 单选组监听器
     */
    public class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // For example, tapping rbt_fuwu selects page 1 and sets selector_unable; ids other
            // than the two buttons change nothing.
            switch (checkedId) {
                case R.id.rbt_maishi:// 本台频道
                    caifu_viewpager.setCurrentItem(0);
                    rgroup.setBackgroundResource(R.mipmap.selector_enable);
                    break;
                case R.id.rbt_fuwu:// 服务频道
                    caifu_viewpager.setCurrentItem(1);
                    rgroup.setBackgroundResource(R.mipmap.selector_unable);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * ViewPager监听器
     */
    public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int postion) {
            // Mirrors the radio mapping in reverse, so a swipe to page 0 checks rbt_maishi and
            // restores selector_enable.
            switch (postion) {
                case 0:
                    rgroup.check(R.id.rbt_maishi);
                    rgroup.setBackgroundResource(R.mipmap.selector_enable);
                    break;
                case 1:
                    rgroup.check(R.id.rbt_fuwu);
                    rgroup.setBackgroundResource(R.mipmap.selector_unable);
                    break;
                default:
                    break;
            }
        }

    }

    public class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int postion) {
            // Returns the instance built in init rather than creating a new fragment per call.
            return fragmentList.get(postion);
        }

        @Override
        public int getCount() {
            // Matches the two fragments added in init; a page added there needs this count raised
            // too.
            return 2;
        }
    }
}
