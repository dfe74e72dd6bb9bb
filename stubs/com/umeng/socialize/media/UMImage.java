/*
 * Stand-in for the UMeng social SDK (com.umeng.socialize.media.UMImage): the image of a share,
 * given by its address. The stand-in keeps the address and loads nothing.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
