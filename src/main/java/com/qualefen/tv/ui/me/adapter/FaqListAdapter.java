/*
 * Shows the user's own questions in a list, one newly inflated row per entry, with title, time,
 * question text and a reply-state label. The hosting screen supplies the entries with setData and
 * a click callback with onListener. getView reads the entry at each position and wires the row's
 * tvsee view so that a tap is passed to that callback with the row position. Rows are addressed
 * only by position, since getItem and getItemId return no real data.
 */
package com.qualefen.tv.ui.me.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualefen.tv.R;
import com.qualefen.tv.entity.FaqMeListInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 我提问题列表Adapter
 */
public class FaqListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty, so getCount returns 0 until setData is called.
     */
    private List<FaqMeListInfo> faqList = new ArrayList<>();
    private DisplayImageOptions mOptions;
    /**
     * Entry bound by the most recent getView call; the reply-state label is read from it right
     * after it is set.
     */
    private FaqMeListInfo faqMeListInfo;

    public FaqListAdapter(Context context) {
        this.context = context;
        mOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory()
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new FadeInBitmapDisplayer(0))
                .build();
    }

    public void onListener(OnAdpterItemClick on){
        onAdpterItemClick=on;
    }

    /**
     * Keeps the given list itself, not a copy, and does not notify the list view, so the caller
     * calls notifyDataSetChanged after handing over or changing the list.
     */
    public void setData(List<FaqMeListInfo> list){
        faqList=list;
    }

    @Override
    public int getCount() {
        return faqList.size();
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
    public View getView(final int position, View view, ViewGroup parent) {
        FaqViewHolder viewHolder;
        // rows are always inflated anew, never recycled
        if (true) {
            viewHolder = new FaqViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_faqme, null);
            viewHolder.tvtitle = (TextView) view.findViewById(R.id.tvtitle);
            viewHolder.tvsee = (TextView) view.findViewById(R.id.tvsee);
            viewHolder.tvtime = (TextView) view.findViewById(R.id.tvtime);
            viewHolder.tv_tag = (TextView) view.findViewById(R.id.tv_tag);
            viewHolder.tvbody = (TextView) view.findViewById(R.id.tvbody);
            view.setTag(viewHolder);
        } else {
            viewHolder = (FaqViewHolder) view.getTag();
        }
        // A new listener is set on every bind; it stores the position as the clicked view's tag,
        // then passes view and position to the callback registered through onListener.
        viewHolder.tvsee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setTag(position);
                onAdpterItemClick.onAdpterClick(view,position);
            }
        });
        if(faqList.size()!=0){
            faqMeListInfo = faqList.get(position);
            viewHolder.tvtitle.setText(faqMeListInfo.getTitle());
            viewHolder.tvtime.setText(faqMeListInfo.getAddtime());
            viewHolder.tvbody.setText(faqMeListInfo.getQuestion());
        }

        // Server flag "0" shows the not-replied label and "1" the replied label; any other value
        // leaves the label as inflated from the layout.
        if(faqMeListInfo.getIs_answered().equals("0")){
            viewHolder.tv_tag.setText("未回复");
        }else if(faqMeListInfo.getIs_answered().equals("1")){
            viewHolder.tv_tag.setText("已回复");
        }
        return view;
    }

    private OnAdpterItemClick onAdpterItemClick;

    public interface OnAdpterItemClick{
        void onAdpterClick(View view, int position);
    }

    private class FaqViewHolder {
        TextView tvbody;
        TextView tvtitle;
        TextView tvsee;
        TextView tvtime;
        TextView tv_tag;
    }

}
