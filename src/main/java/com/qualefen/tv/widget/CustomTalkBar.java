/*
 * Comment bar pinned at the bottom of a screen, with a tap-to-comment field, a comment count
 * badge, and switch, share and collection buttons whose clicks go to a CommentListener. Tapping
 * the field opens a PopupWindow holding an EditText, a send button, an emoji toggle and an emoji
 * grid panel. isShowKeyboard and isShowEmoji record which input is active, the system keyboard or
 * the emoji panel. The layout listener registered by setRootView measures the keyboard height and
 * sizes the emoji panel to match. The Context must be an Activity, since the constructor casts it.
 */
package com.qualefen.tv.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualefen.tv.R;
import com.qualefen.tv.ui.base.InjectView;
import com.qualefen.tv.ui.base.ViewId;
import com.qualefen.tv.ui.me.LoginActivity;
import com.qualefen.tv.utils.AccountUtil;
import com.qualefen.tv.utils.SystemHelper;
import com.qualefen.tv.widget.emoji.DisplayRules;
import com.qualefen.tv.widget.emoji.EmojiGridAdapter;
import com.qualefen.tv.widget.emoji.Emojicon;
import com.qualefen.tv.widget.emoji.InputHelper;

import java.lang.reflect.Field;
import java.util.List;

public class CustomTalkBar extends FrameLayout implements View.OnClickListener {
    private CheckBox ckEmoji;
    private EditText etTalkContent;
    private TextView sendTalk;
    private Activity context;
    private GridView gd_Emoji;
    private List<Emojicon> datas;
    private EmojiGridAdapter adapter;
    private ImageView img_Del;
    private RelativeLayout rl_Emojibottom;
    private WindowManager.LayoutParams params;
    /**
     * True while the system keyboard is the active input, and isShowEmoji is true while the emoji
     * panel is; the click paths always set them as a pair, one true and one false.
     */
    private boolean isShowKeyboard;
    private boolean isShowEmoji;
    private InputMethodManager imm;
    private int statusBarHeight;
    public PopupWindow popupWindow;
    @ViewId
    private LinearLayout layout_talk;
    @ViewId
    private TextView tvnum;
    @ViewId
    private FrameLayout flswitch;

    /**
     * The same params object the emoji panel uses, so the height the layout listener writes into
     * it resizes the panel on its next layout.
     */
    private ViewGroup.LayoutParams emojiParams;
    //记住系统键盘的高度
    private int keyboardHeight = 0;

    /**
     * Must be given a view in the activity's window before the keyboard opens; the listener
     * registered here reads fatherRtView on every layout pass.
     */
    public void setRootView(View rootView) {
        this.fatherRtView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    private View fatherRtView;

    public CustomTalkBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = (Activity) context;
        initPopuWindow();
        initUI();
        initListener();
    }

    @ViewId
    private FrameLayout flshared, flcollection;
    @ViewId
    private TextView tvtalk;
    @ViewId
    private ImageView img_share, img_collection;
    private CommentListener commentListener;

    public void setOnCommentListener(CommentListener listener) {
        this.commentListener = listener;
    }

    /**
     * The send, switch, share and collection clicks call this directly, so it must be set before
     * any of them fire.
     */
    public interface CommentListener {
        public void sendComment(String comment);

        public void goShared(View view);

        public void goCollection();

        public void switchShowView();
    }

    public CustomTalkBar(Context context) {
        this(context, null);
    }

