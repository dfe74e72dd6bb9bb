/*
 * Stand-in for the Gensee live-class SDK (com.gensee.player.Player): joins a live room and plays
 * it. The stand-in reaches no live service. join checks the InitParam as the SDK does and answers
 * on the main thread: joined (6), then buffering done, when domain, number and service type are
 * set; otherwise error -107 (parameters incomplete) or -106 (no service type). leave reports
 * leaving normally (1); a released Player reports nothing more. videoSet and audioSet keep whether
 * video and sound are closed.
 */
package com.gensee.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gensee.entity.InitParam;
import com.gensee.view.GSImplQaView;
import com.gensee.view.GSVideoView;

public class Player {
    private static final int JOIN_OK = 6;
    private static final int LEAVE_NORMAL = 1;
    private static final int ERR_SERVICE_TYPE = -106;
    private static final int ERR_PARAM_INCOMPLETE = -107;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnPlayListener listener;
    private GSVideoView videoView;
    private GSImplQaView qaView;
    private boolean joined;
    private boolean videoClosed;
    private boolean audioClosed;

    public Player() {
    }

    public void setGSVideoView(GSVideoView videoView) {
        this.videoView = videoView;
    }

    public void setGSQaView(GSImplQaView qaView) {
        this.qaView = qaView;
    }

    public void join(Context context, InitParam param, OnPlayListener listener) {
        this.listener = listener;
        if (param == null || TextUtils.isEmpty(param.getDomain()) || TextUtils.isEmpty(param.getNumber())) {
            postErr(ERR_PARAM_INCOMPLETE);
        } else if (param.getServiceType() == null) {
            postErr(ERR_SERVICE_TYPE);
        } else {
            joined = true;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OnPlayListener l = Player.this.listener;
                    if (l != null) {
                        l.onJoin(JOIN_OK);
                        l.onCaching(false);
                    }
                }
            });
        }
    }

    /** isClose true closes the video, false opens it again. */
    public void videoSet(boolean isClose) {
        videoClosed = isClose;
    }

    /** isClose true closes the sound, false opens it again. */
    public void audioSet(boolean isClose) {
        audioClosed = isClose;
    }

    public void leave() {
        if (!joined) {
            return;
        }
        joined = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnPlayListener l = listener;
                if (l != null) {
                    l.onLeave(LEAVE_NORMAL);
                }
            }
        });
    }

    public void release(Context context) {
        joined = false;
        listener = null;
        videoView = null;
        qaView = null;
    }

    private void postErr(final int errCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnPlayListener l = listener;
                if (l != null) {
                    l.onErr(errCode);
                }
            }
        });
    }
}
