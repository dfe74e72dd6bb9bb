/*
 * Feeds a related-video list: setDate copies the rows into the adapter's own list, and getView
 * shows each row's title, play count and cover image, reusing recycled row views through the
 * holder kept in each view's tag.
 */
package com.qualefen.tv.ui.commentview.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualefen.tv.R;
import com.qualefen.tv.entity.Vidoinfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class VideoViewAdapter extends BaseAdapter {
    private List<Vidoinfo> wrvList = new ArrayList<Vidoinfo>();
    private Vidoinfo vidoinfo;
    private Context context;
    private DisplayImageOptions mOptions;

    public VideoViewAdapter(Context context) {
        this.context = context;
        // Cover images fade in over 300 ms and are cached in memory and on disc.
        mOptions=new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory()
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new FadeInBitmapDisplayer(300)).build();
    }

    /**
     * Copies the given rows into the adapter's own list, so the caller may pass the same list
     * again after changing it.
     */
    public void setDate(List<Vidoinfo> list) {
        wrvList.clear();
        wrvList.addAll(list);
    }

    @Override
    public int getCount() {
        // One row per video, with no header row, so an empty list gives no rows.
        return wrvList.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no item objects or ids; getView works from the position alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoVideoHolder videoVideoHolder = null;
        // A view is inflated only when there is none to recycle; otherwise its tag already holds
        // the holder with the looked-up views.
        if (convertView == null) {
            videoVideoHolder = new VideoVideoHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_relatedvideo_list, null);
            videoVideoHolder.imgvs = (ImageView) convertView.findViewById(R.id.imgvs);
            videoVideoHolder.tvvvtitile = (TextView) convertView.findViewById(R.id.tvvvtitile);
            videoVideoHolder.tvplaytime = (TextView) convertView.findViewById(R.id.tvplaytime);
            convertView.setTag(videoVideoHolder);
        } else {
            videoVideoHolder = (VideoVideoHolder) convertView.getTag();
        }


        // All three views are set on every bind, so a recycled row shows none of its previous
        // video's data.
        if (wrvList.size() != 0) {
            vidoinfo = wrvList.get(position);
            videoVideoHolder.tvvvtitile.setText(vidoinfo.getTitle());
            // The hits value is followed by a fixed play-count label.
            videoVideoHolder.tvplaytime.setText(vidoinfo.getHits() + "次播放");
            // The cover URL is a fixed host prefix plus the video's cover path;
            // resetViewBeforeLoading clears the recycled image before loading.
            ImageLoader.getInstance().displayImage("http://www.media.example" + vidoinfo.getVideo_cover(), videoVideoHolder.imgvs, mOptions);
        }
        return convertView;
    }

    /**
     * Static holder, so it keeps no reference to the adapter.
     */
    static class VideoVideoHolder {
        private ImageView imgvs;
        private TextView tvvvtitile;
        private TextView tvplaytime;
    }

}
