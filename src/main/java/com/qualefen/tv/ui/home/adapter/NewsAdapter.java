/*
 * Lists news entries with a cover image, title, add time and hit count, recycling row views
 * through a holder stored in each row's tag. Data arrives through setData after construction;
 * until then the adapter shows an empty internal list. getView binds the entry at the requested
 * position and starts an asynchronous cover load for it.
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

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The list starts empty, so getCount returns 0 until setData is called.
	 */
	private List<NewsInfo> newsList = new ArrayList<NewsInfo>();
	private NewsInfo newsInfo;
	private DisplayImageOptions mOptions;

	public NewsAdapter(Context context) {
		this.context = context;
		mOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true).cacheInMemory()
				.cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	/**
	 * Replaces the list reference without notifying observers, so the list view only redraws after
	 * the caller calls notifyDataSetChanged.
	 */
	public void setData(List<NewsInfo> list) {
		this.newsList = list;
	}

	@Override
	public int getCount() {
		return newsList.size();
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
		ViewHolder viewHolder = null;
		// A non-null convertView is a recycled row that already carries its holder in the tag, so
		// the id lookups run only once per inflated row.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_video_list, null);
			viewHolder.tvtitile = (TextView) convertView
					.findViewById(R.id.tvtitile);
			viewHolder.tvlasttime = (TextView) convertView
					.findViewById(R.id.tvlasttime);
			viewHolder.tvcount = (TextView) convertView
					.findViewById(R.id.tvcount);
			viewHolder.imgvideo = (ImageView) convertView
					.findViewById(R.id.imgvideo);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// getCount equals the list size, so any requested position is within range whenever this
		// check passes.
		if (newsList.size() != 0) {
			newsInfo = newsList.get(position);
			if (!StringHelper.isNull(newsInfo.getTitle())) {
				viewHolder.tvtitile.setText(newsInfo.getTitle());
			}
			// Blank fields are skipped, so a recycled row keeps the text from the entry it showed
			// before.
			if (!StringHelper.isNull(newsInfo.getAddtime())) {
				viewHolder.tvlasttime.setText(newsInfo.getAddtime());
			}
			if (!StringHelper.isNull(newsInfo.getHits())) {
				// The hit count is shown with a unit suffix appended, so "12" becomes "12次".
				viewHolder.tvcount.setText(newsInfo.getHits() + "次");
			}
			ImageLoader.getInstance().displayImage(
					"http://www.video-portal.example" + newsInfo.getCoverpic(),
					viewHolder.imgvideo, mOptions);
		}
		return convertView;
	}

	private class ViewHolder {
		public ImageView imgvideo;
		public TextView tvtitile;
		public TextView tvlasttime;
		public TextView tvcount;
	}

}
