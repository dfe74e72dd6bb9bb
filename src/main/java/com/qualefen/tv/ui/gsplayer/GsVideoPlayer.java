/*
 * Runs a live-video screen inside an Activity: it binds the Activity's GSVideoView and control
 * views, joins a session through the com.gensee Player, and turns touches into control toggling,
 * volume changes and brightness changes. Player callbacks in GsOnPlayListener, and the gesture and
 * fade timers, post messages or Runnables to gsHandler, and gsHandler makes the view changes. The
 * host is expected to call player() before InitParam(), and to forward onConfigurationChanged,
 * onBackPressed, onPause, onResume and releasePlayer. The portrait flag, isShowing and the volume
 * and brightness baselines are shared by the touch code, the click listener and the configuration
 * code.
 */
package com.qualefen.tv.ui.gsplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.entity.InitParam;
import com.gensee.entity.UserInfo;
import com.gensee.player.OnPlayListener;
import com.gensee.player.Player;
import com.gensee.view.GSVideoView;
import com.qualefen.tv.R;
import com.qualefen.tv.ui.maxtvplayer.Query;
import com.qualefen.tv.utils.SPHelper;
import com.qualefen.tv.widget.ExitDialog;
import com.qualefen.tv.widget.KickTipDialog;

/**
 * Holds no view of its own; every view is looked up in the Activity passed to the constructor, so
 * that layout must contain the ids used here.
 */
public class GsVideoPlayer {
    /**
     * Largest STREAM_MUSIC index, read once in the constructor; volume slides scale the drag
     * fraction by it and clamp the result to it.
     */
    private final int vidoeMaxVolume;
    private final GestureDetector gestureDetector;
    private View gsVideoBox;
    private boolean fullScreenOnly;
    /**
     * True only when the UI is in portrait. It is set in the constructor from
     * getScreenOrientation, where reverse portrait counts as false, and afterwards on each
     * configuration change. The back button, the fullscreen button and the orientation listener
     * all branch on it.
     */
    private boolean portrait;
    /**
     * Display width at construction, used to split scroll gestures into a right half for volume
     * and a left half for brightness.
     */
    private int screenWidthPixels;
    private OrientationEventListener orientationEventListener;
    private Activity activity;
    private Query query;
    private Toast toast;
    private final AudioManager audioManager;
    private static final int MESSAGE_SHOW_PROGRESS = 9;
    private static final int MESSAGE_FADE_OUT = 10;
    private static final int MESSAGE_SEEK_NEW_POSITION = 11;
    private static final int MESSAGE_HIDE_CENTER_BOX = 12;
    /**
     * Stream volume at the start of the current vertical drag, or -1 when no drag is in progress;
     * endGesture resets it so the next drag re-reads the device volume.
     */
    private int volume = -1;
    /**
     * Window brightness at the start of the current drag, or -1 between drags; endGesture resets
     * it.
     */
    private float brightness = -1;
    private long newPosition = -1;
    /**
     * Milliseconds the controls stay visible after a single tap, before MESSAGE_FADE_OUT hides
     * them.
     */
    private int defaultTimeout = 3000;
    /**
     * Whether the footer and play controls are currently visible; show and hide test it, so
     * repeated calls do not redo the view changes.
     */
    private boolean isShowing;
    /**
     * Height of the player box as declared in the layout; it is restored when the screen returns
     * to portrait.
     */
    private int initHeight;
    private GSVideoView gsVideoView;
    private Player gsPlayer;
    private InitParam param;
    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds this object, which is the thread that looks up the views. Player callbacks and
     * timers reach the views only through messages to this handler.
     */
    private Handler gsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER.RECONNECTING:
                    showTip(true, "正在重连...", "Warning");
                    break;
                case HANDLER.SUCCESSLEAVE:
                {
                    // Shows a KickTipDialog without calling setTip; confirming it closes the
                    // activity.
                    KickTipDialog kickTipDialog = new KickTipDialog(activity);
                    kickTipDialog.show();
                    kickTipDialog.setOnListener(new KickTipDialog.onClickListener() {
                        @Override
                        public void OnPositive() {
                            kickTipDialog.dismiss();
                            activity.finish();
                        }
                    });
                }

