/*
 * Shows the signed-in user's account screen and lets them change nickname or password or log out.
 * onCreate builds the image options and calls initUI, which fills the avatar, masked phone number,
 * nickname and account-type row from AccountUtil's current login user. Each edit opens a dialog
 * whose callback posts a request. onRequestSucceed then updates the stored user, and the nickName
 * field carries the submitted name from the dialog callback to that response. A nickname change
 * reaches the screen through accountHandler, while a password change signs the user out and moves
 * to LoginActivity.
 */
package com.qualefen.tv.ui.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualefen.tv.R;
import com.qualefen.tv.entity.AccountInfo;
import com.qualefen.tv.model.Constants;
import com.qualefen.tv.model.StringHashMap;
import com.qualefen.tv.network.ParamsHelper;
import com.qualefen.tv.network.RequestCodeConstant;
import com.qualefen.tv.ui.base.BaseActivity;
import com.qualefen.tv.ui.base.ViewId;
import com.qualefen.tv.ui.testActivity;
import com.qualefen.tv.utils.AccountLoginUtil;
import com.qualefen.tv.utils.AccountUtil;
import com.qualefen.tv.utils.StringHelper;
import com.qualefen.tv.utils.SystemHelper;
import com.qualefen.tv.volley.entity.Response;
import com.qualefen.tv.widget.HeaderView;
import com.qualefen.tv.widget.LogoutDialog;
import com.qualefen.tv.widget.ModifyNickNameDialog;
import com.qualefen.tv.widget.ModifyPwdDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * 个人信息
 */
public class AccountInfoActivity extends BaseActivity {

	@ViewId
	private HeaderView hv_accountinfo;
	@ViewId
	private ImageView img_header;
	@ViewId
	private RelativeLayout rlmodifnickname, rlmodifypwd;
	
	@ViewId
	private TextView tv_mobile,tv_account,tv_logout,tv_nickname,tv_unbind;
	
	@ViewId
	private RelativeLayout rl_bind;
	@ViewId
	private ImageView img_account;

