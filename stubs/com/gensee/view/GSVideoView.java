/*
 * Stand-in for the Gensee live-class SDK (com.gensee.view.GSVideoView): the view a Player shows
 * the live video in. The stand-in receives no video, so it is a plain View that layouts can hold.
 */
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GSVideoView extends View {

    public GSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
