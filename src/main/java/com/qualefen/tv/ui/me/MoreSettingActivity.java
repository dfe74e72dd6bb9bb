/*
 * Shows the settings screen, where the user can see and clear the app cache, flip the
 * IsAcceptJPush preference and open the feedback screen. The cache size label is only written
 * inside meHandler, in response to messages with what equal to Constants.UpdateCachesize. Such a
 * message is sent at once on every resume and 100 ms after a cache clear. A JPushSwitchReceive for
 * the Constants.ISACCEPTJPUSH_MSG action is registered in onResume and unregistered in onPause, so
 * this activity's receiver only gets the switch broadcast while the screen is in the foreground.
 */
package com.qualefen.tv.ui.me;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualefen.tv.R;
import com.qualefen.tv.model.Constants;
import com.qualefen.tv.receiver.JPushSwitchReceive;
import com.qualefen.tv.ui.base.BaseActivity;
import com.qualefen.tv.ui.base.ViewId;
import com.qualefen.tv.utils.DataCleanManager;
import com.qualefen.tv.utils.SPHelper;
import com.qualefen.tv.volley.entity.Response;
import com.qualefen.tv.widget.CleanCacheDialog;
import com.qualefen.tv.widget.HeaderView;
import com.qualefen.tv.widget.SwitchButton;

public class MoreSettingActivity extends BaseActivity {
    @ViewId
    private RelativeLayout rlclean;
    @ViewId
    private RelativeLayout rlhelp;
    @ViewId
    private HeaderView hv_moresetting;
    @ViewId
    private TextView tvcachesize;
    @ViewId
    private SwitchButton switch_jpush;
    private Message message;
   /**
    * A new instance replaces this one on each onResume, and onPause unregisters whatever is stored
    * here, so onPause depends on onResume having run first.
    */
   private JPushSwitchReceive jPushSwitchReceive;

    /**
     * Queues an empty message with the given what on meHandler. A delay of 0 sends it at once; any
     * other delay posts it that many milliseconds later.
     */
    private void sendMsg(int what, long delayMillis) {
        message = meHandler.obtainMessage();
        message.what = what;
        if (delayMillis == 0L) {
            meHandler.sendEmptyMessage(what);
        } else {
            meHandler.removeMessages(0);
            meHandler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }

    /**
     * Built with the no-argument Handler constructor during activity construction, so it runs on
     * the main thread's looper and handleMessage may touch tvcachesize directly.
     */
    private Handler meHandler = new Handler() {
        @Override
        public void handleMessage(Message mes) {
            switch (mes.what) {
                //更新
                case Constants.UpdateCachesize:
                    try {
                        // Any exception while computing the size only prints a stack trace, and
                        // the label keeps its previous text.
                        tvcachesize.setText(DataCleanManager.getTotalCacheSize(MoreSettingActivity.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moresetting);
        initUI();
        initListener();

    }

    private void initUI() {
        hv_moresetting.setStatusBarColor(getResources().getColor(R.color.max_blue));
        hv_moresetting.setTvtitle("设置");
        hv_moresetting.setVisible(View.GONE, View.VISIBLE, View.GONE);
    }

    private void initListener() {
        switch_jpush.setOnClickListener(new SwitchButton.OnClickListener() {
            @Override
            public void OnClick() {
                // Toggles by reading the stored flag and writing its negation. The broadcast that
                // follows carries no extras, so the new state exists only in SPHelper.
                SPHelper.getInstance().commitBoolean("IsAcceptJPush", !SPHelper.getInstance().getBoolean("IsAcceptJPush"));
                Intent intent = new Intent(Constants.ISACCEPTJPUSH_MSG);
                sendBroadcast(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resyncs the switch with the stored preference each time the screen comes back, rather
        // than relying on the view's own state.
        switch_jpush.setState(SPHelper.getInstance().getBoolean("IsAcceptJPush"));
        // The size is recomputed on every resume, so returning from another screen shows a fresh
        // figure.
        sendMsg(Constants.UpdateCachesize, 0L);
        // Paired with unregisterReceiver in onPause, so each resume/pause cycle registers once and
        // releases once.
        registerReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(jPushSwitchReceive);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlclean:
                // A new confirmation dialog is built for every tap on the clean row.
                CleanCacheDialog cleanCacheDialog = new CleanCacheDialog(this);
                cleanCacheDialog.show();
                cleanCacheDialog.setOnListener(new CleanCacheDialog.onClickListener() {
                    @Override
                    public void OnPositive() {
                        try {

                            // The size is compared as text: only the exact string "0B" counts as
                            // nothing to clear, and any other result triggers clearAllCache.
                            if (DataCleanManager.getTotalCacheSize(MoreSettingActivity.this).contentEquals("0B")) {
                                toast("没有更多缓存", "Warning");
                            } else {
                                DataCleanManager.clearAllCache(MoreSettingActivity.this);
                                // Refreshes the label through the handler 100 ms after clearing,
                                // so it shows the size re-read after clearAllCache has returned.
                                sendMsg(Constants.UpdateCachesize, 100L);
                                toast("清除缓存成功", "Sucess");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void OnNagtive() {

                    }
                });
                break;
            case R.id.rlhelp:
                // The help row opens FeedbackActivity.
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
        }
    }

    /**
     * This screen's code issues no requests, so neither request callback has anything to handle.
     */
    @Override
    public void onRequestSucceed(int what, String url, Response response, Object[] returnAttach) {

    }

    @Override
    public void onRequestError(int what, String url, int status, String error, Object[] returnAttach) {

    }


    /**
     * 开启JPush广播接收者
     */
    private void registerReceiver() {
        // Each call builds a new receiver and overwrites jPushSwitchReceive, which is the one
        // onPause later unregisters.
        IntentFilter intentFilter = new IntentFilter(Constants.ISACCEPTJPUSH_MSG);
        jPushSwitchReceive = new JPushSwitchReceive();
        this.registerReceiver(jPushSwitchReceive, intentFilter);
    }

}
