/*
 * Lists videos with a cover image, title, add time and hit count, using a holder stored in each
 * row's tag so recycled rows skip view lookups. The list is supplied later through setData and is
 * read directly by getCount and getView. Cover images load asynchronously from a fixed host plus
 * each video's cover path.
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
import com.qualefen.tv.entity.Vidoinfo;
import com.qualefen.tv.utils.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表适配器
 */
public class VideoAdapder extends BaseAdapter {
	private Context context;
	private Vidoinfo vidoinfo;
	private DisplayImageOptions mOptions;
	/**
	 * The list is empty until setData is called, which keeps getCount at 0 for a freshly built
	 * adapter.
	 */
	private List<Vidoinfo> wvlist = new ArrayList<Vidoinfo>();

	public VideoAdapder(Context context) {
		this.context = context;
		mOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true).cacheInMemory()
				.cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	/**
	 * Keeps the caller's list by reference; the adapter view only picks up a new list after
	 * notifyDataSetChanged.
	 */
	public void setData(List<Vidoinfo> list) {
		this.wvlist = list;
	}

	@Override
	public int getCount() {
		return wvlist.size();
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
		ViedeoHolder holder;
		// Only new rows are inflated and have their child views looked up. Recycled rows reuse the
		// holder saved in their tag.
		if (convertView == null) {
			holder = new ViedeoHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_video_list, null);
			holder.imgvideo = (ImageView) convertView
					.findViewById(R.id.imgvideo);
			holder.tvtitile = (TextView) convertView
					.findViewById(R.id.tvtitile);
			holder.tvlasttime = (TextView) convertView
					.findViewById(R.id.tvlasttime);
			holder.tvcount = (TextView) convertView
					.findViewById(R.id.tvcount);
			convertView.setTag(holder);
		} else {
			holder = (ViedeoHolder) convertView.getTag();
		}
		// The position is always below getCount, which is the list size, so this lookup stays in
		// range.
		vidoinfo = wvlist.get(position);
		// A null entry leaves the row as it was, including any previous content on a recycled row.
		if (vidoinfo != null) {
			if (!StringHelper.isNull(vidoinfo.getTitle())) {
				holder.tvtitile.setText(vidoinfo.getTitle());
			}
			if (!StringHelper.isNull(vidoinfo.getAddtime())) {
				holder.tvlasttime.setText(vidoinfo.getAddtime());
			}
			if (!StringHelper.isNull(vidoinfo.getHits())) {
				// A hits value of "7" is displayed as "7次".
				holder.tvcount.setText(vidoinfo.getHits() + "次");
			}
			ImageLoader.getInstance().displayImage(
					"http://www.video-portal.example" + vidoinfo.getVideo_cover(),
					holder.imgvideo, mOptions);
		}
		return convertView;
	}

	/**
	 * This holder is kept in each row's tag; getView fills its image, title, time and count
	 * fields.
	 */
	static class ViedeoHolder {
		@SuppressWarnings("unused")
		private ImageView imgvideo;
		@SuppressWarnings("unused")
		private TextView tvtotaltime;
		@SuppressWarnings("unused")
		private TextView tvtitile, tvdes, tvlasttime, tvcount;
	}

}
