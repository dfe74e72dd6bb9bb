/*
 * Switches JPush delivery off or on according to the stored IsAcceptJPush flag and shows a toast
 * naming the new state.
 */
package com.qualefen.tv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.qualefen.tv.utils.SPHelper;
import com.qualefen.tv.utils.ToastUtil;

public class JPushSwitchReceive extends BroadcastReceiver{

	@Override
	public void onReceive(final Context context, final Intent intent) {

		// The flag is read when the broadcast arrives, so it must already hold the user's new
		// choice.
		if(!SPHelper.getInstance().getBoolean("IsAcceptJPush")){
			JPushInterface.stopPush(context.getApplicationContext());
			ToastUtil.getInstence().toast(context, "关闭推送", "Sucess");
		}else {
			JPushInterface.resumePush(context.getApplicationContext());
			ToastUtil.getInstence().toast(context, "打开推送", "Sucess");
		}
		
	}}
