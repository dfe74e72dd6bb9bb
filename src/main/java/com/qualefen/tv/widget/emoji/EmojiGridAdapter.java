/*
 * Feeds an emoji grid from a list of Emojicon, with position n showing the image of list item n.
 * The list is kept by reference, so the grid reads whatever it holds when it next asks for a cell.
 */
package com.qualefen.tv.widget.emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * Emoji panel cells, one image each; getItem gives the Emojicon.
 */
public class EmojiGridAdapter extends BaseAdapter {
    private Context context;
    private List<Emojicon> datas;

    public EmojiGridAdapter(Context context, List<Emojicon> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell already has its size and scaling, so only a new one gets the 36 dp
        // square (72 px at density 2); each bind only swaps the image.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            int size = (int) (36 * context.getResources().getDisplayMetrics().density);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        imageView.setImageResource(datas.get(position).getResId());
        return imageView;
    }
}