	private DisplayImageOptions mOptions;
	private String nickName; // 存储新昵称

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accountinfo);
		// AccountLoginUtil is initialised with this activity here, before any LogoutByOther call
		// this class makes from the logout dialog or after a password change.
		AccountLoginUtil.getInstance().init(this);
		// Avatar options clear the view before each load, cache in memory and on disk, and use a
		// zero-length fade so the image appears at once.
		mOptions = new DisplayImageOptions.Builder()//
				.resetViewBeforeLoading(true)//
				.cacheInMemory()//
				.cacheOnDisc(true)//
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)//
				.bitmapConfig(Bitmap.Config.ARGB_8888)//
				.displayer(new FadeInBitmapDisplayer(0))//
				.build();//
		initUI();
	}

	private void initUI() {

		hv_accountinfo.setStatusBarColor(getResources().getColor(
				R.color.max_blue));
		hv_accountinfo.setTvtitle("账户信息");
		hv_accountinfo.setVisible(View.GONE, View.VISIBLE, View.GONE);
		// With no icon the default head image is used. Otherwise a user for whom isAccountLogin is
		// false gets the site host prefixed to the icon path, and any other user's icon value is
		// loaded as is.
		if (AccountUtil.getInstance().getCurLoginUser().getIcon() != null) {
			if(!AccountUtil.getInstance().getCurLoginUser().isAccountLogin()){
				ImageLoader.getInstance().displayImage(
						"http://www.videoapp.example" + AccountUtil.getInstance()
								.getCurLoginUser().getIcon(), img_header,
						mOptions);
			}else {
				ImageLoader.getInstance().displayImage(
						 AccountUtil.getInstance()
						.getCurLoginUser().getIcon(), img_header,
						mOptions);
			}

		} else {
			img_header.setImageResource(R.mipmap.head_default);
		}

		tv_mobile.setText(SystemHelper.hidMobile(AccountUtil.getInstance()
				.getCurLoginUser().getMobilephone()));
		tv_nickname.setText(AccountUtil.getInstance().getCurLoginUser().getNickname());
		
		initAccountInfo();
		
		// 设置监听
		rlmodifnickname.setOnClickListener(this);
		rlmodifypwd.setOnClickListener(this);

	}

	/**
	 * 初始化账号信息
	 */
	private void initAccountInfo() {
		
		// Picks the account icon and label from the account type string. The type must be
		// non-null, since a string switch on null throws NullPointerException. Unknown types leave
		// the layout defaults in place.
		switch ( AccountUtil.getInstance().getCurLoginUser().getAccount_type()) {
		case "wechat":
			img_account.setImageResource(R.mipmap.account_wechat);
			tv_account.setText("微信");
			break;
		case "qq":
			img_account.setImageResource(R.mipmap.account_qq);
			tv_account.setText("QQ");
			break;
		case "weibo":
			img_account.setImageResource(R.mipmap.account_weibo);
			tv_account.setText("新浪微博");
			break;
		// For mobile accounts the bind row is hidden and tv_unbind is shown instead.
		case "mobile":
			rl_bind.setVisibility(View.GONE);
			tv_unbind.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlmodifypwd: // 修改密码
			ModifyPwdDialog modifyPwdDialog = new ModifyPwdDialog(this);
			modifyPwdDialog
					.setOnModifPwdListener(new ModifyPwdDialog.ModifPwdListener() {

						@Override
						public void modifPwd(String oldPwd, String newPwd) {
							StringHashMap params = ParamsHelper.ModifyPwd(
									oldPwd, newPwd);
							// No response class is passed, and onRequestSucceed uses only the code
							// and message of this reply.
							doPost(RequestCodeConstant.ModifyPwd, "https://www.videoapp.example/Api/User/changePsw",
									params, null);
						}
					});
			modifyPwdDialog.show();
			
			break;
		case R.id.rlmodifnickname:
			ModifyNickNameDialog modifyNickNameDialog = new ModifyNickNameDialog(
					this);
			modifyNickNameDialog
					.setOnSubmitNikName(new ModifyNickNameDialog.SubmitListener() {

						@Override
						public void submit(String newNikName) {
							// Kept for onRequestSucceed, which writes this value into the saved
							// user once the server accepts the change.
							nickName = newNikName;
							// Input must first pass StringHelper.isNull on its length and then
							// StringHelper.isLegal. Failing either shows a warning toast and posts
							// nothing.
							if (!StringHelper.isNull(newNikName.length())) {
								if (StringHelper.isLegal(newNikName)) {
									StringHashMap params = ParamsHelper
											.ModifyNickname(newNikName);
									doPost(RequestCodeConstant.ModifyNickname,
											"http://www.videoapp.example/Api/User/changeNickname", params,
											null);

								} else {
									toast("昵称有非法字符", "Warning");
								}
							} else {
								toast("请输入昵称", "Warning");
							}

						}
					});
			modifyNickNameDialog.show();

			break;
		case R.id.tv_logout:
			LogoutDialog logoutDialog = new LogoutDialog(this);
			// Not cancelable, so the back key and taps outside do not dismiss the dialog.
			logoutDialog.setCancelable(false);
			logoutDialog.setOnListener(new LogoutDialog.onClickListener() {

				@Override
				public void OnPositive() {

					// When isAccountLogin is true, LogoutByOther runs first. loginOut then runs in
					// every case before the screen is left.
					if (AccountUtil.getInstance().isAccountLogin()) {
						AccountLoginUtil.getInstance().LogoutByOther(AccountInfoActivity.this);

					}

					AccountUtil.getInstance().loginOut();
					onBackPressed();

				}

				@Override
				public void OnNagtive() {

				}
			});
			logoutDialog.show();
			break;
		case R.id.rl_bind:{
			startActivity(new Intent(AccountInfoActivity.this, testActivity.class));
			toast("暂不支持解绑", "Warning");
		}
		default:
			break;
		}

	}

	@Override
	public void onRequestSucceed(int requestCode, String url,
			Response response, Object[] objs) {
		switch (requestCode) {
		case RequestCodeConstant.ModifyNickname:
			if (response.getCode() == 200) {

				toast(response.getMessage(), "Sucess");
				// 修改用户数据的昵称
				AccountInfo accountInfo = AccountUtil.getInstance()
						.getCurLoginUser();
				// The current user object is fetched before loginOut so that the same object can
				// take the new nickname and be saved back with saveLoginUser. The message then
				// makes accountHandler refresh tv_nickname.
				AccountUtil.getInstance().loginOut();
				accountInfo.setNickname(nickName);
				AccountUtil.getInstance().saveLoginUser(accountInfo);
				accountHandler.sendEmptyMessage(Constants.ModifyNickname);

			} else {
				toast(response.getMessage(), "Warning");
			}
			break;
		case RequestCodeConstant.ModifyPwd:

			// On success the user is signed out, through LogoutByOther for account logins and
			// otherwise through loginOut. They are then sent to LoginActivity, and this activity
			// is finished so back does not return to this screen.
			if (response.getCode() == 200) {

				toast(response.getMessage() + ",请重新登录", "Sucess");
				if (AccountUtil.getInstance().isAccountLogin()) {
					AccountLoginUtil.getInstance().LogoutByOther(AccountInfoActivity.this);
				} else {
					AccountUtil.getInstance().loginOut();
				}
				startActivity(new Intent(AccountInfoActivity.this , LoginActivity.class));
				finish();
			} else {
				toast(response.getMessage(), "Warning");
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestError(int requestCode, String url, int returncode,
			String message, Object[] objs) {
		// Every failed request, whatever its code, only shows the error message as a toast.
		toast(message, "Failure");
	}

	/**
	 * Applies the nickname update on the thread this Handler was created on. It re-reads the name
	 * from the saved user rather than from the nickName field.
	 */
	private Handler accountHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.ModifyNickname:
				tv_nickname.setText(AccountUtil.getInstance()
						.getCurLoginUser().getNickname());
				break;
			default:
				break;
			}

		}
	};

}
