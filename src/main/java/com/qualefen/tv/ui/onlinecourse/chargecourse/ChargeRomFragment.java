/*
 * Shows the question-and-answer panel of a live session, with a login prompt overlay for guests.
 * The host must call setPlayer before the UI is built, because initUI hands the injected Q&A view
 * to that player. Login state is checked again on each resume. Logged-out users get the overlay,
 * whose button opens the login screen and closes the host activity. Logged-in users have the
 * overlay hidden.
 */
package com.qualefen.tv.ui.onlinecourse.chargecourse;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gensee.player.Player;
import com.gensee.view.GSImplQaView;
import com.qualefen.tv.R;
import com.qualefen.tv.ui.base.BaseFragment;
import com.qualefen.tv.ui.base.ViewId;
import com.qualefen.tv.ui.me.LoginActivity;
import com.qualefen.tv.utils.AccountUtil;
import com.qualefen.tv.volley.entity.Response;

public class ChargeRomFragment extends BaseFragment {

    @ViewId
    private Button btnlogin;
    @ViewId
    private TextView tiplogin;
    @ViewId(R.id.nologin)
    private View nologin;

    @ViewId(R.id.impqaview)
    private GSImplQaView impqaview;

    private Player gsPlayer;
    /**
     * Must be called before initUI runs, since initUI dereferences gsPlayer.
     */
    public void setPlayer(Player gsplayer){
        this.gsPlayer=gsplayer;
    }

    @Override
    protected void initUI() {
       // Lets the player drive the layout's Q&A view directly.
       gsPlayer.setGSQaView(impqaview);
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

    @Override
    protected int loadRootView() {
        return R.layout.fragment_chargerom;
    }


    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Checked on every resume, so the overlay follows login changes between visits.
        if(!AccountUtil.getInstance().isUserLogin()){
            isVisibility(nologin, true);
            btnlogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    // Finishes the host activity so it does not remain behind the login screen.
                    getActivity().finish();
                }
            });
            tiplogin.setText("请先登录后使用提问功能");
        }else{
            isVisibility(nologin, false);
        }
    }
}
