/*
 * Drives an image carousel with no last page. It reports a huge page count and maps each page
 * index back onto the banner list with a modulo. Each page inflates a layout, loads the banner
 * cover into it asynchronously and reports taps, as the list index, to the listener set through
 * setVpOnItemClick. Pages are added to and removed from the container as the pager asks.
 */
package com.qualefen.tv.ui.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qualefen.tv.R;
import com.qualefen.tv.entity.ViewPagerInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	
	private Context context;
	
	/**
	 * Filled with a copy of the caller's entries, so later changes to that list do not affect the
	 * carousel.
	 */
	private List<ViewPagerInfo> vpList=new ArrayList<ViewPagerInfo>();
	
	private DisplayImageOptions options;
	
	private ViewPagerListener viewPagerListener;
	
	public ViewPagerAdapter(Context context,List<ViewPagerInfo> list){
		this.context=context;
		this.vpList.clear();
		this.vpList.addAll(list);
		// A zero-length fade means banners appear without animation.
		options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true).cacheInMemory()
				.cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new FadeInBitmapDisplayer(0)).build();
	}
	
	public void setVpOnItemClick(ViewPagerListener viewPagerListener){
		this.viewPagerListener=viewPagerListener;
	} 
	
	public interface ViewPagerListener{
		
		public void onClick(int position);
	}
	
	

	@Override
	public int getCount() {
		
		// The near-unbounded page count lets the user keep swiping without reaching a last page.
		return Integer.MAX_VALUE;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		
		// Each page's key object is the page view itself, as returned by instantiateItem.
		return view==object;
	}
	
	
	@Override
	public Object instantiateItem(ViewGroup container,final int position) {
		
		View view=View.inflate(context, R.layout.item_adapter_page, null);
		ImageView imageView=(ImageView) view.findViewById(R.id.image);
		// The page index wraps onto the list: with 4 banners, page 9 shows banner 9 % 4 = 1.
		String url="http://www.video-portal.example"+vpList.get(position%vpList.size()).getCoverpic();
		ImageLoader.getInstance().displayImage(url, imageView, options);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener receives the wrapped list index, not the raw page number.
				viewPagerListener.onClick(position%vpList.size());
			}
		});
		container.addView(view);
		return view;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		
		// The key object is the page view added in instantiateItem, so removing it undoes that
		// add.
		container.removeView((View)object);
	}

}