    public CustomTalkBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPopuWindow() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.widget_talk, null);
        // Full width and only as tall as its content, so it grows when the emoji panel inside it
        // becomes visible.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        etTalkContent = (EditText) contentView.findViewById(R.id.ettalkcontent);
        ckEmoji = (CheckBox) contentView.findViewById(R.id.ckemoji);
        sendTalk = (TextView) contentView.findViewById(R.id.tvsendtalk);
        //初始化emoji表情相关的布局控件
        gd_Emoji = (GridView) contentView.findViewById(R.id.gd_emoji);
        img_Del = (ImageView) contentView.findViewById(R.id.img_del);
        rl_Emojibottom = (RelativeLayout) contentView.findViewById(R.id.rl_rootbottom);
        emojiParams = rl_Emojibottom.getLayoutParams();
        statusBarHeight = getStatusBarHeight(context);
    }

    private void initListener() {
        etTalkContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send is enabled only while the box holds at least one character; emptying the
                // box greys out and disables the button again.
                if (s.length() != 0) {
                    sendTalk.setBackgroundResource(R.drawable.selector_submit);
                    sendTalk.setEnabled(true);
                } else {
                    sendTalk.setBackgroundResource(R.drawable.button_bg_press);
                    sendTalk.setEnabled(false);
                }
            }
        });


        gd_Emoji.setHorizontalSpacing(5);

        gd_Emoji.setVerticalSpacing(20);

        gd_Emoji.setPadding(5, 10, 5, 20);
        //初始化emoji 表情
        // Emoji set of type 0, laid out in 5 columns.
        datas = DisplayRules.getAllByType(0);
        gd_Emoji.setNumColumns(5);
        adapter = new EmojiGridAdapter(context, datas);
        gd_Emoji.setAdapter(adapter);
        gd_Emoji.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Inserts the tapped emoji into the edit box, taking the item from the adapter at
                // the clicked position.
                InputHelper.input(etTalkContent, (Emojicon) parent.getAdapter().getItem(position));
            }
        });
        gd_Emoji.setSelector(new ColorDrawable(getResources().getColor(R.color.transparent)));
        img_Del.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                InputHelper.backspace(etTalkContent);
            }
        });

        // Tapping the edit box switches from the emoji panel back to the keyboard; see the
        // ettalkcontent case in onClick.
        etTalkContent.setOnClickListener(this);
    }


    private void initUI() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_talkbar_view, null);
        InjectView.inject(this, view);
        addView(view);
        params = context.getWindow().getAttributes();
    }

    /**
     * 设置分享图标
     */
    public void setShareImgResous(int share) {
        img_share.setImageResource(share);
    }

    /**
     * 设置收藏图标
     */

    public void setCollectionImgRes(int collection) {
        img_collection.setImageResource(collection);
    }

    /**
     * 设置评论总数
     */
    public void setComment(int commentnum) {
        // A count of zero hides the badge entirely instead of showing 0.
        if (commentnum != 0) {
            tvnum.setVisibility(View.VISIBLE);
            tvnum.setText(String.valueOf(commentnum));
        } else {
            tvnum.setVisibility(View.GONE);
        }
    }

    /**
     * One handler for both bar and popup views; a case is reached only for a view that has this
     * registered as its click listener, such as the edit box, send button and emoji toggle wired
     * in this class.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ettalkcontent:
                // The keyboard is requested only when the flags say it is not already up; then the
                // emoji panel is hidden and the toggle icon reset to the emoji image.
                if (!isShowKeyboard) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etTalkContent, InputMethodManager.SHOW_IMPLICIT);
                }
                rl_Emojibottom.setVisibility(View.GONE);
                isShowKeyboard = true;
                isShowEmoji = false;
                ckEmoji.setBackgroundResource(R.mipmap.emoji_input_emoji);
                break;
            case R.id.ckemoji:
                // From the keyboard: show the panel, hide the keyboard and put the keyboard icon
                // on the toggle. From the panel: hide it, reopen the keyboard after a 30 ms delay
                // and restore the emoji icon.
                if (isShowKeyboard) {
                    showEmojiKeyBoard();
                    hideSoftKeyboard();
                    ckEmoji.setBackgroundResource(R.mipmap.emoji_input_keyboard);
                } else {
                    hideEmojiKeyBoard();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showSoftKeyboard();
                        }
                    }, 30);
                    ckEmoji.setBackgroundResource(R.mipmap.emoji_input_emoji);
                }

                break;
            case R.id.tvsendtalk://评论

                //如果用户没有登录，跳转到登录界面
                if (AccountUtil.getInstance().isUserLogin()) {
                    // Trimmed text goes to the listener; with no user logged in, LoginActivity is
                    // started for result with request code 1 instead. Either way the popup closes
                    // and the box is cleared below, so unsent text is discarded.
                    commentListener.sendComment(etTalkContent.getText().toString().trim());
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivityForResult(intent, 1);
                }

                // 如果是弹窗是先隐藏弹窗然后隐藏输入法
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    SystemHelper.hideSoftKeybord(context, etTalkContent);
                }
                etTalkContent.setText("");
                break;
            case R.id.tvtalk:
                showInputView();
                break;
            case R.id.flswitch:
                commentListener.switchShowView();
                break;
            case R.id.flshared://分享
                commentListener.goShared(v);
                break;
            case R.id.img_share:
                // Taps on the share and collection icons are forwarded to their parent frames, so
                // both paths make the same listener call.
                flshared.performClick();
                break;
            case R.id.flcollection://收藏
                commentListener.goCollection();
                break;
            case R.id.img_collection:
                flcollection.performClick();
                break;
        }
    }

    /**
     * 显示输入框
     */
    public void showInputView() {
        // Requests the keyboard first and shows the popup 100 ms later; the flags are set at once,
        // before the popup appears.
        showSoftKeyboard();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showPopupWindow();
            }
        }, 100);
        // 默认情况下是显示系统键盘，所以这两个值是相反的
        isShowEmoji = false;
        isShowKeyboard = true;
    }

    /**
     * Resets the popup to keyboard mode each time it opens, with the emoji icon shown and the
     * panel hidden. The send and emoji-toggle click listeners are attached here, so they only
     * respond after the popup has been shown.
     */
    private void showPopupWindow() {
        // 设置情感按钮按钮布局图标。
        ckEmoji.setBackgroundResource(R.mipmap.emoji_input_emoji);
        //默认隐藏emoji的布局
        rl_Emojibottom.setVisibility(View.GONE);
        // 设置背景图片
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击窗口外边窗口消失
        popupWindow.setOutsideTouchable(true);
        // 设置此参数获得焦点，否则无法点击
        popupWindow.setFocusable(true);
        //输入法弹出时调整popupWindow的大小
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置popWindow弹出窗体的背景
        backgroundAlpha(0.5f);
        // 设置弹出动画
        popupWindow.setAnimationStyle(R.style.custom_comment_animation);
        popupWindow.showAtLocation(layout_talk, Gravity.BOTTOM, 0, 0);
        sendTalk.setOnClickListener(this);
        ckEmoji.setOnClickListener(this);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }


    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().setAttributes(lp);
    }


    /**
     * Reads the platform's internal status_bar_height dimension by reflection and converts it to
     * pixels; any failure in the lookup leaves the result at 0.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 隐藏情感布局
     */
    private void hideEmojiKeyBoard() {
        // Only hides the panel and updates the flags; the caller reopens the keyboard separately.
        rl_Emojibottom.setVisibility(View.GONE);

        isShowKeyboard = true;
        isShowEmoji = false;
    }

    private void showEmojiKeyBoard() {
        // Only shows the panel and updates the flags; the caller hides the keyboard separately.
        rl_Emojibottom.setVisibility(View.VISIBLE);

        isShowKeyboard = false;
        isShowEmoji = true;
    }

    private void showSoftKeyboard() {
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state rather than forcing it open.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm = ((InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE));
        imm.hideSoftInputFromWindow(etTalkContent.getWindowToken(), 0);
        // Resetting keyboardHeight makes the next layout pass with the keyboard up measure its
        // height again.
        keyboardHeight = 0;
    }

    /**
     * 监听系统键盘事件
     */
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        // Runs on each layout of the root view's tree. heightDiff is the screen height minus the
        // visible frame height, e.g. 1920 - 1000 = 920. With a 60 px status bar and a 126 px
        // navigation bar, 920 exceeds 186, so keyboardHeight becomes 920 - 60 = 860. Since 920 is
        // more than a third of the screen (640), the panel gets 860 - 126 = 734 without a hardware
        // home key, or 860 with one.
        public void onGlobalLayout() {
            //获取当前界面可视部分
            Rect r = new Rect();
            fatherRtView.getWindowVisibleDisplayFrame(r);
            //获取屏幕的高度
            int screenHeight = fatherRtView.getRootView().getHeight();
            Resources resources = context.getResources();
            boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);//判断是否有实体按键
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            //获取虚拟按键的高度
            int navigationBarHeight = resources.getDimensionPixelSize(resourceId);

            //键盘窗口的高度
            int heightDiff = screenHeight - (r.bottom - r.top);

            // Stored only while keyboardHeight is 0, so later layouts keep the first measurement
            // until hideSoftKeyboard clears it.
            if (keyboardHeight == 0 && heightDiff > (statusBarHeight + navigationBarHeight)) {
                keyboardHeight = (heightDiff - statusBarHeight);
            }
            if (!hasHomeKey) {
                if (heightDiff > screenHeight / 3) {
                    emojiParams.height = keyboardHeight - navigationBarHeight;
                }
            } else {
                if (heightDiff > screenHeight / 3) {
                    emojiParams.height = keyboardHeight;
                }
            }
        }

    };
}
