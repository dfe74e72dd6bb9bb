package com.qualefen.tv;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * sina微博的回调页
 */
public class WBShareActivity extends WBShareCallBackActivity {

}
