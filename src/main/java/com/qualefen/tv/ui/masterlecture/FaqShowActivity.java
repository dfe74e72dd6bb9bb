/*
 * Shows one question and its answer, read-only, taken from a FaqListInfo object passed in the
 * launching Intent. It sends no requests and handles no clicks, so the request and click callbacks
 * do nothing.
 */
package com.qualefen.tv.ui.masterlecture;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qualefen.tv.R;
import com.qualefen.tv.entity.FaqListInfo;
import com.qualefen.tv.ui.base.BaseActivity;
import com.qualefen.tv.ui.base.ViewId;
import com.qualefen.tv.volley.entity.Response;
import com.qualefen.tv.widget.HeaderView;

public class FaqShowActivity extends BaseActivity {
    @ViewId
    HeaderView hvfaqshow;

    @ViewId(R.id.tv_title)
    TextView tv_title;
    @ViewId(R.id.tv_relname)
    TextView tv_relname;
    @ViewId(R.id.tv_time)
    TextView tv_time;
    @ViewId(R.id.tv_des)
    TextView tv_des;
    @ViewId(R.id.tv_body)
    TextView tv_body;
    private FaqListInfo faqListInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faqshow);
        hvfaqshow.setStatusBarColor(getResources().getColor(R.color.max_blue));
        hvfaqshow.setTvtitle("查看回复");
        hvfaqshow.setVisible(View.GONE, View.VISIBLE, View.GONE);
        // init runs after setContentView because it writes into the text views of this layout.
        init();
        initListener();
    }

    private void init() {
        // The launching Intent must carry a serializable FaqListInfo under the key "faqListInfo".
        // Its title, teacher name, time, question and answer are each copied into one TextView.
        faqListInfo = (FaqListInfo) getIntent().getSerializableExtra("faqListInfo");
        tv_title.setText(faqListInfo.getTitle());
        tv_relname.setText(faqListInfo.getTeacher_name());
        tv_time.setText(faqListInfo.getAddtime());
        tv_des.setText(faqListInfo.getQuestion());
        tv_body.setText(faqListInfo.getAnswer());

    }

    private void initListener() {
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onRequestSucceed(int requestCode, String url, Response response, Object[] objs) {

    }

    @Override
    public void onRequestError(int requestCode, String url, int returncode, String message, Object[] objs) {

    }
}
