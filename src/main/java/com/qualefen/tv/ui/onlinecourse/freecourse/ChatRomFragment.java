/*
 * Runs the live chat beside the video: a list of messages, a text box with an emoji grid, and a
 * send button. Sending is local first. The user's message and sometimes a canned helper reply are
 * appended to chatMsgLlist, which the adapter shares, and then the text is posted with the room id
 * and channel type given by setRoom_id. A successful post starts a countdown on regHandler that
 * disables the send button for a few seconds. The emoji grid and the soft keyboard take turns, so
 * opening one closes the other.
 */
package com.qualefen.tv.ui.onlinecourse.freecourse;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualefen.tv.R;
import com.qualefen.tv.entity.ChatMsgEntity;
import com.qualefen.tv.model.StringHashMap;
import com.qualefen.tv.network.ParamsHelper;
import com.qualefen.tv.network.RequestCodeConstant;
import com.qualefen.tv.ui.base.BaseFragment;
import com.qualefen.tv.ui.base.ViewId;
import com.qualefen.tv.ui.me.LoginActivity;
import com.qualefen.tv.ui.onlinecourse.adapter.ChatMsgAdapter;
import com.qualefen.tv.utils.AccountUtil;
import com.qualefen.tv.utils.StringHelper;
import com.qualefen.tv.volley.entity.Response;
import com.qualefen.tv.widget.emoji.DisplayRules;
import com.qualefen.tv.widget.emoji.EmojiGridAdapter;
import com.qualefen.tv.widget.emoji.Emojicon;
import com.qualefen.tv.widget.emoji.InputHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 聊天
 */
public class ChatRomFragment extends BaseFragment {
    @ViewId
    private ListView lvchat;
    @ViewId
    private EditText etchat;
    @ViewId
    private TextView tvsend;
    @ViewId
    private ImageView imgemoji;
    @ViewId
    private GridView gdemoji;
    private InputMethodManager imm;
    private String sendContent;
    /**
     * Backing list shared by reference with chatMsgAdapter; items are only ever appended, and each
     * append must be followed by notifyDataSetChanged.
     */
    private List<ChatMsgEntity> chatMsgLlist = new ArrayList<ChatMsgEntity>();
    private ChatMsgAdapter chatMsgAdapter;
    private ChatMsgEntity chatMsgEntity;
    /**
     * Count of messages sent by this fragment instance, used to trigger the helper reply on every
     * fifth message.
     */
    private int num;
    private String room_id;
    private String channelType;

    /**
     * Must run before the user can send. CourseActivity calls it right after constructing the
     * fragment; otherwise pushMsg posts null room and channel values.
     */
    public void setRoom_id(String room_id, String type) {
        this.room_id = room_id;
        this.channelType = type;
    }

