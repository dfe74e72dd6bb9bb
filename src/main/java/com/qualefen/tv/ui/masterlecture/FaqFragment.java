/*
 * Lets a logged-in user pick a teacher from a spinner, enter a title and question text, and post
 * them to the FAQ service. On setup it fetches the teacher list. A successful reply fills both
 * faqMasterLlists and the spinner, so the spinner's selection can later index that list when the
 * question is sent. Tapping submit or pressing the keyboard's Send key trims both fields, then
 * either posts the question or opens the login screen. A touch listener registered with the
 * hosting MainActivity hides the soft keyboard on touch, and the resume hook switches between the
 * form and a no-network view.
 */
package com.qualefen.tv.ui.masterlecture;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.qualefen.tv.R;
import com.qualefen.tv.entity.FaqMasterLlist;
import com.qualefen.tv.model.StringHashMap;
import com.qualefen.tv.network.ParamsHelper;
import com.qualefen.tv.network.RequestCodeConstant;
import com.qualefen.tv.ui.MainActivity;
import com.qualefen.tv.ui.base.BaseFragment;
import com.qualefen.tv.ui.base.ViewId;
import com.qualefen.tv.ui.me.LoginActivity;
import com.qualefen.tv.utils.AccountUtil;
import com.qualefen.tv.utils.SystemHelper;
import com.qualefen.tv.volley.entity.Response;
import com.qualefen.tv.widget.CustomSpinner;
import com.qualefen.tv.widget.HeaderView;

import java.util.ArrayList;
import java.util.List;

public class FaqFragment extends BaseFragment {
    @ViewId
    private EditText ettitle, etcontent;
    @ViewId
    private TextView tvsubmit;
    @ViewId
    private HeaderView hvfaq;
    @ViewId
    private View network, ll_faq;
    private String title, content;
    /**
     * Empty until the teacher list arrives, then replaced by the server's list; positions chosen
     * in the spinner are used as indexes into it.
     */
    private List<FaqMasterLlist> faqMasterLlists = new ArrayList<>();
    @ViewId
    private CustomSpinner custsp;
    private InputMethodManager manager;
    private ArrayAdapter<String> spAdapter;

    @Override
    protected void initUI() {
        setStatusBarColor(getResources().getColor(R.color.max_blue));
        hvfaq.setTvtitle("有问必答");
        GetFaqMaster();

        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the form is resized rather
        // than covered.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        manager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);

        // A multi-line text class plus setSingleLine(false) lets the content wrap over several
        // lines, while the IME option below still gives the keyboard a Send key.
        etcontent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        etcontent.setSingleLine(false);
        etcontent.setImeOptions(EditorInfo.IME_ACTION_SEND);
        etcontent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {

                    // Routes the keyboard's Send key through the same click handling as the submit
                    // button, including its login check. Returning false lets the editor also run
                    // its default handling of the action.
                    tvsubmit.performClick();
                }
                return false;
            }
        });
    }

    @Override
    protected int loadRootView() {
        return R.layout.fragment_faq;
    }


    /**
     * Acts only on ACTION_DOWN, and only when some view has focus and is attached to a window,
     * because hiding the keyboard needs that window token.
     */
    private MainActivity.MyTouchListener touchListener = new MainActivity.MyTouchListener() {
        @Override
        public void onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
                    manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires this fragment to be hosted by MainActivity. Registration here is
        // paired with removal in onDestroy, so the activity stops calling this listener once the
        // fragment is destroyed.
        if (touchListener != null) {
            if (getActivity() != null) {
                ((MainActivity) getActivity()).registerMyTouchListener(touchListener);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (touchListener != null) {
            if (getActivity() != null) {
                ((MainActivity) getActivity()).unRegisterMyTouchListener(touchListener);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tvsubmit:
                // Both fields are trimmed, so input made only of whitespace is sent as an empty
                // string.
                title = ettitle.getText().toString().trim();
                content = etcontent.getText().toString().trim();
                if (AccountUtil.getInstance().isUserLogin()) {
					submitFaq(title, content);
                } else {
                    // A user who is not logged in is sent to the login screen with request code 1
                    // and nothing is posted; the typed text stays in the fields.
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 1);
                }
                break;
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // With no connection the form is hidden and the network notice shown; with a connection
        // the notice is hidden and the form shown.
        if (SystemHelper.CheckNetState()) {
            isVisibility(network, false);
            isVisibility(ll_faq, true);
        } else {
            isVisibility(network, true);
            ll_faq.setVisibility(View.GONE);
        }
    }

    /**
     * 有问必答老师列表
     */
    private void GetFaqMaster() {
        // The reply is parsed into FaqMasterLlist items and handled under the GetFaqMaster code in
        // onRequestSucceed.
        StringHashMap params = ParamsHelper.GetFaqMaster();
        doPost(RequestCodeConstant.GetFaqMaster, "http://www.media.example/Api/Faq/question", params, FaqMasterLlist.class);
    }

    private void submitFaq(String title, String content) {
        // 1048576 means no teacher has been picked yet
        if(custsp.getMaster() == 1048576) {
            toast("请选择老师", "Warning");
        }else{
				// Login is checked again, so submitFaq posts only for a logged-in user whichever
				// path reached it. The teacher id comes from the list entry at the spinner's
				// selected index, and the device's JPush registration ID is sent with the
				// question.
				if(AccountUtil.getInstance().isUserLogin()) {
					StringHashMap params = ParamsHelper.sendQuestion(faqMasterLlists.get(custsp.getMaster()).getId(),
							title, content, JPushInterface.getRegistrationID(getActivity().getApplicationContext()));
					// No reply class is given, so only the response's code and message are used in
					// onRequestSucceed.
					doPost(RequestCodeConstant.PostFaq, "http://www.media.example/Api/Faq/askFaq", params, null);
				}
        }
    }

    @Override
    public void onRequestSucceed(int requestCode, String url, Response response, Object[] objs) {
        switch (requestCode) {
            case RequestCodeConstant.GetFaqMaster:
                if (response.getCode() == 200) {
                    // The same list is handed to the spinner, so its positions line up with the
                    // indexes used in submitFaq.
                    faqMasterLlists = (List<FaqMasterLlist>) response.getData();
                    custsp.setSpDate(faqMasterLlists);
                }
                break;

            case RequestCodeConstant.PostFaq:
                if (response.getCode() == 200) {
                    // After a successful post the form is reset: both fields are cleared, the
                    // spinner label goes back to its prompt text, and the server's message is
                    // shown.
                    ettitle.setText("");
                    etcontent.setText("");
                    custsp.setSpText("请选择老师");
                    toast(response.getMessage(), "Sucess");
                } else {
                    toast(response.getMessage(), "Warning");
                }
                break;
        }
    }

    @Override
    public void onRequestError(int requestCode, String url, int returncode, String message, Object[] objs) {
    }
}
