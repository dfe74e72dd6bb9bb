/*
 * Plays a URL in the VideoView of the host layout and drives its control bar. The constructor
 * wires one shared click listener plus the prepared, info, error and completion listeners, and
 * hides the controls. The host must pass its own onPause, onResume, onDestroy,
 * onConfigurationChanged and onBackPressed calls through to here. playing records whether the user
 * wants playback, position stores the spot to resume from, and a Handler message hides the
 * controls when their timeout ends. Rotation is only requested in the click handler; the resizing
 * happens in onConfigurationChanged.
 */
package com.qualefen.tv.ui.maxtvplayer;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.VideoView;

import com.qualefen.tv.R;
import com.qualefen.tv.utils.ToastUtil;

/**
 * Plays a video URL in its host screen, whose layout includes widget_video_player. A tap on the
 * video shows the controls for 3 s; landscape is full screen.
 */
public class VideoPlayer {
    /**
     * The only message sent to the handler; receiving it hides the controls.
     */
    private static final int MESSAGE_FADE_OUT = 1;
    private final Activity activity;
    private final Query query;
    private final VideoView videoView;
    /**
     * The height of the player box read from its layout when the player is built, and written back
     * when the screen returns to portrait.
     */
    private final int initHeight;
    /**
     * In milliseconds; a tap shows the controls for 3000 ms before the fade-out message hides
     * them.
     */
    private int defaultTimeout = 3000;
    /**
     * Tracks whether the controls are showing; show() sets it, hide() clears it, and a tap on the
     * box toggles between the two.
     */
    private boolean isShowing;
    /** the user wants the video to play (not paused by the play button) */
    private boolean playing;
    /**
     * The playback position in milliseconds, saved by onPause and used by onResume to seek back.
     */
    private int position;

    /**
     * Created without a Looper argument, so it uses the looper of the thread that builds the
     * player, which must be the main thread so that hide() touches views there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_FADE_OUT) {
                hide();
            }
        }
    };

    public VideoPlayer(Activity activity) {
        this.activity = activity;
        query = new Query(activity);
        videoView = (VideoView) activity.findViewById(R.id.video_view);
        // Layout params may hold a constant such as WRAP_CONTENT (-2); height(initHeight, false)
        // writes it back unchanged, so the box returns to its layout-driven size.
        initHeight = activity.findViewById(R.id.video_player_box).getLayoutParams().height;
        // onClickListener is a field initializer, and those run before the constructor body, so it
        // is already set here even though it is declared further down.
        query.id(R.id.video_player_box).clicked(onClickListener);
        query.id(R.id.video_back).clicked(onClickListener);
        query.id(R.id.video_img_play).clicked(onClickListener);
        query.id(R.id.video_img_fullscreen).clicked(onClickListener);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                query.id(R.id.video_loading_tip).gone();
                updatePausePlay();
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Shows the loading tip while the player is buffering and hides it again when
                // buffering ends.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    query.id(R.id.video_loading_tip).visible();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    query.id(R.id.video_loading_tip).gone();
                }
                // Returning false marks the info as not consumed here.
                return false;
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                query.id(R.id.video_loading_tip).gone();
                ToastUtil.getInstence().toast(activity, "视频播放失败", "Failure");
                // Returning true marks the error as handled, so VideoView shows no dialog of its
                // own and does not call the completion listener.
                return true;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Clearing playing stops onResume from restarting the finished video; show(0)
                // keeps the controls on screen with no timeout so the user can replay.
                playing = false;
                updatePausePlay();
                show(0);
            }
        });
        // The control bar, play button, play label and loading tip all start hidden until play()
        // or a tap shows them.
        query.id(R.id.ll_video_footer).gone();
        query.id(R.id.video_img_play).gone();
        query.id(R.id.video_tv_play).gone();
        query.id(R.id.video_loading_tip).gone();
        updateFullScreenButton();
    }

    /**
     * Plays the URL from its start; called again with another URL it switches to that one.
     */
    public void play(String url) {
        playing = true;
        // Resets the saved position so that an earlier onPause cannot make the new URL resume
        // partway through.
        position = 0;
        query.id(R.id.video_loading_tip).visible();
        videoView.setVideoURI(Uri.parse(url));
        // VideoView holds a start requested before the stream is prepared and begins playback once
        // it is ready.
        videoView.start();
        updatePausePlay();
    }

