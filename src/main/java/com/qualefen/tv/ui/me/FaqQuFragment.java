/*
 * Lets a logged-in user post a question to a chosen teacher. initUI requests the teacher list, and
 * a successful reply replaces faqMasterLlists and fills the CustomSpinner. The submit button, or
 * the send key on the content box, reads the trimmed title and content and either posts them or
 * opens LoginActivity. The spinner's selection is used as an index into faqMasterLlists, so the
 * list has to arrive before a submit can reach a teacher. A 200 reply to the post clears the form
 * and resets the spinner prompt.
 */
package com.qualefen.tv.ui.me;

import android.content.Intent;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.qualefen.tv.R;
import com.qualefen.tv.entity.FaqMasterLlist;
import com.qualefen.tv.model.StringHashMap;
import com.qualefen.tv.network.ParamsHelper;
import com.qualefen.tv.network.RequestCodeConstant;
import com.qualefen.tv.ui.base.BaseFragment;
import com.qualefen.tv.ui.base.ViewId;
import com.qualefen.tv.utils.AccountUtil;
import com.qualefen.tv.utils.SystemHelper;
import com.qualefen.tv.volley.entity.Response;
import com.qualefen.tv.widget.CustomSpinner;
import com.qualefen.tv.widget.HeaderView;

import java.util.ArrayList;
import java.util.List;

public class FaqQuFragment extends BaseFragment{

    @ViewId
    private HeaderView hvfaq;
    @ViewId
    private EditText ettitle;
    @ViewId
    private EditText etcontent;
    @ViewId
    private TextView tvsubmit;
    @ViewId
    private CustomSpinner custsp;
    @ViewId
    private View network;
    @ViewId
    private LinearLayout ll_faq;
    private ArrayAdapter<String> spAdapter;
    private String title,content;
    @ViewId
    private ScrollView scrollView;

    /**
     * Starts empty and is replaced as a whole by the GetFaqMaster reply; submitFaq reads it by
     * spinner position.
     */
    private List<FaqMasterLlist> faqMasterLlists = new ArrayList<>();
    @Override
    protected void initUI() {
        // Sends the teacher-list request before the content box is set up; the reply comes back
        // later through onRequestSucceed.
        GetFaqMaster();
        etcontent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        etcontent.setSingleLine(false);
        // The send action is caught by the listener below and goes through the same submit path as
        // a tap on tvsubmit.
        etcontent.setImeOptions(EditorInfo.IME_ACTION_SEND);
        etcontent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId==EditorInfo.IME_ACTION_SEND){
                    tvsubmit.performClick();
                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs after the submit.
                return false;
            }
        });
    }

    @Override
    protected int loadRootView() {
        return R.layout.fragment_faqre;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.tvsubmit:
                // Both values are trimmed first, so input made only of spaces is sent as an empty
                // string.
                title = ettitle.getText().toString().trim();
                content = etcontent.getText().toString().trim();
                if(AccountUtil.getInstance().isUserLogin()){
                    submitFaq(title, content);
                }else {
                    // When no one is logged in, the login screen opens instead and the typed text
                    // stays in the fields for a later tap.
                    intent.setClass(getActivity(),LoginActivity.class);
                    startActivityForResult(intent,1);
                }
                break;
            case R.id.etcontent:
                // Waits 500 ms after a tap on the content box, then scrolls the ScrollView to its
                // bottom.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                }, 500);
                break;
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Each resume shows either the network view or the form, never both.
        if(SystemHelper.CheckNetState()){
            isVisibility(network,false);
            ll_faq.setVisibility(View.VISIBLE);
        }else {
            isVisibility(network,true);
            ll_faq.setVisibility(View.GONE);
        }
    }

    private void GetFaqMaster(){
        StringHashMap params = ParamsHelper.GetFaqMaster();
        doPost(RequestCodeConstant.GetFaqMaster, "http://www.videoportal.example/Api/Faq/question",params,FaqMasterLlist.class);
    }

    private void submitFaq(String title,String content){
        // If getMaster() returns 1048576, the submit stops with a prompt to pick a teacher. Any
        // other value is taken as an index into faqMasterLlists, and that entry supplies the
        // teacher id.
        if(custsp.getMaster()==1048576){
            toast("请选择老师","Warning");
        }else {
            if(AccountUtil.getInstance().isUserLogin()){
                // The device's JPush registration ID is sent along with the question.
                StringHashMap params = ParamsHelper.sendQuestion(faqMasterLlists.get(custsp.getMaster()).getId(), title, content,
                        JPushInterface.getRegistrationID(getActivity().getApplicationContext()));
                doPost(RequestCodeConstant.PostFaq,"http://www.videoportal.example/Api/Faq/askFaq",params,null);
            }
        }

    }

    @Override
    public void onRequestSucceed(int requestCode, String url, Response response, Object[] objs) {
        switch (requestCode){
            case RequestCodeConstant.PostFaq:
                if(response.getCode()==200){
                    ettitle.setText("");
                    etcontent.setText("");
                    // Besides clearing both fields, this puts the spinner text back to its prompt.
                    custsp.setSpText("请选择老师");
                    toast(response.getMessage(),"Sucess");
                }else {
                    toast(response.getMessage(),"Warning");
                }
                break;
            case RequestCodeConstant.GetFaqMaster:
                if(response.getCode()==200){
                    // Unchecked cast: doPost was given FaqMasterLlist.class, and the data is
                    // treated as a list of that type. A non-200 reply leaves the previous list in
                    // place.
                    faqMasterLlists = (List<FaqMasterLlist>) response.getData();
                    custsp.setSpDate(faqMasterLlists);
                }
                break;
        }
    }

    @Override
    public void onRequestError(int requestCode, String url, int returncode, String message, Object[] objs) {

    }

}
