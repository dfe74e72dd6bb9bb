/*
 * Shows a full-width image banner that pages through a list of ViewPagerInfo entries, with a title
 * line and one dot per entry underneath. setDate copies the list and posts message 3 to the
 * handler, which builds the adapter, dots and page listener and then starts an auto-scroll loop
 * driven by message 4. Page positions run far past the list length and are folded back with
 * position % size, so the title and dots follow the real entry. The loop stops when the view
 * leaves its window and resumes when it is attached again.
 */
package com.qualefen.tv.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualefen.tv.R;
import com.qualefen.tv.entity.ViewPagerInfo;
import com.qualefen.tv.ui.base.InjectView;
import com.qualefen.tv.ui.base.ViewId;
import com.qualefen.tv.ui.home.adapter.ViewPagerAdapter;
import com.qualefen.tv.utils.SystemHelper;

import java.util.ArrayList;
import java.util.List;

public class CustomViewPage extends FrameLayout {

    private Context context;
    /**
     * Owned copy of the caller's list; setDate clears and refills it, so later changes to the
     * caller's list are not seen.
     */
    private List<ViewPagerInfo> vpList = new ArrayList<ViewPagerInfo>();
    @ViewId(R.id.hvppicshow)
    HorizotalViewPager hvppicshow;
    @ViewId(R.id.tvvptitile)
    TextView tvvptitile;
    @ViewId(R.id.llvppoint)
    LinearLayout llvppoint;
    private ViewPagerAdapter viewPagerAdapter;
    private ViewPagerListener viewPagerListener;

    public interface ViewPagerListener{
        void onClick(int position);
    }

    public void setVpOnItemClick(ViewPagerListener viewPagerListener){
        this.viewPagerListener = viewPagerListener;
    }
    /**
     * Raw pager position, not an index into vpList; take it modulo vpList.size() to get the entry.
     */
    private int currentPage;

    public CustomViewPage(Context context) {
        this(context, null);
    }

    public CustomViewPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomViewPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }
    private void init() {
        // InjectView.inject must run before any @ViewId field is used, and addView must come
        // before getLayoutParams, which would otherwise have no params to cast.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_home_viewpager, null);
        InjectView.inject(this, view);
        addView(view);
        int[] size = SystemHelper.getWindowSize(context);
        LayoutParams para;
        int width =  size[0];
        para = (LayoutParams) view.getLayoutParams();
        para.width = width;
        // Height is the screen width divided by 2.2, rounded; e.g. a 1080-pixel-wide screen gives
        // round(490.9) = 491 pixels.
        para.height = (int) Math.round(width / 2.2);
        view.setLayoutParams(para);
    }
    /**
     * Building the pager is done through the handler, so the adapter, dots and listeners are set
     * up on the handler's thread after this call returns.
     */
    public void setDate(List<ViewPagerInfo> list){
        vpList.clear();
        vpList.addAll(list);
        vphandler.sendEmptyMessage(3);
    }
    private void initLinstener() {

        viewPagerAdapter.setVpOnItemClick(new ViewPagerAdapter.ViewPagerListener() {
            @Override
            public void onClick(int position) {
                viewPagerListener.onClick(position);
            }
        });
    }

    private void initVP() {

        // A fresh adapter is made on each setDate; the pager gets it along with the page-change
        // listener below.
        viewPagerAdapter = new ViewPagerAdapter(context, vpList);
        hvppicshow.setAdapter(viewPagerAdapter);
        // Starts at a multiple of the list size so position % size is 0, the first entry; with 3
        // entries it starts at 300000, and 300000 % 3 = 0.
        hvppicshow.setCurrentItem(vpList.size() * 100000);
        initDots();
        updateTitileAndPoint();
        hvppicshow.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateTitileAndPoint();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //自动滚动
        vphandler.removeMessages(4);
        // Removing any pending tick first keeps repeated setDate calls from stacking several
        // scroll loops.
        vphandler.sendEmptyMessageDelayed(4, 8000);
    }

    private void updateTitileAndPoint() {
        if (vpList.isEmpty()) {
            return;
        }
        // With 3 entries, position 300004 gives 300004 % 3 = 1, so the second title shows and only
        // dot 1 is enabled.
        currentPage = hvppicshow.getCurrentItem();
        tvvptitile.setText(vpList.get(currentPage % vpList.size()).getTitle());
        for (int i = 0; i < vpList.size(); i++) {
            // Relies on initDots having added exactly one child per entry before this runs.
            View child = llvppoint.getChildAt(i);
            child.setEnabled(currentPage % vpList.size() == i);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts auto-scroll only if there is data and no tick is already queued, so reattaching
        // does not double the speed.
        if (!vpList.isEmpty() && !vphandler.hasMessages(4)) {
            vphandler.sendEmptyMessageDelayed(4, 9000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this, ticks would keep moving a pager that is no longer on screen.
        vphandler.removeMessages(4);
    }

    private Handler vphandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    // Each tick moves one page forward and re-posts itself, so the loop runs until
                    // message 4 is removed (when the banner leaves its window).
                    hvppicshow.setCurrentItem(hvppicshow.getCurrentItem() + 1);
                    vphandler.sendEmptyMessageDelayed(4, 9000);
                    break;
                case 3:
                    initVP();
                    initLinstener();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 初始化底部小圆点
     */
    private void initDots() {
        llvppoint.removeAllViews();
        for (int i = 0; i < vpList.size(); i++) {
            View view = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SystemHelper.dip2px(context, 5), SystemHelper.dip2px(context, 5));
            if (i != 0)
                params.leftMargin = 9;
            view.setLayoutParams(params);
            view.setBackgroundResource(R.drawable.selector_dot);
            llvppoint.addView(view);
        }
    }
}