    public void onPause() {
        // Reads the position before pausing; onResume seeks back to it only if playing is still
        // true.
        position = videoView.getCurrentPosition();
        videoView.pause();
    }

    public void onResume() {
        if (playing) {
            videoView.seekTo(position);
            videoView.start();
        }
    }

    public void onDestroy() {
        // Removes any pending fade-out so that hide() cannot run after the views are torn down.
        handler.removeCallbacksAndMessages(null);
        videoView.stopPlayback();
    }

    /**
     * Landscape: full screen, the video as high as the display; portrait: its first height.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        // Any orientation other than portrait, including undefined, takes the landscape branch.
        boolean portrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        if (portrait) {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            query.id(R.id.video_player_box).height(initHeight, false);
        } else {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            // Stretches the box to the full display height and sets FLAG_FULLSCREEN, so the video
            // fills the screen in landscape.
            query.id(R.id.video_player_box).height(activity.getResources().getDisplayMetrics().heightPixels, false);
        }
        activity.getWindow().setAttributes(attrs);
        updateFullScreenButton();
    }

    /**
     * Landscape: back to portrait; portrait: the screen closes.
     */
    public void onBackPressed() {
        // Sends back through the video_back click so the back button and the on-screen back button
        // share one code path; nothing happens if that view is missing.
        query.id(R.id.video_back).performClick();
    }

    private boolean isLandscape() {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.video_player_box:
                    if (isShowing) {
                        hide();
                    } else {
                        show(defaultTimeout);
                    }
                    break;
                case R.id.video_back:
                    if (isLandscape()) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        activity.finish();
                    }
                    break;
                case R.id.video_img_play:
                    // Decides from the real VideoView state instead of the playing flag, then
                    // updates the flag to match what the user asked for.
                    if (videoView.isPlaying()) {
                        playing = false;
                        videoView.pause();
                    } else {
                        playing = true;
                        videoView.start();
                    }
                    updatePausePlay();
                    // Restarts the 3000 ms timer, so the controls stay up for a full timeout after
                    // each play or pause tap.
                    show(defaultTimeout);
                    break;
                case R.id.video_img_fullscreen:
                    // Only asks for the new orientation; the resulting onConfigurationChanged
                    // resizes the box and changes the icon.
                    activity.setRequestedOrientation(isLandscape()
                            ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
            }
        }
    };

    /**
     * Shows the controls; they hide after timeout ms, or stay when it is 0.
     */
    private void show(int timeout) {
        query.id(R.id.ll_video_footer).visible();
        query.id(R.id.video_img_play).visible();
        query.id(R.id.video_tv_play).visible();
        isShowing = true;
        // Cancels any earlier timer first; for example, after a tap at 0 ms and another at 2000
        // ms, the controls hide at 5000 ms and not at 3000 ms.
        handler.removeMessages(MESSAGE_FADE_OUT);
        if (timeout != 0) {
            handler.sendEmptyMessageDelayed(MESSAGE_FADE_OUT, timeout);
        }
    }

    private void hide() {
        handler.removeMessages(MESSAGE_FADE_OUT);
        query.id(R.id.ll_video_footer).gone();
        query.id(R.id.video_img_play).gone();
        query.id(R.id.video_tv_play).gone();
        isShowing = false;
    }

    private void updatePausePlay() {
        // While playing, the button shows the pause icon and label, meaning a tap will pause;
        // otherwise it shows start.
        query.id(R.id.video_img_play).image(playing ? R.mipmap.player_pause : R.mipmap.player_start);
        query.id(R.id.video_tv_play).text(playing ? "暂停" : "播放");
    }

    private void updateFullScreenButton() {
        // Shows the exit-fullscreen icon in landscape and the enter-fullscreen icon in portrait,
        // based on the current configuration.
        query.id(R.id.video_img_fullscreen).image(isLandscape()
                ? R.mipmap.ic_fullscreen_exit_white_24dp : R.mipmap.ic_fullscreen_white_24dp);
    }
}
