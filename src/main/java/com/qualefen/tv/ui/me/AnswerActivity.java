/*
 * Displays one question and its reply, read from the Serializable "faqMeListInfo" intent extra,
 * which must be present. Title, asker name and question are always filled. An is_answered of "0"
 * shows a waiting notice, "1" shows the reply time and answer, and any other value leaves those
 * two fields as the layout sets them. is_answered must be non-null, since equals is called on it.
 * Click and request callbacks are empty because the screen makes no requests.
 */
package com.qualefen.tv.ui.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qualefen.tv.R;
import com.qualefen.tv.entity.FaqMeListInfo;
import com.qualefen.tv.ui.base.BaseActivity;
import com.qualefen.tv.ui.base.ViewId;
import com.qualefen.tv.volley.entity.Response;
import com.qualefen.tv.widget.HeaderView;

public class AnswerActivity extends BaseActivity {
    @ViewId(R.id.hvfaqshow)
    HeaderView hvfaqshow;
    @ViewId(R.id.tv_relname)
    TextView tv_relname;
    @ViewId(R.id.tv_title)
    TextView tv_title;
    @ViewId(R.id.tv_des)
    TextView tv_des;
    @ViewId(R.id.tv_time)
    TextView tv_time;
    @ViewId(R.id.tv_body)
    TextView tv_body;
    private FaqMeListInfo faqMeListInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faqshow);
        faqMeListInfo = (FaqMeListInfo) getIntent().getSerializableExtra("faqMeListInfo");
        init();
    }

    private void init() {
        hvfaqshow.setStatusBarColor(getResources().getColor(
                R.color.max_blue));
        hvfaqshow.setTvtitle("查看回复");
        hvfaqshow.setVisible(View.GONE, View.VISIBLE, View.GONE);
        tv_title.setText(faqMeListInfo.getTitle());
        tv_relname.setText(faqMeListInfo.getRealname());
        tv_des.setText(faqMeListInfo.getQuestion());
        if (faqMeListInfo.getIs_answered().equals("0")) {
            tv_body.setText("老师尚未回复，请您耐心等待");
            tv_time.setText("未回复");
        } else if (faqMeListInfo.getIs_answered().equals("1")) {
            tv_time.setText(faqMeListInfo.getReptime());
            tv_body.setText(faqMeListInfo.getAnswer());
        }

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRequestSucceed(int requestCode, String url, Response response, Object[] objs) {

    }

    @Override
    public void onRequestError(int requestCode, String url, int returncode, String message, Object[] objs) {

    }
}
