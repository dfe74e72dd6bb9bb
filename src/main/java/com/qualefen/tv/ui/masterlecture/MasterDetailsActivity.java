/*
 * Shows one master's profile, taken from the serialized record passed in under "masterListInfo":
 * avatar, nickname, organization, trait and a follow icon. Each row click opens a child screen and
 * hands it the same record; the two web screens also get an "H5_TYPE" integer saying which page to
 * show. Tapping the follow icon posts a toggle request when the user is logged in, and opens login
 * otherwise. The reply code is turned into a handler message that swaps the icon and sets
 * isAttention. The request also sets the shared Constant.IsClickAtten flag, which MasterFragment
 * reads on resume to reload its list.
 */
package com.qualefen.tv.ui.masterlecture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualefen.tv.R;
import com.qualefen.tv.entity.MasterListInfo;
import com.qualefen.tv.entity.Vidoinfo;
import com.qualefen.tv.model.Constants;
import com.qualefen.tv.model.StringHashMap;
import com.qualefen.tv.network.ParamsHelper;
import com.qualefen.tv.network.RequestCodeConstant;
import com.qualefen.tv.ui.SimpleWebActivity;
import com.qualefen.tv.ui.base.BaseActivity;
import com.qualefen.tv.ui.base.ViewId;
import com.qualefen.tv.ui.commentview.WebCommentActivity;
import com.qualefen.tv.ui.me.LoginActivity;
import com.qualefen.tv.utils.AccountUtil;
import com.qualefen.tv.utils.Constant;
import com.qualefen.tv.utils.MasterType;
import com.qualefen.tv.utils.StringHelper;
import com.qualefen.tv.volley.entity.Response;
import com.qualefen.tv.widget.HeaderView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class MasterDetailsActivity extends BaseActivity {
    @ViewId
    private HeaderView hvmasterdetails;
    @ViewId
    private ImageView img_head;
    @ViewId
    private TextView tv_mastername, tv_company, tv_describe;
    @ViewId
    private View rl_stockmarkt, rl_masterin, rl_pastrecord, rl_caopanbao, rl_video, rl_faq;
    @ViewId
    private ImageView imgattention;

    /**
     * Built once in onCreate and used for the avatar. The view is reset before loading, the image
     * is cached in memory and on disk, decoded as ARGB_8888, and faded in over 0 ms.
     */
    private DisplayImageOptions mOptions;
    /**
     * Its id is sent with every follow request, and the whole record is forwarded to each child
     * screen that onClick opens.
     */
    private MasterListInfo masterListInfo;
    private List<Vidoinfo> mrvlist = new ArrayList<>();
    private Vidoinfo vidoinfo;

    //关注响应
    private Handler homeHandler;
    private Message message;
    /**
     * Written only by the handler: false after a follow succeeds and true after a cancel.
     */
    private boolean isAttention;

    {
        // Created in an instance initializer, so it exists before onCreate runs. The no-argument
        // Handler binds to the looper of the thread that constructs the activity, which is the
        // main thread, so the icon updates run on the UI thread.
        homeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // The follow took effect, so the followed icon is shown.
                    case Constants.AttentionSuccess:
                        toast("关注成功", "Sucess");
                        isAttention = false;
                        imgattention.setImageResource(R.mipmap.en_attention);
                        break;
                    // The follow was removed, so the unfollowed icon is shown.
                    case Constants.CancelAttention:
                        toast("取消关注", "Sucess");
                        isAttention = true;
                        imgattention.setImageResource(R.mipmap.un_attention);
                        break;
                    default:
                        break;
                }
            }

        };
    }

    /**
     * With time 0 an empty message with this what is posted at once. Otherwise, pending messages
     * whose what is 0 are removed and the message is posted after time milliseconds.
     */
    private void sendMsg(int what, long time) {
        message = homeHandler.obtainMessage();
        message.what = what;
        if (time == 0) {
            homeHandler.sendEmptyMessage(what);
        } else {
            homeHandler.removeMessages(0);
            homeHandler.sendEmptyMessageDelayed(what, time);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);

        mOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory()
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new FadeInBitmapDisplayer(0))
                .build();
        init();
    }

    private void init() {
        hvmasterdetails.setTvtitle("");
        hvmasterdetails.setStatusBarColor(getResources().getColor(R.color.max_blue));
        hvmasterdetails.setVisible(View.GONE, View.VISIBLE, View.GONE);
        // The extra must be present, because the lines below dereference it and a missing record
        // would throw a NullPointerException.
        masterListInfo = (MasterListInfo) getIntent().getSerializableExtra("masterListInfo");
        // The icon value is a path and is appended to the media host to form the full image URL.
        ImageLoader.getInstance().displayImage("http://www.media-host.example" + masterListInfo.getIcon(), img_head, mOptions);
        // Each text view keeps its layout text when StringHelper.isNull reports the field as
        // absent.
        if (!StringHelper.isNull(masterListInfo.getNickname())) {
            tv_mastername.setText(masterListInfo.getNickname());
        }
        if (!StringHelper.isNull(masterListInfo.getOrganization())) {
            tv_company.setText(masterListInfo.getOrganization());
        }
        if (!StringHelper.isNull(masterListInfo.getTrait())) {
            tv_describe.setText(masterListInfo.getTrait());
        }
        // MasterType maps the server's is_focused value to the initial icon resource.
        imgattention.setImageResource(MasterType.getCurrentcAttention(masterListInfo.getIs_focused()));

    }

    @Override
    public void onClick(View v) {
        // A fresh bundle is built on every click, so an H5_TYPE put for one row never leaks into
        // another.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("masterListInfo", masterListInfo);
        switch (v.getId()) {
            // The comment web screen with FAMOUS_MASTER. The other two web rows use
            // SimpleWebActivity with their own H5_TYPE.
            case R.id.rl_stockmarkt:
                intent.setClass(this, WebCommentActivity.class);
                bundle.putInt("H5_TYPE", Constants.FAMOUS_MASTER);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.rl_masterin:
                intent.setClass(this, SimpleWebActivity.class);
                bundle.putInt("H5_TYPE", Constants.H5_TEACHERDES);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.rl_pastrecord:
                intent.setClass(this, SimpleWebActivity.class);
                bundle.putInt("H5_TYPE", Constants.H5_PASTRECORD);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.rl_caopanbao:
                intent.setClass(this, OperateActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.rl_video:
                intent.setClass(this, RelatedVideoActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.rl_faq:
                intent.setClass(this, MasterQuestionActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.imgattention:
                goAttention();
                break;
            default:
                break;
        }
    }

    /**
     * 关注/取消关注
     */
    private void goAttention() {
        // One endpoint toggles the state, and the server's reply code decides whether the result
        // was a follow or a cancel. The IsClickAtten flag is set as soon as the request is sent,
        // before any reply, so MasterFragment refreshes on its next resume.
        if (AccountUtil.getInstance().isUserLogin()) {
            StringHashMap stringHashMap = ParamsHelper.goAttention(masterListInfo.getId());
            doPost(RequestCodeConstant.goAttention, "http://www.media-host.example/Api/TeacherPal/focusTeacher", stringHashMap, null);
            Constant.IsClickAtten = true;
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @Override
    public void onRequestSucceed(int requestCode, String url, Response response, Object[] objs) {
        switch (requestCode) {
            case RequestCodeConstant.goAttention:
                // 202 means the follow is now in effect and 201 means it was cancelled. Any other
                // code leaves the icon unchanged. A delay of 0 posts the message immediately.
                if (response.getCode() == 202) {
                    sendMsg(Constants.AttentionSuccess, 0);
                } else if (response.getCode() == 201) {
                    sendMsg(Constants.CancelAttention, 0);
                }
                break;
        }
    }

    @Override
    public void onRequestError(int requestCode, String url, int returncode, String message, Object[] objs) {

    }

}