    @Override
    protected void initUI() {
        // The adapter holds the same list object, so the later chatMsgLlist.add calls show up
        // after notifyDataSetChanged without rebuilding the adapter.
        chatMsgAdapter = new ChatMsgAdapter(getActivity(), chatMsgLlist);
        lvchat.setAdapter(chatMsgAdapter);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        gdemoji.setAdapter(new EmojiGridAdapter(getActivity(), DisplayRules.getAllByType(0)));
        gdemoji.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Inserts the tapped emoji into the text box through InputHelper; nothing is sent
                // until the send button is pressed.
                InputHelper.input(etchat, (Emojicon) parent.getAdapter().getItem(position));
            }
        });
    }

    @Override
    protected int loadRootView() {
        return R.layout.fragment_chatrom;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgemoji:
                showEmoji();
                break;
            case R.id.tvsend:
                // A logged-out user is sent to the login screen and the typed text stays in the
                // box, so they can send it after returning.
                if (AccountUtil.getInstance().isUserLogin()) {
                    sendMsg();
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
        }
    }

    /**
     * The message is added to the local list before it is posted. It stays on screen whatever the
     * server returns; a failed post is told in a toast. Text is trimmed first, so
     * whitespace-only input is judged by StringHelper.isNull.
     */
    private void sendMsg() {
        sendContent = etchat.getText().toString().trim();
        if (StringHelper.isNull(sendContent)) {
            toast("消息不能为空");
        } else {
            chatMsgEntity = new ChatMsgEntity();
            // Assumes getCurLoginUser is non-null, which the login check in onClick and the same
            // login state guard.
            chatMsgEntity.setName(AccountUtil.getInstance().getCurLoginUser().getNickname());
            chatMsgEntity.setMsg(sendContent);
            chatMsgEntity.setComMsg(false);
            chatMsgEntity.setDate(getDate());
            if (AccountUtil.getInstance().getCurLoginUser().isAccountLogin()) {
                chatMsgEntity.setHeadUrl(AccountUtil.getInstance().getCurLoginUser().getIcon());
            } else {
                // For this kind of login the stored icon is a relative path, so the site's base
                // address is prepended to make a loadable image URL.
                chatMsgEntity.setHeadUrl("http://www.videoportal.example" + AccountUtil.getInstance().getCurLoginUser().getIcon());
            }
            chatMsgLlist.add(chatMsgEntity);
            num++;
            // Counting starts at one after the increment, so the 5th, 10th, 15th and later
            // multiples get the fixed reply. The keyword branches below are else-ifs, so at most
            // one helper reply follows each message and the fifth-message reply wins over a
            // keyword match.
            if (num % 5 == 0) {
                chatMsgEntity = new ChatMsgEntity();
                chatMsgEntity.setName("理财小助手");
                chatMsgEntity.setMsg("您的问题我们已近记录，稍后有专业的咨询师为您解答！");
                chatMsgEntity.setComMsg(true);
                chatMsgEntity.setDate(getDate());
                chatMsgLlist.add(chatMsgEntity);
            } else if (sendContent.contains("套") || sendContent.contains("赔")) {
                chatMsgEntity = new ChatMsgEntity();
                chatMsgEntity.setName("理财小助手");
                chatMsgEntity.setMsg("股市有风险，入市需谨慎！！！");
                chatMsgEntity.setComMsg(true);
                chatMsgEntity.setDate(getDate());
                chatMsgLlist.add(chatMsgEntity);
            } else if (sendContent.contains("lxy")) {
                chatMsgEntity = new ChatMsgEntity();
                chatMsgEntity.setName("理财小助手");
                chatMsgEntity.setMsg("林小雨一个兼美貌与才华与一身的女子。");
                chatMsgEntity.setComMsg(true);
                chatMsgEntity.setDate(getDate());
                chatMsgLlist.add(chatMsgEntity);
            }
            chatMsgAdapter.notifyDataSetChanged();
            etchat.setText("");
            // Scrolls to the last row after the helper reply has been added, so both new entries
            // are visible.
            lvchat.setSelection(lvchat.getCount() - 1);
            // Passes the trimmed text, not the raw box contents, which were already cleared on the
            // line above.
            pushMsg(sendContent);
        }
    }

    private void pushMsg(String sendContent) {
        // Repeats the login check because pushMsg could be called from a path other than onClick.
        if (AccountUtil.getInstance().isUserLogin()) {
            StringHashMap stringHashMap = ParamsHelper.pushChatRomMsg(room_id, channelType, sendContent);
            // The request code routes the server's answer to the ChatRomSendMsg case in
            // onRequestSucceed.
            doPost(RequestCodeConstant.ChatRomSendMsg, "http://www.videoportal.example/Api/Message/talk", stringHashMap, null);
        }
    }

    //获取时间
    private String getDate() {
        // Fields are not zero-padded. Month index 2 becomes 3, and hour 14 with minute 5 gives
        // "14:5", so the text is for display only and cannot be sorted as a string.
        Calendar c = Calendar.getInstance();
        String year = String.valueOf(c.get(Calendar.YEAR));
        String month = String.valueOf(c.get(Calendar.MONTH) + 1);
        String day = String.valueOf(c.get(Calendar.DATE));
        String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
        String mins = String.valueOf(c.get(Calendar.MINUTE));

        StringBuffer sbBuffer = new StringBuffer();
        sbBuffer.append(year + "-" + month + "-" + day + " " + hour + ":" + mins);
        return sbBuffer.toString();
    }

    // 表情面板在输入栏下方，与键盘二选一
    private void showEmoji() {
        if (gdemoji.getVisibility() == View.VISIBLE) {
            gdemoji.setVisibility(View.GONE);
        } else {
            // Hides the keyboard before showing the grid so the two never overlap. Closing the
            // grid does not bring the keyboard back.
            imm.hideSoftInputFromWindow(etchat.getWindowToken(), 0);
            gdemoji.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestSucceed(int requestCode, String url, Response response, Object[] objs) {
        switch (requestCode) {
            case RequestCodeConstant.ChatRomSendMsg:
                if (response.getCode() == 200) {
                    // Starting at 5 gives four ticks. The handler shows (4s), (3s), (2s), (1s) one
                    // second apart and then re-enables the button. The button only locks after the
                    // server answers 200, so it stays usable while the post is in flight.
                    time = 5;
                    regHandler.sendEmptyMessage(1);
                } else {
                    toast(response.getMessage() + ":" + response.getCode());
                }
                break;
        }
    }

    @Override
    public void onRequestError(int requestCode, String url, int returncode, String message, Object[] objs) {
        // A failure that arrives after the chat has closed has no screen to tell.
        if (isAdded()) {
            toast(message);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown tick so handleMessage never touches tvsend after the
        // fragment is destroyed.
        regHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Seconds left in the send cooldown. It is zero when idle and is read and written only on the
     * main thread through regHandler.
     */
    private int time = 0;
    // 发送后倒计时，期间禁用发送按钮
    private Handler regHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick decrements before displaying, so the label shows the remaining count. When
            // time falls below 2 the button is restored and time is reset to 0.
            if (time >= 2) {
                time--;
                tvsend.setEnabled(false);
                tvsend.setBackgroundResource(R.drawable.button_bg_press);
                tvsend.setText("(" + time + "s)");
                regHandler.sendEmptyMessageDelayed(1, 1000);
            } else {
                time = 0;
                tvsend.setBackgroundResource(R.drawable.send_bg);
                tvsend.setEnabled(true);
                tvsend.setText("发送");
            }
        }
    };
}
