/*
 * Shows the user's collections in three swipeable pages (NewsCollectionFragment,
 * FamousCollectionFragment and VideoCollectionFragment) under a row of radio-button tabs. A
 * FragmentPagerAdapter serves the pages from fragmentList. Two listeners keep tabs and pager in
 * step: checking a tab moves the pager, and swiping checks the matching tab. The request callbacks
 * are empty, so this activity issues no requests of its own.
 */
package com.qualefen.tv.ui.me;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.qualefen.tv.R;
import com.qualefen.tv.ui.base.BaseFrgtAcitivity;
import com.qualefen.tv.ui.base.ViewId;
import com.qualefen.tv.volley.entity.Response;
import com.qualefen.tv.widget.HeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 *         收藏
 */
public class CollectionActivity extends BaseFrgtAcitivity {

    @ViewId
    private HeaderView hvcollection;
    @ViewId
    private RadioGroup rgroup;
    @ViewId
    private RadioButton rbt_news, rbt_master, rbt_video;
    @ViewId
    private ViewPager vpcollection;
    @ViewId
    private View network, nodata;
    /**
     * Holds the three pages in tab order; indexes 0, 1 and 2 must match the tab ids used by both
     * listeners.
     */
    private List<Fragment> fragmentList = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        init();
    }

    private void init() {

        // Builds the fragments only once per activity instance.
        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
            fragmentList.add(new NewsCollectionFragment());
            fragmentList.add(new FamousCollectionFragment());
            fragmentList.add(new VideoCollectionFragment());
        }

        hvcollection.setStatusBarColor(getResources().getColor(R.color.max_blue));
        hvcollection.setVisible(View.GONE, View.VISIBLE, View.GONE);
        hvcollection.setTvtitle("我的收藏");
        vpcollection.setAdapter(new viewPagerAdapter(getSupportFragmentManager()));
        rgroup.setOnCheckedChangeListener(new CheckedChangeListener());
        vpcollection.setOnPageChangeListener(new pageChangeListener());
        vpcollection.setCurrentItem(0); //代表选择的是第一页
        // With three pages, a limit of 2 keeps every page alive from any position, so none is
        // rebuilt while swiping.
        vpcollection.setOffscreenPageLimit(2); //就是预加载多少页的数据
    }

    /**
     * 集合点击事件
     */
    public class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Maps tab ids to pager indexes; any other id leaves the page unchanged.
            switch (checkedId) {
                case R.id.rbt_news://新闻
                    vpcollection.setCurrentItem(0);
                    break;
                case R.id.rbt_master:
                    vpcollection.setCurrentItem(1);
                    break;
                case R.id.rbt_video://视频
                    vpcollection.setCurrentItem(2);
                    break;
            }
        }
    }

    /**
     * VP适配器
     */
    public class viewPagerAdapter extends FragmentPagerAdapter {

        public viewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int postion) {

            // Returns the same fragment instance from fragmentList each time the adapter asks.
            return fragmentList.get(postion);
        }

        @Override
        public int getCount() {
            // Fixed at 3, matching the three entries added in init.
            return 3;
        }
    }

    /**
     * viewPager页面的监听，当页面跳转时 ， 按钮的样式也随之转变
     */
    public class pageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int postion) {
            // Checking a tab here fires CheckedChangeListener, which then calls setCurrentItem
            // with the index already selected.
            switch (postion) {
                case 0: //新闻
                    rgroup.check(R.id.rbt_news);
                    break;
                case 1:
                    rgroup.check(R.id.rbt_master);
                    break;
                case 2: //视频
                    rgroup.check(R.id.rbt_video);
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * No requests are made here, so both callbacks are left empty.
     */
    @Override
    public void onRequestSucceed(int requestCode, String url, Response response, Object[] objs) {

    }

    @Override
    public void onRequestError(int requestCode, String url, int returncode, String message, Object[] objs) {

    }
}
