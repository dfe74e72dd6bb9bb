/*
 * Shows course items with a title, a description, a price in coins and a buy button, on
 * alternating white and yellow backgrounds. setDate copies the given items into the adapter's own
 * list. A listener set through onListener receives buy clicks along with the button's view id and
 * the row position.
 */
package com.qualefen.tv.ui.masterlecture.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualefen.tv.R;
import com.qualefen.tv.entity.OperateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 大师课程ListView的数据适配器
 */
public class OperateAdapter extends BaseAdapter {
    private Context context;
    private OperateInfo operateInfo;
    private View boxBG;   //大师课程列表item背景div
    private AdpterOnItemClick adpterOnItemClick;
    private List<OperateInfo> operateInfoList = new ArrayList<OperateInfo>();

    public OperateAdapter(Context cont) {
        this.context = cont;
    }

    /**
     * 更新数据
     */
    public void setDate(List<OperateInfo> tempList) {
        // Clearing and then copying means later changes to the caller's list do not reach the
        // adapter until setDate runs again; the caller still has to call notifyDataSetChanged.
        operateInfoList.clear();
        operateInfoList.addAll(tempList);
    }

    public void onListener(AdpterOnItemClick listener) {
        // May be set at any time, because each click checks it for null when it happens, so rows
        // drawn earlier still use the current listener.
        this.adpterOnItemClick = listener;
    }

    @Override
    public int getCount() {
        return operateInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        OperateHolder operateHolder = null;
        // a fresh row is inflated every time; recycled views are not reused
        if (true) {
            operateHolder = new OperateHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_operate_list, null);
            operateHolder.tvtitle = (TextView) view.findViewById(R.id.tvtitle);
            operateHolder.tvcontent = (TextView) view.findViewById(R.id.tvcontent);
            operateHolder.tvpice = (TextView) view.findViewById(R.id.tvpice);
            operateHolder.tvbuy = (TextView) view.findViewById(R.id.tvbuy);
            operateHolder.llbox = (LinearLayout) view.findViewById(R.id.llbox);
            view.setTag(operateHolder);
        } else {
            operateHolder = (OperateHolder) view.getTag();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Even positions get white and odd positions yellow, so rows 0, 2 and 4 are white.
            // Below Jelly Bean the call is skipped, because setBackground needs API 16, and the
            // layout's own background stays.
            operateHolder.llbox.setBackground(context.getResources().getDrawable(position % 2 == 0 ? R.color.white : R.color.yellow_bg));
        }
        // No size check is made here, since getCount limits position to the list size; a null
        // entry gets a row with the layout's default text.
        operateInfo = operateInfoList.get(position);
        if (operateInfo != null) {
            operateHolder.tvtitle.setText(" " + operateInfo.getTitle());
            operateHolder.tvcontent.setText(operateInfo.getDes());
            operateHolder.tvpice.setText(operateInfo.getPrice() + "金币");
            // A new listener is attached on each draw, and position is final, so the click reports
            // the row this view was drawn for.
            operateHolder.tvbuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (adpterOnItemClick != null) {
                        // which is the id of the clicked view, here the buy button, so a handler
                        // can tell it apart if other views report through the same callback.
                        int which = view.getId();
                        adpterOnItemClick.onAdpterClick(view, which, position);
                    }
                }
            });  //购买课时
        }
        return view;
    }

    public interface AdpterOnItemClick {
        /**
         * position is the row index into the list last given to setDate.
         */
        void onAdpterClick(View v, int which, int position);
    }

    private static class OperateHolder {
        private TextView tvtitle, tvcontent, tvpice, tvbuy;
        private LinearLayout llbox;
    }
}
