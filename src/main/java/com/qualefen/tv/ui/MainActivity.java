/*
 * Hosts the app's four main pages in a view pager and keeps the bottom tab indicator, the pager
 * and the currentTab field in step. Tab taps, pager callbacks and EventBus HomeEvent messages each
 * move the selection and record it in currentTab, which the idle-scroll callback hands back to the
 * indicator. On creation it may show an update dialog that cannot be cancelled, filled from values
 * stored in VersionManager. It also turns the back key into a two-press exit and passes every raw
 * touch event to registered listeners.
 */
package com.qualefen.tv.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.qualefen.tv.MyApplication;
import com.qualefen.tv.R;
import com.qualefen.tv.model.Constants;
import com.qualefen.tv.network.RequestCodeConstant;
import com.qualefen.tv.ui.base.BaseFrgtAcitivity;
import com.qualefen.tv.ui.base.ViewId;
import com.qualefen.tv.ui.home.HomeFragment;
import com.qualefen.tv.ui.masterlecture.FaqFragment;
import com.qualefen.tv.ui.masterlecture.MasterFragment;
import com.qualefen.tv.ui.me.MeFragment;
import com.qualefen.tv.utils.AccountUtil;
import com.qualefen.tv.utils.HomeEvent;
import com.qualefen.tv.utils.VersionManager;
import com.qualefen.tv.volley.entity.Response;
import com.qualefen.tv.widget.MainTabIndicator;
import com.qualefen.tv.widget.NoScrollViewPager;
import com.qualefen.tv.widget.UpdateDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseFrgtAcitivity {

  @ViewId private View hometab;
  @ViewId private View videotab;
  @ViewId private View lecturetab;
  @ViewId private View metab;
  /**
   * Public field, moved by the tab listener, by setCurrentVp and by the pager's own swipes.
   */
  public NoScrollViewPager vpcontent;
  private MainTabIndicator tabindicator;
  private UpdateDialog updateDialog;
  /**
   * Pages in tab order: index 0 HomeFragment, 1 MasterFragment, 2 FaqFragment, 3 MeFragment; the
   * adapter reads this list directly.
   */
  private List<Fragment> fragments = null;
  /**
   * Time of the last back press that showed the exit toast; it starts at 0, so the first press
   * always shows the toast.
   */
  private long exitTime;
  private ArrayList<MyTouchListener> touchListeners = new ArrayList<>();
  /**
   * Index of the selected page, written by tab taps, page selection and onEvent, and read when
   * scrolling goes idle.
   */
  private int currentTab;

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Orientation is locked before super.onCreate and before any layout is inflated.
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    // Matched by unregister in onDestroy; while registered, EventBus delivers posted HomeEvent
    // objects to onEvent.
    EventBus.getDefault().register(this);
    init();
  }

  private void init() {
    // The list is built only while it is null, so a repeat call on the same instance keeps the
    // same fragment objects.
    if (fragments == null) {
      fragments = new ArrayList<>();
      fragments.add(new HomeFragment());
      fragments.add(new MasterFragment());
      fragments.add(new FaqFragment());
      fragments.add(new MeFragment());
    }

    vpcontent = (NoScrollViewPager) findViewById(R.id.vpcontent);
    tabindicator = (MainTabIndicator) findViewById(R.id.tabindicator);

    // Clears existing child views before the new adapter is attached.
    vpcontent.removeAllViews();
    vpcontent.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
    vpcontent.setCurrentItem(0);
    vpcontent.setOnPageChangeListener(new PageChangeListener());
    tabindicator.setOnTabSelected(new MainTabIndicator.OnTabSelectedListener() {
      @Override public void onTabSelected(int index) {
        // Passing false jumps straight to the page without the smooth-scroll animation; currentTab
        // is set here as well as in onPageSelected.
        vpcontent.setCurrentItem(index, false);
        currentTab = index;
      }
    });

    // The dialog appears only when VersionManager allows an update; its title, text and link come
    // from the keys SplashActivity stores after a version check.
    if (VersionManager.getInstance().updateEnable()) {
      updateDialog = new UpdateDialog(this);
      updateDialog.setTitle(VersionManager.getInstance().getString("versiontitle"));
      // Two full-width spaces indent the first line of the HTML-rendered description.
      updateDialog.setContent("　　" + Html.fromHtml(VersionManager.getInstance().getString("updateDescs")));
      updateDialog.setOnListener(new UpdateDialog.onClickListener() {
        @Override public void OnPositive() {
          // Opens the stored download link with ACTION_VIEW, leaving the download to whichever app
          // handles that URI.
          Uri apkUri = Uri.parse(VersionManager.getInstance().getString("downUrl"));
          Intent viewIntent = new Intent(Intent.ACTION_VIEW, apkUri);
          MainActivity.this.startActivity(viewIntent);
        }

        @Override public void OnNagtive() {

        }
      });
      // Neither a touch outside the dialog nor the back key cancels it.
      updateDialog.setCanceledOnTouchOutside(false);
      updateDialog.setCancelable(false);
      updateDialog.show();
    }
  }

  @Override protected void onResume() {
    super.onResume();
  }


  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean res;
    // Back-key presses are always consumed here; other keys get the default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      // Two presses within 2000 ms exit: a press at t shows the toast and stores t, a second at
      // t+1500 sees 1500 ≤ 2000 and calls exit, while one at t+2500 only shows the toast again.
      if (System.currentTimeMillis() - exitTime > 2000) {
        toast("再按一次退出程序", "Warning");
        exitTime = System.currentTimeMillis();
      } else {
        MyApplication.getInstance().exit();
      }
      res = true;
    } else {
      res = super.onKeyDown(keyCode, event);
    }
    return res;
  }

  /**
   * Callback for each touch event the activity receives, run before normal view dispatch.
   */
  public interface MyTouchListener {
    void onTouchEvent(MotionEvent ev);
  }

  public void registerMyTouchListener(MainActivity.MyTouchListener listener) {

    // Duplicates are allowed: a listener added twice is called twice per event, and each
    // unregister removes one copy.
    touchListeners.add(listener);
  }

  public void unRegisterMyTouchListener(MainActivity.MyTouchListener listener) {

    touchListeners.remove(listener);
  }

  @Override public boolean dispatchTouchEvent(MotionEvent ev) {
    // Listeners run first and cannot consume the event; the return value still comes from normal
    // dispatch.
    for (MainActivity.MyTouchListener l : touchListeners) {
      l.onTouchEvent(ev);
    }

    return super.dispatchTouchEvent(ev);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Serves pages straight from the fragments list, so page count and order follow that list.
   */
  private class ViewPagerAdapter extends FragmentPagerAdapter {
    public ViewPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override public Fragment getItem(int position) {
      return fragments.get(position);
    }

    @Override public int getCount() {
      return fragments.size();
    }
  }

  private class PageChangeListener implements ViewPager.OnPageChangeListener {
    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      // Passes the page index and fractional scroll offset on to the indicator while the pager
      // moves.
      tabindicator.onTabChanged(position, positionOffset, positionOffsetPixels);
    }

    @Override public void onPageSelected(int position) {
      tabindicator.onTabSelected(position);
      currentTab = position;
    }

    @Override public void onPageScrollStateChanged(int state) {
      switch (state) {
        case ViewPager.SCROLL_STATE_IDLE:
          // When scrolling stops, the indicator is given the index stored by the last selection.
          tabindicator.onTabScrollEnd(currentTab);
          break;
        case ViewPager.SCROLL_STATE_DRAGGING:
          break;
        case ViewPager.SCROLL_STATE_SETTLING:
          break;
      }
    }
  }

  /**
   * Moves the pager with its default animation; when the page changes, onPageSelected updates the
   * indicator and currentTab.
   */
  public void setCurrentVp(int currentPage) {
    vpcontent.setCurrentItem(currentPage);
  }

  /**
   * Called by EventBus for each posted HomeEvent; each known message clicks a tab view, then
   * selects index 1, 3 or 2 on the indicator and in currentTab. Unknown messages are ignored.
   */
  public void onEvent(HomeEvent event) {
    switch (event.getMsg()) {
      case Constants.EVENT_MASTER:
        videotab.performClick();
        tabindicator.onTabSelected(1);
        currentTab = 1;
        break;
      case Constants.EVENT_PERSONAL:
        metab.performClick();
        tabindicator.onTabSelected(3);
        currentTab = 3;
        break;
      case Constants.EVENT_FAQFRAGMENT:
        lecturetab.performClick();
        tabindicator.onTabSelected(2);
        currentTab = 2;
        break;
      default:
        break;
    }
  }

  @Override public void onRequestSucceed(int requestCode, String url, Response response, Object[] objs) {
    switch (requestCode) {
      case RequestCodeConstant.Logout:
        // AccountUtil.loginOut runs before System.exit(0) ends the whole process, so nothing after
        // it executes.
        AccountUtil.getInstance().loginOut();
        System.exit(0);
        break;
    }
  }

  @Override public void onRequestError(int requestCode, String url, int returncode, String message, Object[] objs) {

  }
}
