/*
 * A ListView that reports to PullToRefreshLayout when it shows its first item from the top edge,
 * or its last item within its bottom edge.
 */
package com.qualefen.tv.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PullableListView extends ListView implements Pullable {

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullDown() {
        // An empty list counts as both top and end, so it can be pulled either way.
        if (getCount() == 0) {
            return true;
        }
        View first = getChildAt(0);
        // The first child is the first visible item, and a top at or below 0 means it is not
        // scrolled partly out.
        return getFirstVisiblePosition() == 0 && first != null && first.getTop() >= 0;
    }

    @Override
    public boolean canPullUp() {
        if (getCount() == 0) {
            return true;
        }
        // The last visible item's index among the children is its position minus the first visible
        // position.
        View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
        return getLastVisiblePosition() == getCount() - 1 && last != null
                && last.getBottom() <= getMeasuredHeight();
    }
}
