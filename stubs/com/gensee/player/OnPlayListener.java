/*
 * Stand-in for the Gensee live-class SDK (com.gensee.player.OnPlayListener): what a Player reports
 * about its live room.
 */
package com.gensee.player;

import com.gensee.entity.UserInfo;

public interface OnPlayListener {
    void onJoin(int result);

    void onLeave(int reason);

    void onVideoEnd();

    void onRosterTotal(int total);

    void onAudioLevel(int level);

    void onCaching(boolean isCaching);

    void onErr(int errCode);

    void onDocSwitch(int docType, String docName);

    void onPageSize(int pos, int width, int height);

    void onPublish(boolean isPlaying);

    void onReconnecting();

    void onSubject(String subject);

    void onUserJoin(UserInfo user);

    void onUserLeave(UserInfo user);

    void onUserUpdate(UserInfo user);

    void onPublicMsg(long userId, String msg);
}
