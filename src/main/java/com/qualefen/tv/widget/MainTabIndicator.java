/*
 * Draws a four-tab bottom bar (home, video, lecture, me) and keeps its icons and titles in step
 * with the selected page. init inflates the layout and lets InjectView fill the fields. It then
 * builds three parallel lists whose index is the tab number 0–3. A click reports that index to the
 * OnTabSelectedListener and restyles the bar through onTabSelected. During a swipe the host feeds
 * onTabChanged to cross-fade two neighbouring tabs. onTabScrollEnd stores the tab the swipe landed
 * on in mCurrentTab, which sets the fade direction of the next swipe.
 */
package com.qualefen.tv.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualefen.tv.R;
import com.qualefen.tv.ui.base.InjectView;
import com.qualefen.tv.ui.base.ViewId;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab指示器
 */
public class MainTabIndicator extends FrameLayout {

    @ViewId
    private ImageView imghome;
    @ViewId
    private ImageView imgvideo;
    @ViewId
    private ImageView imglecture;
    @ViewId
    private ImageView imgme;

    @ViewId
    private TextView tvhome;
    @ViewId
    private TextView tvvideo;
    @ViewId
    private TextView tvlecture;
    @ViewId
    private TextView tvme;

    @ViewId
    private View hometab;
    @ViewId
    private View videotab;
    @ViewId
    private View lecturetab;
    @ViewId
    private View metab;

    /** 主页*/
    @ViewId
    private TextView homenewcount;
    /** 名家*/
    @ViewId
    private TextView videonewcount;
    /** 去提问*/
    @ViewId
    private TextView lecturenewcount;
    /** 我*/
    @ViewId
    private TextView menewcount;

    /**
     * Index of the tab the last swipe settled on; onTabChanged compares it with position to tell a
     * forward swipe from a backward one. It starts at 0, which matches the first onTabSelected
     * call in init.
     */
    private int mCurrentTab = 0;

    /**
     * Click targets, icons and titles are kept in three lists in the same order, so one index
     * reaches every part of a tab.
     */
    private List<View> tabs = new ArrayList<>();

    private List<ImageView> mImgTabs = new ArrayList<>();

    private List<TextView> mTvTitles = new ArrayList<>();


    private OnTabSelectedListener mOnSelected = null;

    /**
     * Tab监听器
     */
    public static interface OnTabSelectedListener {
        void onTabSelected(int index);
    }


    public MainTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainTabIndicator(Context context) {
        super(context);
        init();
    }

    public void setOnTabSelected(OnTabSelectedListener listener) {
        mOnSelected = listener;
    }

    private void init() {
        // Inflated with no parent and attached only at the end by addView, after the fields have
        // been injected from it.
        LinearLayout child = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.widget_main_tabindicator, null);
        InjectView.inject(this, child);
        // The add order here defines the tab numbers: home 0, video 1, lecture 2, me 3. The switch
        // in onTabSelected relies on the same order.
        mImgTabs.add(imghome);
        mImgTabs.add(imgvideo);
        mImgTabs.add(imglecture);
        mImgTabs.add(imgme);

        mTvTitles.add(tvhome);
        mTvTitles.add(tvvideo);
        mTvTitles.add(tvlecture);
        mTvTitles.add(tvme);

        tabs.add(hometab);
        tabs.add(videotab);
        tabs.add(lecturetab);
        tabs.add(metab);


        for (View tab : tabs) {
            tab.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Until a listener is set, a click does nothing, not even restyle the bar. The
                    // index is the clicked view's position in tabs.
                    if (mOnSelected != null) {
                        mOnSelected.onTabSelected(tabs.indexOf(v));
                        MainTabIndicator.this.onTabSelected(tabs.indexOf(v));
                    }
                }
            });
        }
        addView(child);
        //初始化数据
        onTabSelected(mCurrentTab);
    }

    public void onTabChanged(int position, float positionOffset, int positionOffsetPixels) {
        // With a zero pixel offset the pager is at rest, so no fade is applied.
        if (positionOffsetPixels != 0) {
            //用于渐变效果
            int alphaTo, alphaFrom;
            ImageView imgFrom, imgTo;
            TextView tvFrom, tvTo;
            // Equal means the user is dragging from the current tab toward the next one, so
            // position+1 fades in as the offset grows. For example, offset 0.4 gives alphaTo 102
            // and alphaFrom 153.
            if (mCurrentTab == position) {
                imgFrom = mImgTabs.get(position);
                imgTo = mImgTabs.get(position + 1);

                tvFrom = mTvTitles.get(position);
                tvTo = mTvTitles.get(position + 1);

                alphaTo = (int) (positionOffset * 255);
                alphaFrom = 255 - alphaTo;
            } else {
                // Otherwise the page is moving back to position from position+1, and the offset
                // measures how much of the right-hand tab still shows. For example, current tab 2,
                // position 1 and offset 0.75 give tab 2 alpha 191 and tab 1 alpha 64.
                imgFrom = mImgTabs.get(position + 1);
                imgTo = mImgTabs.get(position);

                tvFrom = mTvTitles.get(position + 1);
                tvTo = mTvTitles.get(position);

                alphaFrom = (int) (positionOffset * 255);
                alphaTo = 255 - alphaFrom;
            }
            imgFrom.setAlpha(alphaFrom);
            imgTo.setAlpha(alphaTo);

            // Both titles use the same orange and only its alpha channel changes, so the two texts
            // mirror the icon alphas.
            tvFrom.setTextColor(Color.argb(alphaFrom, 0xff, 0x90, 0x00));
            tvTo.setTextColor(Color.argb(alphaTo, 0xff, 0x90, 0x00));
            return;
        }
    }

    /**
     * 主要是用来恢复Tab至原始状态
     */
    public void onTabSelected(int tab) {
        // Every title is greyed and every icon is set to its unselected image first, so only the
        // chosen tab ends up highlighted. Icon alpha is left as it is.
        for (int i = 0; i < mImgTabs.size(); i++) {
            mTvTitles.get(i).setTextColor(getResources().getColor(R.color.grey));
        }
        imghome.setImageResource(R.mipmap.indicator_home_un);
        imgvideo.setImageResource(R.mipmap.indicator_famous_un);
        imglecture.setImageResource(R.mipmap.indicator_answer_un);
        imgme.setImageResource(R.mipmap.indicator_me_un);

        // An index outside 0–3 matches no case, and the get on the next line then throws
        // IndexOutOfBoundsException.
        switch (tab) {
            case 0:
                mImgTabs.get(tab).setImageResource(R.mipmap.indicator_home_en);
                break;
            case 1:
                mImgTabs.get(tab).setImageResource(R.mipmap.indicator_famous_en);
                break;
            case 2:
                mImgTabs.get(tab).setImageResource(R.mipmap.indicator_answer_en);
                break;
            case 3:
                mImgTabs.get(tab).setImageResource(R.mipmap.indicator_me_en);
                break;
        }
        mTvTitles.get(tab).setTextColor(getResources().getColor(R.color.max_yellow));
    }

    //恢复至终极样式
    public void onTabScrollEnd(int tab) {
        // Stored so the next onTabChanged can tell the swipe direction. Only the landed tab gets
        // full alpha and a white title; the other tabs keep whatever the fade left.
        mCurrentTab = tab;
        mImgTabs.get(tab).setAlpha(0xff);
        mTvTitles.get(tab).setTextColor(getResources().getColor(R.color.white));
    }


}
