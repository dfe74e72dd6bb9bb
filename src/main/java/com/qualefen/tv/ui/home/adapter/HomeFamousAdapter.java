/*
 * Fills the home-page list of masters' comments. getView inflates item_home_market rows, reuses
 * them through a holder stored in the view tag, and fills each row from the FamousInfo at that
 * position. Avatars load through the shared ImageLoader with one set of options built in the
 * constructor. The adapter keeps the caller's list itself, not a copy, so changes to that list
 * show up after notifyDataSetChanged.
 */
package com.qualefen.tv.ui.home.adapter;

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
 * Home-page list of the masters' market comments; it shows at most three entries from the list
 * it is given.
 */
public class HomeFamousAdapter extends BaseAdapter {

	private Context context;

	/**
	 * The empty list created here is always replaced by the constructor argument, so a null
	 * argument leaves famousList null.
	 */
	private List<FamousInfo> famousList = new ArrayList<FamousInfo>();

	/**
	 * A single field that every getView call overwrites; it only holds the item of the row being
	 * filled at that moment.
	 */
	private FamousInfo famousInfo;

	private DisplayImageOptions mOptions;

	public HomeFamousAdapter(Context context, List<FamousInfo> famousList) {
		this.context = context;
		this.famousList = famousList;
		// Resetting the view before loading clears the previous avatar from a recycled row while
		// the new one loads. Images are cached in memory and on disc, downsampled by an integer
		// factor, and faded in over 300 ms.
		mOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true).cacheInMemory()
				.cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	@Override
	public int getCount() {
		// Caps the row count at three; for example, five items give 3 rows and two items give 2.
		return famousList.size() < 3 ? famousList.size() : 3;
	}

	@Override
	public Object getItem(int position) {
		// Returns null here and 0 from getItemId, so list callbacks have to look up famousList by
		// position themselves.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeFamousHolder homeFamousHolder = null;
		// A new row builds its holder once and stores it in the tag; a recycled row only reads the
		// holder back, which skips repeated findViewById calls.
		if (convertView == null) {
			homeFamousHolder = new HomeFamousHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_home_market, null);
			homeFamousHolder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
			homeFamousHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			homeFamousHolder.tv_martime = (TextView) convertView.findViewById(R.id.tv_martime);
			homeFamousHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			homeFamousHolder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
			convertView.setTag(homeFamousHolder);
		} else {
			homeFamousHolder = (HomeFamousHolder) convertView.getTag();
		}
		famousInfo = famousList.get(position);
		homeFamousHolder.tv_name.setText(famousInfo.getRealname());
		homeFamousHolder.tv_martime.setText(famousInfo.getInput_time());
		homeFamousHolder.tv_title.setText(famousInfo.getSubject());
		// HTML in des is rendered as styled text; a value accepted by StringHelper.isNull shows as
		// an empty string.
		homeFamousHolder.tv_des.setText(StringHelper.isNull(famousInfo.getDes()) ? "" : Html.fromHtml(famousInfo.getDes()));
		// Adds a fixed host in front of the relative icon path taken from FamousInfo.
		ImageLoader.getInstance().displayImage("http://www.video-portal.example" + famousInfo.getIcon(),
				homeFamousHolder.img_head, mOptions);
		return convertView;
	}

	static class HomeFamousHolder {
		private ImageView img_head;
		private TextView tv_name, tv_martime, tv_title, tv_des;
	}
}
