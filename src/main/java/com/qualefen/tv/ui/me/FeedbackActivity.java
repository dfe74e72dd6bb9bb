/*
 * Sends free-text feedback for a logged-in user. A tap on tvfeedsubmit opens LoginActivity when
 * the current user has no token. Otherwise it checks the trimmed text and posts it, and a 200
 * reply closes the screen.
 */
package com.qualefen.tv.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qualefen.tv.R;
import com.qualefen.tv.model.StringHashMap;
import com.qualefen.tv.network.ParamsHelper;
import com.qualefen.tv.network.RequestCodeConstant;
import com.qualefen.tv.ui.base.BaseActivity;
import com.qualefen.tv.ui.base.ViewId;
import com.qualefen.tv.utils.AccountUtil;
import com.qualefen.tv.utils.StringHelper;
import com.qualefen.tv.volley.entity.Response;
import com.qualefen.tv.widget.HeaderView;

public class FeedbackActivity extends BaseActivity {

    @ViewId
    private HeaderView hvfeedback;
    @ViewId
    private EditText etcontent;
    @ViewId
    private TextView tvfeedsubmit;
    private String feedBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        init();
    }

    private void init(){
        hvfeedback.setStatusBarColor(getResources().getColor(R.color.max_blue));//设置状态栏
        hvfeedback.setVisible(View.GONE,View.VISIBLE,View.GONE);//设置头部的内容显示
        hvfeedback.setTvtitle(getResources().getString(R.string.help_feedback));
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.tvfeedsubmit://提交反馈
                feedBack = etcontent.getText().toString().trim();
                // Here login is judged by a null token, and hepleAndFeedback checks isUserLogin()
                // again before posting.
                if(AccountUtil.getInstance().getCurLoginUser().getToken()==null){//获取是否登陆来区分是什么样的操作
                    intent.setClass(FeedbackActivity.this,LoginActivity.class);
                    startActivityForResult(intent,1);
                }else {

                    hepleAndFeedback(feedBack);
                }
                break;
        }
    }

    private void hepleAndFeedback(String feedBack){
        // A failed login check and text rejected by StringHelper.isNull on its length both end in
        // the same empty-feedback prompt, and no request is sent.
        if(!AccountUtil.getInstance().isUserLogin()||StringHelper.isNull(feedBack.length())){
            toast("您还没有写建议哦","Warning");
        }else {
            StringHashMap stringHashMap = ParamsHelper.postFeedback(feedBack);
            doPost(RequestCodeConstant.hepleAndFeedback,"http://www.videoportal.example/Api/User/userAdvice",stringHashMap,null);
        }
    }

    @Override
    public void onRequestSucceed(int requestCode, String url, Response response, Object[] objs) {
        if(requestCode==RequestCodeConstant.hepleAndFeedback){
            // For this request code the server's message is shown in the "Warning" style, whatever
            // the result code.
            toast(response.getMessage(),"Warning");
        }
        // This check runs for every request code, not only the feedback post; a 200 reply leaves
        // the screen through onBackPressed.
        if(response.getCode()==200){
            onBackPressed();
        }
    }


    @Override
    public void onRequestError(int requestCode, String url, int returncode, String message, Object[] objs) {
        // On failure the error message is shown and the screen stays open, so the text can be sent
        // again.
        toast(message,"Failure");
    }
}
