/*
 * Binds a list of MasterListInfo entries to rows showing nickname, organization, an indented HTML
 * description, a portrait and a job badge. setData swaps in the caller's list, and the caller must
 * call notifyDataSetChanged itself. getView reads that list by position and skips each field whose
 * value is empty.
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
import com.qualefen.tv.entity.MasterListInfo;
import com.qualefen.tv.utils.MasterType;
import com.qualefen.tv.utils.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class MasterAdapter extends BaseAdapter {
    private Context context;
    /**
     * Scratch field for the entry getView is drawing; it is overwritten on each call.
     */
    private MasterListInfo masterListInfo;
    private List<MasterListInfo> masterInfoList = new ArrayList<MasterListInfo>();
    private DisplayImageOptions mOptions;

    public MasterAdapter(Context context) {
        this.context = context;
        // Image options shared by every row: the view is cleared before loading, and images are
        // cached in memory and on disk, subsampled on decode and faded in over 0 ms, which shows
        // them at once.
        mOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory()
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new FadeInBitmapDisplayer(0))
                .build();
    }

    public void setData(List<MasterListInfo> list) {
        // Keeps the caller's list reference rather than a copy; passing null makes getCount throw
        // on the next layout.
        this.masterInfoList = list;
    }

    @Override
    public int getCount() {
        return masterInfoList.size();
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
        MasterHolder holder = null;
        // a fresh row is inflated every time; recycled views are not reused
        if (true) {
            holder = new MasterHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_masterlecture_list, null);
            holder.imgmaster = (ImageView) convertView.findViewById(R.id.imgmaster);
            holder.imgmastertype = (ImageView) convertView.findViewById(R.id.imgmastertype);
            holder.tvmastername = (TextView) convertView.findViewById(R.id.tvmastername);
            holder.tvmasterdes = (TextView) convertView.findViewById(R.id.tvmasterdes);
            holder.tvmastertitile = (TextView) convertView.findViewById(R.id.tvmastertitile);
            convertView.setTag(holder);
        } else {
            holder = (MasterHolder) convertView.getTag();
        }
        // A non-empty list keeps position in range, since getCount caps positions at the list
        // size.
        if (masterInfoList.size() != 0) {
            masterListInfo = masterInfoList.get(position);
            if (!StringHelper.isNull(masterListInfo.getNickname())) {
                holder.tvmastername.setText(masterListInfo.getNickname());
            }
            if (!StringHelper.isNull(masterListInfo.getOrganization())) {
                holder.tvmastertitile.setText(masterListInfo.getOrganization());
            }
            if (!StringHelper.isNull(masterListInfo.getDes())) {
                // The two full-width spaces indent the first line. Joining them to the Spanned
                // with + yields a plain String, so the HTML tags are stripped and their styling is
                // not carried over.
                holder.tvmasterdes.setText("　　" + Html.fromHtml(masterListInfo.getDes()));
            }
            if (!StringHelper.isNull(masterListInfo.getIcon())) {
                // The portrait loads only when the icon path is non-empty, and that path is
                // appended to a fixed host.
                ImageLoader.getInstance().displayImage("http://www.appserver.example" + masterListInfo.getIcon(),
                        holder.imgmaster, mOptions);
            }
            if (!StringHelper.isNull(masterListInfo.getJob())) {
                // MasterType maps the job value to a drawable resource id for the badge; an empty
                // job leaves the badge as the layout defines it.
                holder.imgmastertype.setImageResource(MasterType.getCurrentcOcupation_Famous(masterListInfo.getJob()));
            }
        }
        return convertView;
    }

    static class MasterHolder {
        private ImageView imgmaster, imgmastertype;
        private TextView tvmastername, tvmastertitile, tvmasterdes;
    }
}
