/*
 * Binds related videos to RecyclerView cards that show a title and a cover image. The cover is
 * fetched from a fixed host plus the video's cover path. The caller's list is kept by reference
 * and read both for the item count and for each bind, so any addition must be followed by a change
 * notification. Item taps are forwarded, with the holder's current layout position, to the
 * listener set through setOnItemClickLitener.
 */
package com.qualefen.tv.ui.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualefen.tv.R;
import com.qualefen.tv.entity.Vidoinfo;
import com.qualefen.tv.utils.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class HomeVideoAdapter extends RecyclerView.Adapter<HomeVideoAdapter.ViewHolder> {
	private Context context;
	/**
	 * The constructor overwrites this with the caller's list.
	 */
	private List<Vidoinfo> videoList = new ArrayList<Vidoinfo>();
	/**
	 * Holds the video currently being bound.
	 */
	private Vidoinfo vidoinfo;
	private DisplayImageOptions mOptions;

	public HomeVideoAdapter(Context context, List<Vidoinfo> wvideoList) {
		this.context = context;
		this.videoList = wvideoList;
		mOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true).cacheInMemory()
				.cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_relatedvideo_hlist, parent, false);
		ViewHolder viewHolder=new ViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {

		// A null entry at this position is skipped, which leaves the recycled card's previous
		// title and image in place.
		vidoinfo = videoList.get(position);
		if (vidoinfo != null) {
			if (!StringHelper.isNull(vidoinfo.getTitle())) {
				// The title is only set when present; otherwise the old text on a recycled card
				// remains.
				holder.tvmrvtitle.setText(vidoinfo.getTitle());
			}
			// The image options reset the view before loading, so a recycled card shows no stale
			// cover while the new one loads.
			ImageLoader.getInstance().displayImage("http://www.video-portal.example"+vidoinfo.getVideo_cover(), holder.imgrvideoshow, mOptions);
		}   
		//监听点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is taken from the holder when the click happens, so it reflects the
                // card's current place in the adapter.
                int pos = holder.getLayoutPosition();
                mOnItemClickListener.onItemClick(holder.itemView,pos);
            }
        });

	}

	@Override
	public int getItemCount() {
		return videoList.size();
	}


	class ViewHolder extends RecyclerView.ViewHolder{
		ImageView imgrvideoshow;
		TextView tvmrvtitle;
		
		public ViewHolder(View itemView) {
			super(itemView);
			imgrvideoshow=(ImageView) itemView.findViewById(R.id.imgrvideoshow);
			tvmrvtitle = (TextView) itemView.findViewById(R.id.tvmrvtitle);
			 
		}
		
	}
	
	 /**
     * item点击回调函数
     */
    private OnItemClickListener mOnItemClickListener;
    public  interface OnItemClickListener{
        void onItemClick(View view,int position);
    }
    /**
     * Register the listener before items can be tapped, because the click handler calls it
     * directly.
     */
    public void setOnItemClickLitener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener=mOnItemClickListener;
    }
}
