/*
 * Feeds a ListView with rows built from a list of FortuneInfo items, each showing a title, time
 * range, description, remote picture and status icon. setData replaces the list wholesale and
 * getCount reads its size. getView inflates a row, finds its child views into a CaiFuHolder, then
 * copies the item at the given position into them. Pictures load asynchronously through the shared
 * Universal Image Loader instance, using one set of display options built in the constructor.
 */
package com.qualefen.tv.ui.home.caifujisong.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualefen.tv.R;
import com.qualefen.tv.entity.FortuneInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class FortuneDeliverAdapter extends BaseAdapter{
    private Context context;
    /**
     * Starts as an empty list, so getCount returns 0 before setData is called. setData then points
     * this field at the caller's list itself.
     */
    private List<FortuneInfo> mFortuneInfoList = new ArrayList<FortuneInfo>();
    /**
     * Holds the item most recently bound in getView; each call overwrites it, so it means nothing
     * between calls.
     */
    private FortuneInfo fortuneInfo;
    private DisplayImageOptions mOptions;

    public FortuneDeliverAdapter(Context context) {
        this.context = context;
        // Built once and reused for every row. The view is cleared before each load, and images
        // are cached in memory and on disk. They are decoded with power-of-two downsampling in
        // full ARGB_8888 colour and shown through a 0 ms fade, so they appear with no visible
        // fade.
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
     * No change notification is sent here, so a caller must call notifyDataSetChanged for an
     * attached list to redraw with the new items.
     */
    public void setData(List<FortuneInfo> mFortuneInfoList) {
        this.mFortuneInfoList = mFortuneInfoList;
    }

    @Override
    public int getCount() {
        return mFortuneInfoList.size();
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

        CaiFuHolder caiFuHolder = null;
        // A fresh item view is inflated on every call
        if (caiFuHolder == null) {
            caiFuHolder = new CaiFuHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_caifu_list, null);
            caiFuHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            caiFuHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            caiFuHolder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
            caiFuHolder.imgcaifu = (ImageView) convertView.findViewById(R.id.imgcaifu);
            caiFuHolder.img_status = (ImageView) convertView.findViewById(R.id.img_status);
            convertView.setTag(caiFuHolder);
        } else {
            caiFuHolder = (CaiFuHolder) convertView.getTag();
        }

        // Guards the get call below; with an empty list the freshly inflated row is returned with
        // the layout's own contents.
        if(mFortuneInfoList.size() != 0){
            fortuneInfo = mFortuneInfoList.get(position);


                // Each text or image field is set only when it is non-null and non-empty;
                // otherwise that view keeps what the layout gives it.
                if (fortuneInfo.getC_title() != null && !fortuneInfo.getC_title().equals("")) {
                    caiFuHolder.tv_title.setText(fortuneInfo.getC_title());
                }

                // Items whose type is "2" never get a time range. For other items the start and
                // end are joined by a spaced dash, e.g. 09:30 and 11:00 give "09:30 - 11:00".
                if (!fortuneInfo.getC_type().equals("2")) {
                    if (fortuneInfo.getC_start_time() != null && !fortuneInfo.getC_start_time().equals("")) {
                        caiFuHolder.tv_time.setText(fortuneInfo.getC_start_time()+" - "+fortuneInfo.getC_end_time());
                    }
                }

                if (fortuneInfo.getC_description() != null && !fortuneInfo.getC_description().equals("")) {
                    caiFuHolder.tv_des.setText(fortuneInfo.getC_description());
                }

                if (fortuneInfo.getC_pic() != null && !fortuneInfo.getC_pic().equals("")) {
                    ImageLoader.getInstance().displayImage("http://www.media.example" + fortuneInfo.getC_pic(), caiFuHolder.imgcaifu,mOptions);
                }

                // Any non-null status, whatever its value, selects the enabled icon; only null
                // selects the disabled one.
                caiFuHolder.img_status.setImageResource(fortuneInfo.getStatus() != null?R.mipmap.live_status_enable:R.mipmap.live_status_unable);

        }

        return convertView;
    }

    /**
     * Holds the five child views of one row so they are looked up once per inflation and kept as
     * the row's tag.
     */
    static class CaiFuHolder {
        private TextView tv_title, tv_time, tv_des;
        private ImageView imgcaifu,img_status;
    }
}
