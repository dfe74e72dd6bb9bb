/*
 * Shows programme rows in a ListView, reading title and time from the caller's list on each
 * getView call. A row is inflated once, and its two TextViews are cached in a ViewHolder kept as
 * the view's tag for reuse.
 */
package com.qualefen.tv.ui.onlinecourse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualefen.tv.R;
import com.qualefen.tv.entity.CourseListInfo;

import java.util.List;

/**
 * Programme list of the live room: one row per programme with its title and time.
 */
public class CourseListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so changes to the caller's list show up after notifyDataSetChanged.
     */
    private List<CourseListInfo> courseList;

    public CourseListAdapter(Context context, List<CourseListInfo> courseList) {
        this.context = context;
        this.courseList = courseList;
    }

    @Override
    public int getCount() {
        return courseList.size();
    }

    @Override
    public Object getItem(int position) {
        return courseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The TextViews are inflated and looked up only for a fresh row, since a recycled one
        // brings its holder in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_courselist, null);
            viewHolder.tv_courselist_title = (TextView) convertView.findViewById(R.id.tv_courselist_title);
            viewHolder.tv_courselist_time = (TextView) convertView.findViewById(R.id.tv_courselist_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both fields are set on every call, so a recycled row never keeps the previous
        // programme's text.
        CourseListInfo courseListInfo = courseList.get(position);
        viewHolder.tv_courselist_title.setText(courseListInfo.getTitle());
        viewHolder.tv_courselist_time.setText(courseListInfo.getTime());
        return convertView;
    }

    static class ViewHolder {
        private TextView tv_courselist_title, tv_courselist_time;
    }
}
