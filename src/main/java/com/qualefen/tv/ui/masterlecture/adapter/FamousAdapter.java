/*
 * Binds a list of FamousInfo entries to rows showing name, time, subject, HTML description and a
 * head image loaded through Universal Image Loader. The caller hands its list in with setData and
 * must call notifyDataSetChanged itself. getView then reads that list by position each time it
 * draws a row.
 */
package com.qualefen.tv.ui.masterlecture.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualefen.tv.R;
import com.qualefen.tv.entity.FamousInfo;
import com.qualefen.tv.utils.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 大师最晒图界面ListView的数据适配器
 */
public class FamousAdapter extends BaseAdapter {
    private Context context;
    /**
     * Scratch field that getView points at the entry for the current position; it carries nothing
     * from one call to the next.
     */
    private FamousInfo famousInfo;
    private DisplayImageOptions mOptions;
    private List<FamousInfo> famousList = new ArrayList<FamousInfo>();

    public FamousAdapter(Context context) {
        this.context = context;
        // One set of image options is shared by every row. The view is reset before loading so an
        // earlier image does not linger, images are cached in memory and on disk and subsampled on
        // decode, and a 0 ms fade shows them at once.
        mOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory()
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new FadeInBitmapDisplayer(0))
                .build();
    }

    /**
     * 更新数据
     */
    public void setData(List<FamousInfo> famousInfoList) {
        // Stores the caller's list itself, not a copy, so later changes the caller makes show up
        // on the next redraw; a null list makes getCount throw.
        famousList = famousInfoList;
    }

    @Override
    public int getCount() {
        // Row count follows the list given to setData, so an empty list yields no rows.
        return famousList.size();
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        MasterCommentHolder masterCommentHolder = null;
        // a fresh row is inflated every time; recycled views are not reused
        if (true) {
            masterCommentHolder = new MasterCommentHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_home_market, null);
            masterCommentHolder.img_head = (ImageView) view.findViewById(R.id.img_head);
            masterCommentHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            masterCommentHolder.tv_martime = (TextView) view.findViewById(R.id.tv_martime);
            masterCommentHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            masterCommentHolder.tv_des = (TextView) view.findViewById(R.id.tv_des);
            view.setTag(masterCommentHolder);
        } else {
            masterCommentHolder = (MasterCommentHolder) view.getTag();
        }
        // When the list is non-empty, i always lies in 0..size-1, because getCount bounds the
        // positions the list view asks for.
        if (famousList.size() != 0) {
            famousInfo = famousList.get(i);
            // Each text is set only when StringHelper.isNull rejects it, so an empty value leaves
            // the freshly inflated layout's default text.
            if (!StringHelper.isNull(famousInfo.getRealname())) {
                masterCommentHolder.tv_name.setText(famousInfo.getRealname());
            }
            if (!StringHelper.isNull(famousInfo.getInput_time())) {
                masterCommentHolder.tv_martime.setText(famousInfo.getInput_time());
            }
            if (!StringHelper.isNull(famousInfo.getSubject())) {
                masterCommentHolder.tv_title.setText(famousInfo.getSubject());
            }
            if (!StringHelper.isNull(famousInfo.getDes())) {
                masterCommentHolder.tv_des.setText(Html.fromHtml(famousInfo.getDes()));
            }
            // The icon is a server path appended to a fixed host; unlike the texts, it is loaded
            // even when the path is empty.
            ImageLoader.getInstance().displayImage(
                    "http://www.appserver.example" + famousInfo.getIcon(),
                    masterCommentHolder.img_head, mOptions);
        }
        return view;
    }

    static class MasterCommentHolder {
        private ImageView img_head;
        private TextView tv_name;
        private TextView tv_martime;
        private TextView tv_title;
        private TextView tv_des;
    }
}
