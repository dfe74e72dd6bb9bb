/*
 * Stand-in for the UMeng social SDK (com.umeng.socialize.media.WBShareCallBackActivity): the
 * activity the Weibo client returns to after a share. The stand-in shares through no client, so
 * there is no reply to hand on and it closes at once.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
