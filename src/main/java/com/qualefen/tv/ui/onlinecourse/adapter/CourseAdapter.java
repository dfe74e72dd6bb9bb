/*
 * Binds a list of OnlineCourse records to list rows, one row per record. SetData swaps in the list
 * that getCount and getView read, so callers set the data and then refresh the list themselves.
 * getView inflates a row layout only when no recycled view is passed in. It keeps the child views
 * in a ViewHolder stored in the row's tag, loads the cover and avatar through the shared
 * ImageLoader, and picks badge icons from the record's job and status codes.
 */
package com.qualefen.tv.ui.onlinecourse.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualefen.tv.R;
import com.qualefen.tv.entity.OnlineCourse;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class CourseAdapter extends BaseAdapter{
    /**
     * Starts empty, so getCount returns 0 until SetData is called.
     */
    private List<OnlineCourse> oncList = new ArrayList<OnlineCourse>();
    private Context  context;
    private OnlineCourse onlineCourse;

    /**
     * Built once in the constructor and shared by every displayImage call in getView.
     */
    private DisplayImageOptions mOptions;
    public CourseAdapter(Context context) {
        this.context= context;

        // Clears each view before loading so a recycled row does not briefly show another course's
        // picture. Caches results in memory and on disk, decodes with an integer sample factor and
        // fades each image in over 300 ms.
        mOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory()
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }
    /**
     * Keeps the caller's list by reference and does not notify observers, so the caller must
     * trigger the list refresh.
     */
    public void SetData(List<OnlineCourse> oncList){
        this.oncList = oncList;
    }
    @Override
    public int getCount() {
        return oncList.size();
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
        // findViewById runs only for freshly inflated rows; recycled rows reuse the holder saved
        // in their tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course_list, null);

            viewHolder.imgcourse = (ImageView) convertView
                    .findViewById(R.id.imgcourse);
            viewHolder.img_head = (ImageView) convertView
                    .findViewById(R.id.img_head);
            viewHolder.imglevel = (ImageView) convertView
                    .findViewById(R.id.imglevel);

            viewHolder.img_status = (ImageView) convertView
                    .findViewById(R.id.img_status);

            viewHolder.tv_course_name = (TextView) convertView
                    .findViewById(R.id.tv_course_name);/*课程名称*/
            viewHolder.tv_title = (TextView) convertView
                    .findViewById(R.id.tv_title);/*标题名称*/

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The record is kept in a field, so after binding it holds the last row drawn.
        onlineCourse = oncList.get(position);
        // Cover and avatar paths are relative and are appended to a fixed host prefix, so a cover
        // path "/a.jpg" is loaded from that host plus "/a.jpg".
        ImageLoader.getInstance().displayImage("http://www.video-portal.example" +onlineCourse.getRoom_cover(),viewHolder.imgcourse,mOptions);
        ImageLoader.getInstance().displayImage("http://www.video-portal.example" +onlineCourse.getIcon(),viewHolder.img_head,mOptions);// 头像
        // Job code "0" shows the analyst badge; any other code clears the icon, so a recycled row
        // does not keep a badge. The job and status values must be non-null for these equals
        // calls.
        if (onlineCourse.getJob().equals("0")) {
            viewHolder.imglevel.setImageResource(R.mipmap.stockanalysts);
        } else {
            viewHolder.imglevel.setImageDrawable(null);
        }

        // Status "0" shows the inactive live icon and "1" the active one; other values leave
        // whatever image the row already had.
        if (onlineCourse.getStatus().equals("0")) {/*课程状态,0准备中，1正在进行中*/
            viewHolder.img_status.setImageResource(R.mipmap.live_status_unable);
        } else if (onlineCourse.getStatus().equals("1")) {
            viewHolder.img_status.setImageResource(R.mipmap.live_status_enable);
        }
        // Name and title are written only when they are non-null and non-empty.
        if (onlineCourse.getRealname() != null
                && !onlineCourse.getRealname().equals("")) {
            viewHolder.tv_course_name.setText(onlineCourse.getRealname());
        }
        if (onlineCourse.getTitle() != null && !onlineCourse.getTitle().equals("")) {
            viewHolder.tv_title.setText(onlineCourse.getTitle());
        }

        return convertView;
    }

    /**
     * Holds the row's child views so they are looked up once per inflated row rather than on every
     * bind.
     */
    static class ViewHolder {
        private ImageView imgcourse, img_head, imglevel, img_status;
        private TextView tv_course_name;
        private TextView tv_title;
        private TextView tv_shoufei;
        private TextView tv_goldcoin;/*金币数*/
    }
}
