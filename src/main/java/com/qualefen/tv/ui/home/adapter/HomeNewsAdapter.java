/*
 * Fills a fixed block of three news rows, each showing a cover image, a title and an add time,
 * from a list the caller hands in. getCount always reports three, and getView binds the entry at
 * the same position when the list has one. Cover images load asynchronously through the shared
 * image loader, using options built once in the constructor.
 */
package com.qualefen.tv.ui.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualefen.tv.R;
import com.qualefen.tv.entity.NewsInfo;
import com.qualefen.tv.utils.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class HomeNewsAdapter extends BaseAdapter{
	
	private Context context;
	
	/**
	 * The list is held by reference, not copied. It must be non-null whenever getView runs,
	 * because each call checks its size.
	 */
	private List<NewsInfo> newsList;
	
	/**
	 * Holds the entry currently being bound in getView.
	 */
	private NewsInfo newsInfo;
	
	private DisplayImageOptions mOptions;
	
	public HomeNewsAdapter(Context context,List<NewsInfo> newsList){
		this.context=context;
		this.newsList=newsList;
		 // Uses the same loader settings as the other list adapters: reset before loading, memory
		 // and disk caching, integer downsampling and a 300 ms fade-in.
		 mOptions = new DisplayImageOptions.Builder()
					.resetViewBeforeLoading(true).cacheInMemory()
					.cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.bitmapConfig(Bitmap.Config.ARGB_8888)
					.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	@Override
	public int getCount() {
		
		return 3;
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
		ViewHolder viewHolder=null;
		if(viewHolder==null){
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_news_list, null);
			viewHolder.imgvideo=(ImageView) convertView.findViewById(R.id.imgvideo);
			viewHolder.tvtitle=(TextView) convertView.findViewById(R.id.tvtitle);
			viewHolder.tvlasttime=(TextView) convertView.findViewById(R.id.tvlasttime);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// the row count is fixed, so rows beyond the loaded list stay empty
		if(newsList.size()>position){
			newsInfo=newsList.get(position);
			// The cover address is the fixed host prefix followed by the entry's cover path.
			ImageLoader.getInstance().displayImage("http://www.video-portal.example"+newsInfo.getCoverpic(), viewHolder.imgvideo, mOptions);
			// A blank title or time leaves that text view untouched.
			if (!StringHelper.isNull(newsInfo.getTitle())) {
				viewHolder.tvtitle.setText(newsInfo.getTitle());
			}
			if (!StringHelper.isNull(newsInfo.getAddtime())) {
				viewHolder.tvlasttime.setText(newsInfo.getAddtime());
			}
		}
		return convertView;
	}
	
	private class ViewHolder{
		
		private ImageView imgvideo;
		private TextView tvtitle,tvlasttime;

	}

}
