/*
 * Hosts two FAQ pages, FaqMeFragment and FaqQuFragment, in a ViewPager with a two-button
 * RadioGroup above it. initListener creates the fragment list once, attaches the adapter and wires
 * both directions of sync. Checking a button moves the pager, and selecting a page checks the
 * matching button. Each path also swaps the group background so the button row's look follows the
 * current page. Request callbacks are empty.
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

public class AnswerVPagerActivity extends BaseFrgtAcitivity  {

    @ViewId(R.id.faq_viewpager)
    ViewPager faq_viewpager;
    @ViewId(R.id.hvfaqme)
    HeaderView hvfaqme;

    @ViewId(R.id.rbt_faqlist)
    RadioButton rbt_faqlist;
    @ViewId(R.id.rbt_question)
    RadioButton rbt_question;
    @ViewId(R.id.rgroup)
    RadioGroup rgroup;

    private List<Fragment> fragmentList = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq_me);
        init();
        initListener();
    }

    private void init() {
        hvfaqme.setStatusBarColor(getResources().getColor(
                R.color.max_blue));
        hvfaqme.setTvtitle("问答列表");
        hvfaqme.setVisible(View.GONE, View.VISIBLE, View.GONE);
    }

    private void initListener() {
        // The list is built only while it is null, so calling this again reuses the same two
        // fragment instances.
        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
            fragmentList.add(new FaqMeFragment());
            fragmentList.add(new FaqQuFragment());
        }
        faq_viewpager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));

        rgroup.setOnCheckedChangeListener(new CheckedChangeListener());
        faq_viewpager.setOnPageChangeListener(new MyPageChangeListener());
        faq_viewpager.setCurrentItem(0);
        // A limit of 2 keeps both fragments attached while switching, since there are only two
        // pages.
        faq_viewpager.setOffscreenPageLimit(2);
    }


    @Override
    public void onRequestSucceed(int requestCode, String url, Response response, Object[] objs) {

    }

    @Override
    public void onRequestError(int requestCode, String url, int returncode, String message, Object[] objs) {

    }

    public class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Button ids map to page indexes: rbt_faqlist goes to 0 with selector_unable, and
            // rbt_question goes to 1 with selector_enable. Other ids change nothing.
            switch (checkedId) {
                case R.id.rbt_faqlist:

                    faq_viewpager.setCurrentItem(0);
                    rgroup.setBackgroundResource(R.mipmap.selector_unable);

                    break;

                case R.id.rbt_question:
                    faq_viewpager.setCurrentItem(1);
                    rgroup.setBackgroundResource(R.mipmap.selector_enable);
                    break;

                default:
                    break;
            }

        }

    }

    public class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int postion) {
            // Mirrors CheckedChangeListener so a swipe updates the buttons. rgroup.check fires
            // that listener too, which asks for the page already selected and sets the same
            // background again.
            switch (postion) {
                case 0:
                    rgroup.check(R.id.rbt_faqlist);
                    rgroup.setBackgroundResource(R.mipmap.selector_unable);
                    break;
                case 1:
                    rgroup.check(R.id.rbt_question);
                    rgroup.setBackgroundResource(R.mipmap.selector_enable);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    public class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int postion) {
            // The index comes straight from the pager, 0 or 1, and matches the order in which
            // fragments were added in initListener.
            return fragmentList.get(postion);
        }

        @Override
        public int getCount() {
            // Fixed at 2, so it must be kept equal to fragmentList's size if pages are added or
            // removed.
            return 2;
        }
    }
}
