/*
 * Feeds a comment list: row 0 is a header showing the comment count, plus a no-comment prompt when
 * the list is empty, and each later row shows one comment read from the list at position minus
 * one. setDate copies the data in, getView builds each row and setData fills comment rows. Taps on
 * a like count or on the prompt go to the LikeButtonListener from setLikeButtonListener, which
 * must be set before any tap. After a like, the caller passes the row's view and position to
 * updateView, which refills that row through upData and shows the count raised by one with a
 * plus-one animation.
 */
package com.qualefen.tv.ui.commentview.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualefen.tv.R;
import com.qualefen.tv.entity.CommentInfo;
import com.qualefen.tv.utils.StringHelper;
import com.qualefen.tv.utils.SystemHelper;
import com.qualefen.tv.widget.emoji.InputHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class CommentTalkAdapter extends BaseAdapter {
    private Context context;
    /**
     * Image options shared by every avatar load; a fade duration of 0 ms means avatars appear with
     * no visible fade.
     */
    private DisplayImageOptions mOptions;
    /**
     * Holds the comment last bound by setData or upData; upData falls back to it when its index is
     * out of range.
     */
    private CommentInfo commentInfo;
    private List<CommentInfo> list = new ArrayList<CommentInfo>();
    /**
     * View type ids; getViewTypeCount returns two, so both ids stay below the type count, as
     * ListView requires.
     */
    private final int COMMENT_ITEM = 0, COMMENT_NUM = 1;
    /**
     * One animation instance shared by every row's plus-one label.
     */
    private Animation animation;
    private LikeButtonListener likeButtonListener;
    /**
     * Callbacks out of the adapter: addLike gets the tapped comment and its adapter position (list
     * index plus one), and sendComment4Adapter is called by the no-comment prompt.
     */
    public interface LikeButtonListener {
         void addLike(CommentInfo commentInfo, int itemIndex);
         void sendComment4Adapter();
    }

    public void setLikeButtonListener(LikeButtonListener listener) {
        this.likeButtonListener = listener;
    }

    public CommentTalkAdapter(Context context) {
        this.context = context;
        mOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true).cacheInMemory().cacheOnDisc(true)

                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new FadeInBitmapDisplayer(0)).build();// 设置图片淡入的时间
        animation = AnimationUtils.loadAnimation(context, R.anim.anim_praise);
    }

    /**
     * Copies the rows into the adapter's own list; no change notice is sent here.
     */
    public void setDate(List<CommentInfo> list) {
        this.list.clear();
        this.list.addAll(list);
    }

    @Override
    public int getCount() {
        // One extra row always comes before the comments for the header, so 3 comments give 4 rows
        // and an empty list gives just the header.
        if (list.size() == 0) {
            return 1;
        } else {
            return list.size() + 1;
        }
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
    public int getViewTypeCount() {
        // BaseAdapter reports one type, so this gives two: header and comment.
        return super.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return COMMENT_NUM;
        } else {
            return COMMENT_ITEM;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommentHolder commentHolder = null;
        // 每次都重新创建item视图，不复用convertView
        if (true) {
            commentHolder = new CommentHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_newscomment_list, null);
            commentHolder.headerImage = (ImageView) convertView.findViewById(R.id.img_header);
            commentHolder.nickName = (TextView) convertView.findViewById(R.id.tv_name);
            commentHolder.tvlikenum = (TextView) convertView.findViewById(R.id.tvlikenum);
            commentHolder.comment = (TextView) convertView.findViewById(R.id.tv_comment);
            commentHolder.subTime = (TextView) convertView.findViewById(R.id.tv_time);
            commentHolder.tvcommentnum = (TextView) convertView.findViewById(R.id.tvcommentnum);
            commentHolder.ll_commentnum = (LinearLayout) convertView.findViewById(R.id.ll_commentnum);
            commentHolder.ll_commentitem = (LinearLayout) convertView.findViewById(R.id.ll_commentitem);
            commentHolder.tvnocomment = (TextView) convertView.findViewById(R.id.tvnocomment);
            commentHolder.tv_addone = (TextView) convertView.findViewById(R.id.tv_addone);
            convertView.setTag(commentHolder);
        } else {
            commentHolder = (CommentHolder) convertView.getTag();
        }
        // One layout holds both the header part and the comment part, and the row type decides
        // which part is visible.
        if (position != 0) {
            commentHolder.ll_commentitem.setVisibility(View.VISIBLE);
            commentHolder.ll_commentnum.setVisibility(View.GONE);
            setData(commentHolder, position);
        } else {
            commentHolder.ll_commentitem.setVisibility(View.GONE);
            commentHolder.ll_commentnum.setVisibility(View.VISIBLE);
            // The header shows the comment count followed by a unit label; with no comments the
            // prompt is shown too, and tapping it calls sendComment4Adapter on the listener.
            commentHolder.tvcommentnum.setText(list.size() + "条");
            if (list.size() == 0) {
                commentHolder.tvnocomment.setVisibility(View.VISIBLE);
            }
            commentHolder.tvnocomment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    likeButtonListener.sendComment4Adapter();
                }
            });
        }
        return convertView;
    }

    private void setData(final CommentHolder commentHolder, final int position) {
        // Position 0 is the header, so row n shows list element n - 1; for example, row 1 shows
        // the first comment.
        commentInfo = list.get(position - 1);
        if (commentInfo != null) {
            commentHolder.nickName.setText(commentInfo.getNickname());
            // Content is parsed as HTML and then run through InputHelper.displayEmoji before it is
            // appended; when StringHelper.isNull reports it empty, the comment view is left as
            // inflated.
            if (!StringHelper.isNull(commentInfo.getContent())) {
                Spanned htmlString = Html.fromHtml(commentInfo.getContent());
                Spanned spanned = InputHelper.displayEmoji(context.getResources(), htmlString);
                commentHolder.comment.append(spanned);
            }
            commentHolder.subTime.setText(commentInfo.getPublish_time());
            commentHolder.tvlikenum.setText(commentInfo.getLike());
                // An endorsed value of 0 gives a grey count with the unliked icon; any other value
                // gives red with the liked icon.
                commentHolder.tvlikenum.setTextColor(context.getResources().getColor(commentInfo.getEndorsed() == 0 ? R.color.grey_edittext_txt : R.color.red_light));
                Drawable drawable = context.getResources().getDrawable( commentInfo.getEndorsed() == 0 ? R.mipmap.like_unable : R.mipmap.like_enable);
                // setCompoundDrawables draws using the drawable's bounds, so they are set here to
                // a 20 dp square converted to pixels.
                drawable.setBounds(0, 0, SystemHelper.dip2px(context, 20), SystemHelper.dip2px(context, 20));
                commentHolder.tvlikenum.setCompoundDrawables(drawable, null, null, null);

            // The avatar URL is a fixed host prefix plus the comment's icon path.
            ImageLoader.getInstance().displayImage("http://www.media.example" + commentInfo.getIcon(), commentHolder.headerImage, mOptions);
            commentHolder.tvlikenum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The comment is read from the list again at tap time and passed with the row
                    // position, the same 1-based scheme updateView takes as itemIndex.
                    likeButtonListener.addLike(list.get(position - 1), position);
                }
            });
        }
    }

    /**
     * Refreshes one visible row after a like: the holder comes from the view's tag, its views are
     * looked up again and upData refills them. A null view is ignored. The plus-one label is set
     * hidden right after its animation starts; updateLikeStatu shows it again and hides it after a
     * delay.
     */
    public void updateView(View convertView, final int itemIndex) {
        if (convertView != null) {
            CommentHolder commentHolder = (CommentHolder) convertView.getTag();
            commentHolder.headerImage = (ImageView) convertView.findViewById(R.id.img_header);
            commentHolder.nickName = (TextView) convertView.findViewById(R.id.tv_name);
            commentHolder.tvlikenum = (TextView) convertView.findViewById(R.id.tvlikenum);
            commentHolder.comment = (TextView) convertView.findViewById(R.id.tv_comment);
            commentHolder.subTime = (TextView) convertView.findViewById(R.id.tv_time);
            commentHolder.tv_addone.setVisibility(View.VISIBLE);
            commentHolder.tv_addone.startAnimation(animation);
            commentHolder.tv_addone.setVisibility(View.GONE);
            upData(commentHolder, itemIndex);
        }
    }

    private void upData(final CommentHolder commentHolder, final int itemIndex) {
        // 取被点赞的那条评论，而不是最后绑定的一条
        if (itemIndex > 0 && itemIndex <= list.size()) {
            commentInfo = list.get(itemIndex - 1);
        }
        // When itemIndex is outside 1..size, this uses whichever comment the field last held.
        if (commentInfo != null) {
            commentHolder.nickName.setText(commentInfo.getNickname());
            if (!StringHelper.isNull(commentInfo.getContent())) {
                Spanned htmlString = Html.fromHtml(commentInfo.getContent());
                Spanned spanned = InputHelper.displayEmoji(context.getResources(), htmlString);
                // setText replaces the text here, where setData appends to a freshly inflated
                // view.
                commentHolder.comment.setText(spanned);
            }
            commentHolder.subTime.setText(commentInfo.getPublish_time());
            commentHolder.tvlikenum.setText(commentInfo.getLike());
            // The stored like count is set first and then overwritten by updateLikeStatu with that
            // value plus one.
            updateLikeStatu(commentHolder, commentInfo);
            ImageLoader.getInstance().displayImage("http://www.media.example" + commentInfo.getIcon(), commentHolder.headerImage, mOptions);
            commentHolder.tvlikenum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A list index of itemIndex - 1 is read at tap time, so the index must still
                    // be in range when the tap happens.
                    likeButtonListener.addLike(list.get(itemIndex - 1), itemIndex);
                }
            });
        }
    }

    private void updateLikeStatu(final CommentHolder commentHolder, CommentInfo commentInfo) {
        // Shows the plus-one label and plays the shared animation, then hides the label 1000 ms
        // later on the thread that created the Handler.
        commentHolder.tv_addone.setVisibility(View.VISIBLE);
        commentHolder.tv_addone.startAnimation(animation);
        //播放完动画隐藏图片
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                commentHolder.tv_addone.setVisibility(View.GONE);
            }
        }, 1000);


        // The count shown is the stored like count plus one, so "12" shows 13, while the stored
        // value stays unchanged; a non-numeric count makes Integer.valueOf throw
        // NumberFormatException.
        commentHolder.tvlikenum.setText(String.valueOf(Integer.valueOf(commentInfo.getLike()) + 1));
            // The row is then drawn as liked whatever its endorsed flag says.
            commentHolder.tvlikenum.setTextColor(context.getResources().getColor(R.color.red_light));
        Drawable drawable = context.getResources().getDrawable( R.mipmap.like_enable);
            drawable.setBounds(0, 0, SystemHelper.dip2px(context, 20), SystemHelper.dip2px(context, 20));
            commentHolder.tvlikenum.setCompoundDrawables(drawable, null, null, null);

    }

    /**
     * Caches one row's views; it is stored as the row view's tag so that updateView can reach
     * them.
     */
    private class CommentHolder {

        // 评论总数的布局
        private LinearLayout ll_commentnum;
        private TextView tvcommentnum;
        private TextView tvnocomment;
        // 评论item
        private LinearLayout ll_commentitem;
        private ImageView headerImage;
        private TextView nickName;// 评论者昵称
        private TextView tvlikenum;// 点赞数
        private TextView comment;
        private TextView subTime;//评论时间
        /**
         * Plus-one label, kept hidden except while the like animation plays.
         */
        private TextView tv_addone;
    }

}
