/*
 * Lets a user send a question, a title and a body, to the master passed in under "masterListInfo".
 * Submitting reads both fields trimmed. A user who is not logged in is sent to LoginActivity;
 * otherwise the question is posted together with the device's JPush registration ID. A 200 reply
 * clears both fields and shows the server message. Other codes and transport errors also end in a
 * toast.
 */
package com.qualefen.tv.ui.masterlecture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.qualefen.tv.R;
import com.qualefen.tv.entity.MasterListInfo;
import com.qualefen.tv.model.StringHashMap;
import com.qualefen.tv.network.ParamsHelper;
import com.qualefen.tv.network.RequestCodeConstant;
import com.qualefen.tv.ui.base.BaseActivity;
import com.qualefen.tv.ui.base.ViewId;
import com.qualefen.tv.ui.me.LoginActivity;
import com.qualefen.tv.utils.AccountUtil;
import com.qualefen.tv.volley.entity.Response;
import com.qualefen.tv.widget.HeaderView;

public class MasterQuestionActivity extends BaseActivity {
    @ViewId
    private HeaderView hvmasterfaq;
    @ViewId
    private EditText ettitle, etcontent;
    @ViewId
    private TextView tvsubmit;
    private MasterListInfo masterListInfo;
    /**
     * Hold the trimmed values last read on submit.
     */
    private String title;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_masterquestion);
        init();
    }

    private void init() {
        hvmasterfaq.setStatusBarColor(getResources().getColor(R.color.max_blue));
        hvmasterfaq.setVisible(View.GONE, View.VISIBLE, View.GONE);
        hvmasterfaq.setTvtitle(getResources().getString(R.string.faq));
        tvsubmit.setOnClickListener(this);
        // The record's id is used by sendQuestion, so a missing extra makes submitting throw.
        masterListInfo = (MasterListInfo) getIntent().getSerializableExtra("masterListInfo");
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tvsubmit:
                // Both fields are trimmed before the login check, so input of only spaces is sent
                // as empty strings.
                title = ettitle.getText().toString().trim();
                content = etcontent.getText().toString().trim();
                if (AccountUtil.getInstance().isUserLogin()) {
                    sendQuestion(title, content);
                } else {
                    intent.setClass(this, LoginActivity.class);
                    // Login is started for a result with request code 1, and this path sends
                    // nothing.
                    startActivityForResult(intent, 1);
                }
                break;
        }
    }

    /**
     * 发送问题
     */
    private void sendQuestion(String title, String content) {
        // Login is checked again, so a call without a logged-in user sends nothing.
        if (AccountUtil.getInstance().isUserLogin()) {
            // The push registration ID is read from the application context and sent with the
            // master's id, title and content.
            StringHashMap stringHashMap = ParamsHelper.sendQuestion(masterListInfo.getId(), title, content, JPushInterface.getRegistrationID(getApplicationContext()));
            doPost(RequestCodeConstant.PostFaq, "http://www.media-host.example/Api/Faq/askFaq", stringHashMap, null);
        }
    }


    @Override
    public void onRequestSucceed(int requestCode, String url, Response response, Object[] objs) {
        if (requestCode == RequestCodeConstant.PostFaq) {
            if (response.getCode() == 200) {
                // The fields are cleared only on 200, so after a rejected submit the user's text
                // stays for a retry.
                ettitle.setText("");
                etcontent.setText("");
                toast(response.getMessage(), "Sucess");
            } else {
                toast(response.getMessage(), "Warning");
            }
        }
    }

    @Override
    public void onRequestError(int requestCode, String url, int returncode, String message, Object[] objs) {
        toast(message, "Failure");
    }

}
