/*
 * A ViewPager subclass used by the banner; it only adds two unset PointF fields and passes both
 * constructors through to ViewPager.
 */
package com.qualefen.tv.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class HorizotalViewPager extends ViewPager {

    PointF downP = new PointF();
    PointF curP = new PointF();
    public HorizotalViewPager(Context context) {
        super(context);
    }

    public HorizotalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
