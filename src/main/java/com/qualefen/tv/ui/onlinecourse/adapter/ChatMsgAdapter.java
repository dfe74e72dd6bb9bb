/*
 * Feeds a chat ListView: each message picks a left or right row layout depending on whether it
 * came from someone else. Rows are recycled through a ViewHolder stored as the view's tag.
 * getItemViewType and getViewTypeCount keep the two layouts in separate recycle pools, so getView
 * can trust that a reused view already has the right layout. Time, name and text are set on every
 * call, and the avatar comes either from the default image or from ImageLoader.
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
import com.qualefen.tv.entity.ChatMsgEntity;
import com.qualefen.tv.widget.emoji.InputHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * Chat room messages: others' on the left with the default avatar, the user's own on the right
 * with the user's avatar. Keeps the caller's list, so notifyDataSetChanged shows its additions.
 */
public class ChatMsgAdapter extends BaseAdapter {
    /**
     * Row types, which must stay within 0 to getViewTypeCount() - 1, here 0 and 1.
     */
    private static final int COM_MSG = 0, OWN_MSG = 1;
    private Context context;
    private List<ChatMsgEntity> msgList;
    private DisplayImageOptions mOptions;

    public ChatMsgAdapter(Context context, List<ChatMsgEntity> msgList) {
        this.context = context;
        this.msgList = msgList;
        // Built once and shared by every own-message avatar: the default head shows while loading,
        // for a null or empty address and on failure. Loaded images are kept in memory and on
        // disk.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.chat_head_default)
                .showImageForEmptyUri(R.mipmap.chat_head_default)
                .showImageOnFail(R.mipmap.chat_head_default)
                .cacheInMemory()
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }

    @Override
    public int getCount() {
        return msgList.size();
    }

    @Override
    public Object getItem(int position) {
        return msgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a row's id changes when messages are inserted ahead
        // of it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Decides which recycle pool a row belongs to, and must agree with the layout choice made
        // in getView.
        return msgList.get(position).isComMsg() ? COM_MSG : OWN_MSG;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMsgEntity entity = msgList.get(position);
        ViewHolder viewHolder;
        // A new row is inflated only when the list has nothing of this type to reuse. Otherwise
        // the holder saved in the tag spares the findViewById lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    entity.isComMsg() ? R.layout.item_chat_left : R.layout.item_chat_right, null);
            viewHolder.tv_chat_time = (TextView) convertView.findViewById(R.id.tv_chat_time);
            viewHolder.tv_chat_name = (TextView) convertView.findViewById(R.id.tv_chat_name);
            viewHolder.tv_chat_content = (TextView) convertView.findViewById(R.id.tv_chat_content);
            viewHolder.img_chat_head = (ImageView) convertView.findViewById(R.id.img_chat_head);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_chat_time.setText(entity.getDate());
        viewHolder.tv_chat_name.setText(entity.getName());
        // The message text goes through InputHelper.displayEmoji with the app resources, and its
        // result is what the bubble shows.
        viewHolder.tv_chat_content.setText(InputHelper.displayEmoji(context.getResources(), entity.getMsg()));
        // messages from others carry no avatar address and keep the default one
        if (entity.isComMsg()) {
            viewHolder.img_chat_head.setImageResource(R.mipmap.chat_head_default);
        } else {
            // Each own-message row reloads its avatar from the entity's address, and with mOptions
            // a recycled view shows the default head until the image arrives.
            ImageLoader.getInstance().displayImage(entity.getHeadUrl(), viewHolder.img_chat_head, mOptions);
        }
        return convertView;
    }

    static class ViewHolder {
        private TextView tv_chat_time, tv_chat_name, tv_chat_content;
        private ImageView img_chat_head;
    }
}
