package com.qualefen.tv.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qualefen.tv.R;
import com.qualefen.tv.ui.me.MoreSettingActivity;

/**
 * Title bar: the logo on the left, a back item, the title and a settings item on the right.
 * All three items stay hidden until setVisible shows them.
 */
public class HeaderView extends FrameLayout implements View.OnClickListener {
    private View statusbar;
    private View logo;
    private View back;
    private View setting;
    private TextView title;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.widget_header, this, false);
        statusbar = view.findViewById(R.id.header_statusbar);
        logo = view.findViewById(R.id.header_logo);
        back = view.findViewById(R.id.header_back);
        setting = view.findViewById(R.id.header_setting);
        title = (TextView) view.findViewById(R.id.header_title);
        back.setOnClickListener(this);
        setting.setOnClickListener(this);
        addView(view);
    }

    public void setTvtitle(String text) {
        title.setText(text);
    }

    /**
     * @param left  the logo
     * @param back  the back item
     * @param right the settings item
     */
    public void setVisible(int left, int back, int right) {
        logo.setVisibility(left);
        this.back.setVisibility(back);
        setting.setVisibility(right);
    }

    /**
     * From KitKat on, the window gets a translucent status bar and the header a spacer of the
     * status bar's height in this color.
     */
    public void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ((Activity) getContext()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = 0;
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            statusbar.getLayoutParams().height = statusBarHeight;
            statusbar.setBackgroundColor(color);
            statusbar.requestLayout();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                ((Activity) getContext()).onBackPressed();
                break;
            case R.id.header_setting:
                getContext().startActivity(new Intent(getContext(), MoreSettingActivity.class));
                break;
        }
    }
}
