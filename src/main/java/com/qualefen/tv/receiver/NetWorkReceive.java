/*
 * Shows a warning toast whenever it receives a broadcast while SystemHelper reports no network;
 * with a connection it does nothing.
 */
package com.qualefen.tv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qualefen.tv.utils.SystemHelper;
import com.qualefen.tv.utils.ToastUtil;

public class NetWorkReceive extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {

		if (!SystemHelper.CheckNetState()) {
			ToastUtil.getInstence().toast(context, "您尚未链接网络,请检查您的网络设置",
					"Warning");
		}

	}
}
