/*
 * Stand-in for the Gensee live-class SDK (com.gensee.view.GSImplQaView): the view a Player shows
 * the room's questions and answers in. The stand-in's rooms have none, so it is a plain View that
 * layouts can hold.
 */
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GSImplQaView extends View {

    public GSImplQaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
