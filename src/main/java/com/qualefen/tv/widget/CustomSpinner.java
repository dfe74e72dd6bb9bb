/*
 * Drop-down picker: a row shows the current text and an arrow, and tapping the arrow opens a
 * PopupWindow listing the nicknames held in date. Picking a row copies its nickname into the
 * visible text, stores its position as the value returned by getMaster and closes the list. While
 * the list is open, the hosting activity's window is dimmed to half alpha and restored on dismiss.
 * The Context passed in must be an Activity, since the constructor casts it.
 */
package com.qualefen.tv.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualefen.tv.R;
import com.qualefen.tv.entity.FaqMasterLlist;
import com.qualefen.tv.ui.base.InjectView;
import com.qualefen.tv.ui.base.ViewId;
import com.qualefen.tv.utils.SystemHelper;

import java.util.ArrayList;
import java.util.List;

public class CustomSpinner extends LinearLayout implements View.OnClickListener {
    private Activity context;
    @ViewId
    private RelativeLayout llcussp;
    @ViewId
    private TextView tv_show;
    @ViewId
    private ImageView img_row;
    private PopupWindow popupWindow;
    /**
     * Items for the list; setSpDate appends to it, and the adapter and click listener read from it
     * by position.
     */
    private List<FaqMasterLlist> date = new ArrayList<>();
    //专业id位码，默认没有数据
    private int MasterPostion = 0x00100000;

    public CustomSpinner(Context context) {
        this(context, null);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = (Activity) context;
        init();
    }


    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_spinner, null);
        InjectView.inject(this, view);
        addView(view);
        img_row.setOnClickListener(this);
    }


    public void setSpDate(List<FaqMasterLlist> sList) {
        //否者代表有数据了
        if (sList != null) {
            // Appends rather than replaces, so each call adds to earlier items; a null list adds
            // one placeholder entry instead.
            date.addAll(sList);
        } else {
            date.add(new FaqMasterLlist("1000000000", "没有数据"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_row:
                showPopupWindow();
                break;
        }
    }

    private void showPopupWindow() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.widget_spwindow, null);
        // Full width and 200dp tall converted to pixels; focus is turned on just below.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, SystemHelper.dip2px(getContext(), 200.0f), false);
        // A background drawable is set together with outside-touchable so that taps outside the
        // list dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        backgroundAlpha(0.5f);
        ListView splv = (ListView) contentView.findViewById(R.id.lvsp);
        splv.setAdapter(new SpAdapter());
        splv.setOnItemClickListener(new SpItemClickListener());
        // Anchored under the spinner row llcussp; the dismiss listener set afterwards restores
        // full window alpha however the list closes.
        popupWindow.showAsDropDown(llcussp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, not just this view: 0.5 dims everything
        // behind the popup and 1 restores it.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);

    }

    /**
     * 设置spiner的内容
     */
    public void setSpText(String spText) {
        tv_show.setText(spText);
    }

    /**
     * 返回专业ID位码
     */
    public int getMaster() {
        // Holds the index last picked in the list, e.g. 2 after tapping the third row; before any
        // pick it returns the field's initial value.
        return MasterPostion;
    }

    private class SpAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return date.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on each call and filled with the nickname at this position.
            SpHolder holder = null;
            if (holder == null) {
                holder = new SpHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner, null);
                holder.tvsp = (TextView) convertView.findViewById(R.id.tvsp);
                convertView.setTag(holder);
            } else {
                holder = (SpHolder) convertView.getTag();
            }
            holder.tvsp.setText(date.get(position).getNickname());
            return convertView;
        }
    }

    private class SpHolder {
        private TextView tvsp;
    }

    private class SpItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The non-empty guard keeps an empty date from being indexed; closing the window then
            // triggers the alpha restore.
            if (date.size() != 0) {
                tv_show.setText(date.get(position).getNickname());
                MasterPostion = position;
            }
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }


    }
}
