/*
 * Binds online courses to RecyclerView cards that show a cover image, the title and a live-status
 * icon. The cover is loaded asynchronously from a fixed host plus each course's cover path. The
 * list and the image options are both set once in the constructor, and onBindViewHolder reads the
 * entry at the bound position. Taps are reported through a listener that callers register with
 * setOnItemClickLitener.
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
import com.qualefen.tv.entity.OnlineCourse;
import com.qualefen.tv.utils.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 *主页课程列表适配器
 */
public class HomeCourseAdapter extends RecyclerView.Adapter<HomeCourseAdapter.ViewHolder>{
	private Context context;
	/**
	 * The constructor replaces this with the caller's list. getItemCount and binding both read
	 * that list, so it must not shrink unless the adapter is notified.
	 */
	private List<OnlineCourse> courseList=new ArrayList<OnlineCourse>();
	/**
	 * Holds the course being bound; it is only used inside onBindViewHolder.
	 */
	private OnlineCourse onlineCourse;
	private DisplayImageOptions mOptions;
	public HomeCourseAdapter(Context context,List<OnlineCourse> courseList){
		this.context=context;
		this.courseList=courseList;
		// These options are shared by every cover load: they clear the view before loading, cache
		// in memory and on disk, downsample by integer factors and fade in over 300 ms.
		mOptions = new DisplayImageOptions.Builder()
		.resetViewBeforeLoading(true).cacheInMemory()
		.cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.displayer(new FadeInBitmapDisplayer(300)).build();
	}
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view=LayoutInflater.from(context).inflate(R.layout.item_onlinecourse_hlist, parent, false);
		ViewHolder viewHolder=new ViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder,final int position) {
		onlineCourse=courseList.get(position);
		if(onlineCourse!=null){
			// The full image address is the entity's cover path appended to a fixed host prefix.
			ImageLoader.getInstance().displayImage("http://www.video-portal.example"+onlineCourse.getRoom_cover(), holder.imgcourseshow, mOptions);
			if (!StringHelper.isNull(onlineCourse.getTitle())) {
				holder.tvcoursetitle.setText(onlineCourse.getTitle());
			}
			if (!StringHelper.isNull(onlineCourse.getStatus())) {
				// Status "0" shows the unavailable icon and "1" shows the available icon. Any
				// other value leaves the icon as it was, which on a recycled holder is the
				// previous course's icon.
				if(onlineCourse.getStatus().equals("0")){
					holder.img_status.setImageResource(R.mipmap.live_status_unable);
				}else if(onlineCourse.getStatus().equals("1")){
					holder.img_status.setImageResource(R.mipmap.live_status_enable);
				}
			}
		}
		//监听点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder when the click happens, not taken from the
                // bind-time parameter, so it matches the item's current place even if items moved
                // after binding.
                int pos = holder.getLayoutPosition();
                mOnItemClickListener.onItemClick(holder.itemView,pos);
            }
        });
		
	}


	@Override
	public int getItemCount() {
		
		return courseList.size();
	}

	//利用viewholder防止重复加载
	class ViewHolder extends  RecyclerView.ViewHolder{
		ImageView imgcourseshow,img_status;
		TextView tvcoursetitle;
		public ViewHolder(View itemView) {
			super(itemView);
			imgcourseshow=(ImageView) itemView.findViewById(R.id.imgcourseshow);
			img_status=(ImageView) itemView.findViewById(R.id.img_status);
			tvcoursetitle=(TextView) itemView.findViewById(R.id.tvcoursetitle);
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
     * Call this before any item can be tapped, because the click handler calls the listener
     * directly.
     */
    public void setOnItemClickLitener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener=mOnItemClickListener;
    }
}
