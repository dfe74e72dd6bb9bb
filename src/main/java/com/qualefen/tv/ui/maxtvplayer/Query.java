package com.qualefen.tv.ui.maxtvplayer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Fluent helper over the views of an activity: id(...) selects a view, the other calls act on it
 * and do nothing when it is missing.
 */
public class Query {
    private final Activity activity;
    private View view;

    public Query(Activity activity) {
        this.activity = activity;
    }

    public Query id(int id) {
        view = activity.findViewById(id);
        return this;
    }

    public Query image(int resId) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
        return this;
    }

    public Query visible() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public Query gone() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        return this;
    }

    public Query invisible() {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
        return this;
    }

    public Query clicked(View.OnClickListener handler) {
        if (view != null) {
            view.setOnClickListener(handler);
        }
        return this;
    }

    public Query text(CharSequence text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    /**
     * Sets the layout height, in px, or in dp when dip is true.
     */
    public Query height(int height, boolean dip) {
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (dip && height > 0) {
                height = (int) (height * activity.getResources().getDisplayMetrics().density + 0.5f);
            }
            lp.height = height;
            view.setLayoutParams(lp);
        }
        return this;
    }

    public boolean isShow() {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * Clicks the view, as a tap would.
     */
    public Query performClick() {
        if (view != null) {
            view.performClick();
        }
        return this;
    }
}