                break;

                case HANDLER.CACHING_END:
                    query.id(R.id.video_loading_tip).gone();
                    break;
                case HANDLER.CACHING:
                    query.id(R.id.video_loading_tip).visible();
                    break;
                // MESSAGE_SHOW_PROGRESS, sent by show, only clears the loading tip here.
                case MESSAGE_SHOW_PROGRESS:
                    query.id(R.id.video_loading_tip).gone();
                    break;
                // Sent by show after its timeout; hide(false) does nothing if the controls are
                // already hidden.
                case MESSAGE_FADE_OUT:
                    hide(false);
                    break;

                // Saves the join parameters under the key InitParam so onResume can rejoin once
                // the Player is gone; nothing is saved when InitParam was never called.
                case HANDLER.SUCCESSJOIN:
                    if (param != null) {
                        SPHelper.getInstance().putObject("InitParam", param);
                    }
                    break;
                // endGesture sends this 500 ms after a gesture ends, so the volume or brightness
                // readout stays on screen briefly after the finger lifts.
                case MESSAGE_HIDE_CENTER_BOX:
                    query.id(R.id.ll_volume_brightness_tip).gone();
                    break;

            }

        }
    };

    /**
     * Expects the Activity's content view to be set already, because it looks up gsvideo_view,
     * gs_video_player and the control ids right away.
     */
    public GsVideoPlayer(Activity context) {
        activity = context;
        query = new Query(activity);
        screenWidthPixels = context.getResources().getDisplayMetrics().widthPixels;
        gsVideoView = (GSVideoView) context.findViewById(R.id.gsvideo_view);
        gsVideoBox = context.findViewById(R.id.gs_video_player);
        // Making the box clickable lets its own touch handling consume ACTION_DOWN when the touch
        // listener returns false, so the rest of the gesture still reaches the listener.
        gsVideoBox.setClickable(true);
        gestureDetector =
                new GestureDetector(context, new PlayerGestureListener());
        // Builds the touch and orientation listeners; orientationEventListener must exist before
        // any configuration change or releasePlayer call, because both use it.
        initListener();
        audioManager =
                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        vidoeMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);


        query.id(R.id.video_img_back).clicked(onClickListener);
        query.id(R.id.video_img_play).clicked(onClickListener);
        query.id(R.id.video_img_fullscreen).clicked(onClickListener);
        if (fullScreenOnly) {
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Only exact portrait counts, so a device held upside down reads as not portrait.
        portrait = getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // Captures the declared height before any fullscreen resize changes it.
        initHeight = context.findViewById(R.id.gs_video_player).getLayoutParams().height;
        // All controls start hidden, and a single tap shows them.
        query.id(R.id.ll_video_footer).gone();
        query.id(R.id.video_img_play).invisible();
        query.id(R.id.video_tv_play).invisible();
        query.id(R.id.video_loading_tip).gone();
        query.id(R.id.ll_volume_brightness_tip).gone();
    }

    /**
     * Handles the gesture detector's callbacks: a double tap toggles fullscreen, a single tap
     * toggles the controls, and a vertical drag changes volume or brightness.
     */
    public class PlayerGestureListener extends
            GestureDetector.SimpleOnGestureListener {
        private boolean firstTouch;
        private boolean volumeControl;
        private boolean toSeek;

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Reuses the fullscreen button's click handling, so the orientation switch lives in
            // one place.
            query.id(R.id.video_img_fullscreen).performClick();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            boolean hasShow = false;
            // While the loading tip shows, a tap is ignored and false is returned, so onTouch
            // treats the release as unhandled and calls endGesture.
            if (!query.id(R.id.video_loading_tip).isShow()) {
                if (isShowing) {
                    hide(false);
                } else {
                    show(defaultTimeout);
                }
                hasShow = true;
            }
            return hasShow;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Marks the next scroll as the first of this gesture, so its direction and side are
            // decided only once.
            firstTouch = true;
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // e1 is the down event, so deltaY is the whole distance dragged since the touch began,
            // and it is positive when the finger moves up.
            float mOldX = e1.getX(), mOldY = e1.getY();
            float y = e2.getY();


            float deltaY = mOldY - y;

            if (firstTouch) {
                // The first scroll step fixes the mode for the whole gesture. A mostly horizontal
                // drag sets seek mode, which changes neither volume nor brightness here. Otherwise
                // the x position where the touch started picks volume on the right half and
                // brightness on the left half.
                toSeek = Math.abs(distanceX) >= Math.abs(distanceY);
                volumeControl = mOldX > screenWidthPixels * 0.5f;
                firstTouch = false;
            }

            if (!toSeek) {
                // The drag as a fraction of the video view height, always measured from where the
                // touch began: a 200 px upward drag on a 600 px view gives about 0.33.
                float percent = deltaY / gsVideoView.getHeight();
                if (volumeControl) {
                    onVolumeSlide(percent);
                } else {
                    onBrightnessSlide(percent);

                }
            }

            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    /**
     * Touch events go to the gesture detector first; endGesture runs only on an ACTION_UP that the
     * detector did not consume.
     */
    private void initListener() {

        gsVideoBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean handled = gestureDetector.onTouchEvent(event);
                if (!handled) {
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            endGesture();
                            break;
                    }
                }
                return handled;
            }
        });
        // Enabled after each configuration change. It waits until the device is physically held
        // the way the UI already shows it: near 0 or 180 degrees for portrait, or 90 to 120 and
        // 240 to 300 degrees for landscape. It then switches the requested orientation back to
        // SCREEN_ORIENTATION_SENSOR and disables itself, releasing an orientation that the buttons
        // had locked.
        orientationEventListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (((orientation >= 0) && (orientation <= 30)) || (orientation >= 330)
                        || ((orientation >= 150) && (orientation <= 210))) {
                    if (portrait) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        orientationEventListener.disable();
                    }
                } else if (((orientation >= 90) && (orientation <= 120))
                        || ((orientation >= 240) && (orientation <= 300))) {
                    if (!portrait) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        orientationEventListener.disable();
                    }
                }
            }
        };

    }

    /**
     * Maps the display rotation to an ActivityInfo orientation constant, first working out the
     * device's natural orientation from the rotation and the current width and height. A phone at
     * ROTATION_90 with width greater than height is natural portrait and yields
     * SCREEN_ORIENTATION_LANDSCAPE. A tablet at ROTATION_0 with width greater than height takes
     * the else branch and also yields landscape.
     */
    private int getScreenOrientation() {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int orientation;
        // if the device's natural orientation is portrait:
        if ((rotation == Surface.ROTATION_0
                || rotation == Surface.ROTATION_180) && height > width ||
                (rotation == Surface.ROTATION_90
                        || rotation == Surface.ROTATION_270) && width > height) {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        }
        // if the device's natural orientation is landscape or if the device
        // is square:
        else {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        }

        return orientation;
    }

    /**
     * Shared by the back, play and fullscreen views.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.video_img_back:
                    // In landscape, back first returns to portrait; only in portrait does it offer
                    // to leave through ExitDialog.
                    if (!portrait) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        ExitDialog exitDialog = new ExitDialog(activity);
                        exitDialog.show();
                        exitDialog.setOnListener(new ExitDialog.onClickListener() {
                            @Override
                            public void OnNagtive() {

                            }

                            @Override
                            public void OnPositive() {
                                activity.finish();
                            }
                        });
                    }
                    break;
                case R.id.video_img_play:
                    doPauseResume(v);
                    break;
                case R.id.video_img_fullscreen:
                    // Requests the opposite orientation; the portrait flag itself changes only
                    // when onConfigurationChanged arrives.
                    if (!portrait) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    // doOnConfigurationChanged sets the icon again once the new configuration
                    // arrives.
                    updateFullScreenButton();
                    break;
            }
        }
    };

    /**
     * 配置改变时候的回调方法
     */
    public void onConfigurationChanged(Configuration newConfig) {
        // Only ORIENTATION_PORTRAIT counts as portrait; any other value, including undefined, is
        // treated as landscape.
        portrait =
                newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        doOnConfigurationChanged(portrait);
    }

    private void doOnConfigurationChanged(final boolean portrait) {
        // Does nothing when fullScreenOnly is set, so the box keeps its size and the orientation
        // listener stays off.
        if (gsVideoView != null && !fullScreenOnly) {
            // The resize is posted to gsHandler, so it runs after this callback returns, on the
            // handler's looper.
            gsHandler.post(new Runnable() {
                @Override
                public void run() {
                    tryFullScreen(!portrait);
                    if (portrait) {
                        // Portrait restores the captured layout height, while landscape stretches
                        // the box to the full display height in pixels.
                        query.id(R.id.gs_video_player).height(initHeight, false);
                    } else {
                        query.id(R.id.gs_video_player).height(activity.getResources().getDisplayMetrics().heightPixels, false);
                    }
                    updateFullScreenButton();
                }
            });
            // Re-armed on every change, so a locked orientation can be released once the device is
            // turned to match.
            orientationEventListener.enable();
        }
    }

    /**
     * When the Activity has a support action bar, hides it for fullscreen and shows it otherwise,
     * then updates the window flags.
     */
    private void tryFullScreen(boolean fullScreen) {
        if (activity instanceof AppCompatActivity) {
            ActionBar supportActionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (supportActionBar != null) {
                if (fullScreen) {
                    supportActionBar.hide();
                } else {
                    supportActionBar.show();
                }
            }
        }
        setFullScreen(fullScreen);
    }

    // 设置全屏
    private void setFullScreen(boolean fullScreen) {
        if (activity != null) {
            // The attributes are changed and then written back with setAttributes, so the window
            // applies the change.
            WindowManager.LayoutParams attrs =
                    activity.getWindow().getAttributes();
            if (fullScreen) {
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                activity.getWindow().setAttributes(attrs);
                // FLAG_LAYOUT_NO_LIMITS lets the layout extend past the screen decorations in
                // fullscreen; it is cleared again on leaving fullscreen.
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } else {
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.getWindow().setAttributes(attrs);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }
    }

    /**
     * Chooses the exit-fullscreen icon for either landscape orientation and the enter-fullscreen
     * icon for every other result.
     */
    private void updateFullScreenButton() {
        int screenOrientation = getScreenOrientation();

        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            query.id(R.id.video_img_fullscreen).image(R.mipmap.ic_fullscreen_exit_white_24dp);
        } else {
            query.id(R.id.video_img_fullscreen).image(R.mipmap.ic_fullscreen_white_24dp);

        }
    }


    /**
     * Posted to gsHandler, so player callbacks can call it without touching the views themselves.
     * Nothing is shown when isShow is false or the text is empty. A type other than Sucess,
     * Failure or Warning leaves the icon without a background.
     */
    private void showTip(final boolean isShow, final String statusText, final String type) {
        gsHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isShow && statusText.length() > 0) {
                    // 加载Toast布局
                    View toastRoot = LayoutInflater.from(activity).inflate(R.layout.widget_toast_layout, null);
                    // An alpha of 100 out of 255 makes the inflated background partly see-through.
                    toastRoot.getBackground().setAlpha(100);
                    TextView tv = (TextView) toastRoot.findViewById(R.id.tv);
                    ImageView iv = (ImageView) toastRoot.findViewById(R.id.iv);
                    if ("Sucess".equals(type)) {
                        iv.setBackgroundResource(R.mipmap.sucess_icon);
                    } else if ("Failure".equals(type)) {
                        iv.setBackgroundResource(R.mipmap.failure_icon);
                    } else if ("Warning".equals(type)) {
                        iv.setBackgroundResource(R.mipmap.warning_icon);
                    }

                    tv.setText(statusText);
                    // A single Toast is reused and given a freshly inflated view each time; its
                    // gravity is set only when it is first created.
                    if (toast == null) {
                        toast = new Toast(activity);
                        toast.setGravity(Gravity.CENTER,
                                0, 0);
                        toast.setView(toastRoot);
                    } else {
                        toast.setView(toastRoot);
                    }
                    toast.show();
                }

            }
        });

    }


    /**
     * Runs when a touch ends without the detector consuming it. Resetting volume and brightness to
     * -1 makes the next drag take a fresh baseline. Any earlier pending MESSAGE_HIDE_CENTER_BOX is
     * removed first, so only one hide is queued, 500 ms after the latest release.
     */
    private void endGesture() {
        volume = -1;
        brightness = -1f;
        if (newPosition >= 0) {
            gsHandler.removeMessages(MESSAGE_SEEK_NEW_POSITION);
            gsHandler.sendEmptyMessage(MESSAGE_SEEK_NEW_POSITION);
        }
        gsHandler.removeMessages(MESSAGE_HIDE_CENTER_BOX);
        gsHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_CENTER_BOX, 500);

    }


    /**
     * force hides the controls even when isShowing is false; onVolumeSlide uses this to clear them
     * while the volume readout shows.
     */
    public void hide(boolean force) {
        if (force || isShowing) {
            gsHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
            query.id(R.id.ll_video_footer).gone();
            query.id(R.id.video_img_play).gone();
            query.id(R.id.video_tv_play).gone();
            isShowing = false;
        }
    }

    /**
     * Restarts the fade timer on every call: with the 3000 ms default, taps at 0 ms and 2000 ms
     * hide the controls at 5000 ms. A timeout of 0 leaves the controls shown until hide is called.
     */
    public void show(int timeout) {
        if (!isShowing) {
            query.id(R.id.ll_video_footer).visible();
            query.id(R.id.video_img_play).visible();
            query.id(R.id.video_tv_play).visible();

            isShowing = true;
        }
        gsHandler.sendEmptyMessage(MESSAGE_SHOW_PROGRESS);

        gsHandler.removeMessages(MESSAGE_FADE_OUT);
        if (timeout != 0) {
            gsHandler.sendMessageDelayed(gsHandler.obtainMessage(MESSAGE_FADE_OUT), timeout);
        }
    }

    /**
     * Sets STREAM_MUSIC to the baseline plus the drag fraction of the maximum, clamped to 0..max.
     * With a maximum of 15, a baseline of 7 and percent 0.2, the offset is 3 and the index is 10,
     * and the readout (int)(10/15*100) shows 66%. The cast truncates toward zero, so a drag worth
     * less than one step leaves the volume unchanged.
     */
    private void onVolumeSlide(float percent) {

        if (volume == -1) {
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (volume < 0) {
                volume = 0;
            }
        }
        hide(true);
        int offSet = (int) (vidoeMaxVolume * percent);
        int index = offSet + volume;
        if (index > vidoeMaxVolume) {
            index = vidoeMaxVolume;
        } else if (index < 0) {
            index = 0;
        }

        // 设置音量
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        double x = index;
        double y = vidoeMaxVolume;
        double d = x / y * 100;
        int showPer = (int) (d);

        String percentText = showPer + "%";
        query.id(R.id.video_img_tip).image(R.mipmap.ic_volume_up_white_36dp);
        query.id(R.id.ll_volume_brightness_tip).visible();
        query.id(R.id.video_tv_tip).text(percentText).visible();
    }

    /**
     * 滑动改变亮度
     *
     * @param percent
     */
    private void onBrightnessSlide(float percent) {
        if (brightness < 0) {
            brightness = activity.getWindow().getAttributes().screenBrightness;
            if (brightness <= 0.00f) {
                brightness = 0.50f;
            } else if (brightness < 0.01f) {
                brightness = 0.01f;
            }

        }
        Log.d(this.getClass().getSimpleName(), "brightness:" + brightness + ",percent:" + percent);
        // 显示
        query.id(R.id.ll_volume_brightness_tip).visible();
        query.id(R.id.video_img_tip).image(R.mipmap.ic_brightness_6_white_36dp);
        WindowManager.LayoutParams lpa = activity.getWindow().getAttributes();
        lpa.screenBrightness = brightness + percent;
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f;
        }
        int showPercent = (int) (lpa.screenBrightness * 100);
        String percentText = showPercent + "%";
        query.id(R.id.video_tv_tip).text(percentText);
        // Written back to the window so the change takes effect; only this window's brightness
        // changes, not the system setting.
        activity.getWindow().setAttributes(lpa);
    }

    //点击back键事件

    public void onBackPressed() {
        // Sends back presses through the back button's click handling, so landscape returns to
        // portrait before the exit dialog is offered.
        query.id(R.id.video_img_back).performClick();
    }


    /**
     * Must run before InitParam, which joins through the Player created here; the loading tip
     * stays visible until caching or progress messages clear it.
     */
    public void player() {
        gsPlayer = new Player();
        gsPlayer.setGSVideoView(gsVideoView);
        query.id(R.id.video_loading_tip).visible();
    }

    /**
     * Returns null until player() or a rejoin in onResume has created the Player.
     */
    public Player getInstence() {
        return gsPlayer;
    }

    /**
     * Keeps param so the SUCCESSJOIN message can save it for later rejoins.
     */
    public void InitParam(InitParam param) {
        this.param = param;
        gsPlayer.join(activity, param, new GsOnPlayListener());
    }

    /**
     * The play view's selected flag holds the current state between calls. A selected view passes
     * false to videoSet and audioSet and becomes unselected; an unselected view passes true and
     * becomes selected. The icon and text are switched each time, and onResume reads the same flag
     * back.
     */
    private void doPauseResume(View v) {
        if (v.isSelected()) {
            gsPlayer.videoSet(false);
            gsPlayer.audioSet(false);
            v.setSelected(false);
            query.id(R.id.video_img_play).image(R.mipmap.player_pause);
            query.id(R.id.video_tv_play).text("暂停");
        } else {
            gsPlayer.videoSet(true);
            gsPlayer.audioSet(true);
            v.setSelected(true);
            query.id(R.id.video_img_play).image(R.mipmap.player_start);
            query.id(R.id.video_tv_play).text("播放");
        }
    }

    /**
     * leave is called before release, and the orientation listener is disabled even when no Player
     * was created.
     */
    public void releasePlayer() {
        if (gsPlayer != null) {
            gsPlayer.leave();
            gsPlayer.release(activity);
        }
        orientationEventListener.disable();
    }

    /**
     * Passes true to both videoSet and audioSet whatever the play button's state; onResume
     * restores the value from the button.
     */
    public void onPause() {
        if (gsPlayer != null) {
            gsPlayer.videoSet(true);
            gsPlayer.audioSet(true);
        }
    }

    public void onResume() {
        if (gsPlayer != null) {
            // A play button left paused keeps the player closed.
            boolean paused = activity.findViewById(R.id.video_img_play).isSelected();
            gsPlayer.videoSet(paused);
            gsPlayer.audioSet(paused);
        } else {
            // With no live Player, the session is rebuilt from the saved parameters (saved when the
            // room opens and after each successful join). If none were saved, the screen cannot
            // play, so the activity is closed.
            if (SPHelper.getInstance().getObject("InitParam", InitParam.class) != null) {
                // Unlike InitParam, this rejoin leaves the param field as it was and does not show
                // the loading tip.
                gsPlayer = new Player();
                gsPlayer.setGSVideoView(gsVideoView);
                gsPlayer.join(activity, SPHelper.getInstance().getObject("InitParam", InitParam.class), new GsOnPlayListener());
            } else {
                activity.finish();
            }
        }
    }


    /**
     * 互动回调监听
     *
     * <p/>
     * 用于监听视频播放过程中相关状态
     *
     * @see OnPlayListener
     */
    private class GsOnPlayListener implements OnPlayListener {
        /**
         * 加入回调
         *
         * @param result 返回值
         */
        @Override
        public void onJoin(int result) {
            // Result 6 sends SUCCESSJOIN and shows no tip. The listed codes show fixed Warning
            // tips, and any other value shows a tip that includes the raw code.
            String tip = null;
            switch (result) {
                case 7:
                    tip = "正在加入";
                    break;
                case 8:
                    tip = "连接失败";
                    break;
                case 10:
                    tip = "连接服务器失败";
                    break;
                case 11:
                    tip = "直播还未开始";
                    break;
                case 12:
                    tip = "人数已满";
                    break;
                case 6:
                    gsHandler.sendEmptyMessage(HANDLER.SUCCESSJOIN);
                    break;
                default:
                    tip = "加入返回错误" + result;
                    break;

            }
            if (tip != null) {
                showTip(true, tip, "Warning");
            }
        }

        /**
         * 离开会议回调
         *
         * @param reason 离开原因
         */
        @Override
        public void onLeave(int reason) {
            // Only reasons 1 to 5 produce a tip; for each one, a KickTipDialog with that text is
            // posted, and confirming it closes the activity. Any other reason shows nothing.
            // Reason 2 also sends SUCCESSLEAVE, whose handler case shows its own KickTipDialog.
            String tip = null;
            switch (reason) {
                case 1:
                    tip = "您已经退出直播间";
                    break;
                case 2:
                    tip = "您已被踢出直播间";
                    gsHandler.sendEmptyMessage(HANDLER.SUCCESSLEAVE);
                    break;
                case 5:
                    tip = "您已退出直播间，请检查网络、直播间等状态";
                    break;
                case 3:
                    tip = "连接超时，您已经退出直播间";
                    break;
                case 4:
                    tip = "直播已经停止";
                    break;
            }
            if (tip != null) {
                final String finalTip = tip;
                gsHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        KickTipDialog kickTipDialog = new KickTipDialog(activity);
                        kickTipDialog.setTip(finalTip);
                        kickTipDialog.show();
                        kickTipDialog.setOnListener(new KickTipDialog.onClickListener() {
                            @Override
                            public void OnPositive() {
                                activity.finish();
                            }
                        });
                    }
                });
            }

        }

        /**
         * 直播结束回调
         */

        @Override
        public void onVideoEnd() {
            activity.finish();
        }

        @Override
        public void onRosterTotal(int total) {

        }

        /**
         * 声音级别回调
         */
        @Override
        public void onAudioLevel(int level) {


        }

        /**
         * 缓冲回调
         */
        @Override
        public void onCaching(boolean start) {
            // Maps the start and end of buffering to CACHING and CACHING_END, which show and hide
            // the loading tip on the handler's thread.
            gsHandler.sendEmptyMessage(start ? HANDLER.CACHING : HANDLER.CACHING_END);
        }

        @Override
        public void onErr(int err) {
            // The default text carries the raw code, and the listed codes replace it with a fixed
            // message; every error, known or not, is shown as a Warning tip.
            String str = "错误：errCode = " + err;
            switch (err) {
                case -107:
                    str = "initparam参数不全";
                    break;
                case -106:
                    str = "service  错误，请确认是webcast还是training";
                    break;

                case -103:
                    str = "站点不可用，请联系客服或相关人员";
                    break;

                case -100:
                    str = "域名domain不正确";
                    break;
                case -101:
                    str = "请求超时，稍后重试";
                    break;
                case -104:
                    str = "网络不可用，请检查网络连接正常后再试";
                    break;
                case -108:
                    str = "第三方认证失败";
                    break;
                case 0:
                    str = "编号不存在";
                    break;

                case 4:
                    str = "口令错误";
                    break;
                case 5:
                    str = "站点登录帐号或登录密码错误";
                    break;
            }
            showTip(true, str, "Warning");

        }

        @Override
        public void onDocSwitch(int docType, String docName) {

        }

        @Override
        public void onPageSize(int pos, int width, int height) {

        }

        @Override
        public void onPublish(boolean isPlaying) {

        }

        @Override
        public void onReconnecting() {
            // RECONNECTING makes the handler show a Warning tip.
            gsHandler.sendEmptyMessage(HANDLER.RECONNECTING);
        }

        @Override
        public void onSubject(String subject) {
        }

        @Override
        public void onUserJoin(UserInfo user) {
            gsHandler.sendMessage(gsHandler.obtainMessage(HANDLER.USERINCREASE, user));
        }

        @Override
        public void onUserLeave(UserInfo user) {
            gsHandler.sendMessage(gsHandler.obtainMessage(HANDLER.USERDECREASE, user));
        }

        @Override
        public void onUserUpdate(UserInfo user) {
            gsHandler.sendMessage(gsHandler.obtainMessage(HANDLER.USERUPDATE, user));
        }

        @Override
        public void onPublicMsg(long sendId, String msg) {

        }


    }

}
