/*
 * Keeps the logged-in user as one AccountInfo object in SPHelper under "cur_login_user". Saving
 * replaces it and loginOut removes it. The login checks read it back from storage on every call
 * rather than holding it in a field.
 */
package com.qualefen.tv.utils;

import com.qualefen.tv.entity.AccountInfo;

public class AccountUtil {
	
	private static AccountUtil singleInstance = null;
	
	public static AccountUtil getInstance(){
		if(singleInstance == null){
			singleInstance = new AccountUtil();
		}
		return singleInstance;
	}

	private AccountUtil() { }
	
	public void saveLoginUser(AccountInfo user){
		SPHelper.getInstance().putObject("cur_login_user", user);
	}
	
	public AccountInfo getCurLoginUser(){
		return SPHelper.getInstance().getObject("cur_login_user", AccountInfo.class);
	}
	
	public boolean isUserLogin(){
		return getCurLoginUser() != null;
	}
	
	public boolean isAccountLogin(){
		// isUserLogin runs first, so isAccountLogin is never called on a null user. The user is
		// read from storage twice.
		return isUserLogin() && getCurLoginUser().isAccountLogin();
	}

	public void loginOut() {
		SPHelper.getInstance().removePreferences("cur_login_user");
	}
}
