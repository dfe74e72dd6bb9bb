/*
 * Stand-in for the UMeng analytics SDK (com.umeng.analytics.MobclickAgent). The SDK records page
 * sessions and sends them to its service; the stand-in records and sends nothing, so both calls do
 * nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    /** Does nothing: no session is recorded. */
    public static void onResume(Context context) {
    }

    /** Does nothing: no session is recorded. */
    public static void onPause(Context context) {
    }
}
