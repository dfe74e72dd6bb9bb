/*
 * Handles JPush broadcasts by first trying to parse the custom extra JSON into a JpushEntity and
 * then branching on the broadcast action. Registration, custom-message and notification-received
 * actions are only logged. A notification-opened action is the only one that starts a screen; the
 * entity's type chooses the screen and supplies its extras. printBundle turns every extra in a
 * bundle into text, reading the notification id as an int.
 */
package com.qualefen.tv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.qualefen.tv.entity.FaqListInfo;
import com.qualefen.tv.entity.JpushEntity;
import com.qualefen.tv.model.Constants;
import com.qualefen.tv.ui.commentview.VideoCommentActivity;
import com.qualefen.tv.ui.commentview.WebCommentActivity;
import com.qualefen.tv.ui.masterlecture.FaqShowActivity;
import com.qualefen.tv.ui.onlinecourse.chargecourse.GSPlayerActivity;
import com.qualefen.tv.ui.onlinecourse.freecourse.CourseActivity;
import com.qualefen.tv.utils.Logger;

/**
 * 自定义接收器
 */
public class JPushReceive extends BroadcastReceiver {
	private static final String TAG = "JPushReceive";

	/**
	 * Held in a field so the action branches below can read what the try block parsed.
	 */
	private JpushEntity jpushEntity;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Parse failures are caught and only printed, so the action branches below still run, and
		// jpushEntity keeps whatever it held before.
		try {
			String parsed = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Logger.i("jpushEntity", "parsed--" + parsed.toString());
			if (parsed == null) {
				return;
			}
			jpushEntity = JSON.parseObject(parsed, JpushEntity.class);
			Logger.i("jpushEntity", "jpushEntity--" + jpushEntity.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle
					.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Logger.i(TAG, "接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			Logger.i(TAG,
					"接收到推送下来的自定义消息: "
							+ bundle.getString(JPushInterface.EXTRA_MESSAGE));

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			Logger.i(TAG, "接收到推送下来的通知");
			int notifactionId = bundle
					.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Logger.i(TAG, "接收到推送下来的通知的ID: " + notifactionId);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			Intent activityIntent = new Intent();
			// A receiver's context is not an activity, so starting an activity from it needs the
			// new-task flag.
			activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// 打开自定义的Activity
			Bundle extras = new Bundle();
			// Without a parsed entity, opening the notification launches nothing.
			if (null != jpushEntity) {
				switch (jpushEntity.getType()) {
				// Types 1 and 2 both open WebCommentActivity; H5_TYPE tells it whether the URL
				// sits under NewsUrl or MasterUrl.
				case 1:// 新闻
					extras.putString("NewsUrl", jpushEntity.getUrl());
					extras.putInt("H5_TYPE", Constants.Jpush_News);
					activityIntent.putExtras(extras);
					activityIntent.setClass(context, WebCommentActivity.class);
					break;
				case 2:// 大师文章
					extras.putString("MasterUrl", jpushEntity.getUrl());
					extras.putInt("H5_TYPE", Constants.Jpush_Master);
					activityIntent.putExtras(extras);
					activityIntent.setClass(context, WebCommentActivity.class);
					break;
				case 3:// 跳转视频
					extras.putSerializable("videoInfo",jpushEntity.getVidoInfo());
					activityIntent.putExtras(extras);
					activityIntent.setClass(context, VideoCommentActivity.class);
					break;
				case 4:// 跳转在线教室
					// A paid value of "0" opens CourseActivity with WHATTYPE, while any other
					// value, such as "1", opens GSPlayerActivity with only courseInfo. This code
					// sits outside the try, so the course and its paid value must be non-null.
					if (jpushEntity.getOnlineCourse().getPaid().equals("0")) {
						activityIntent.setClass(context, CourseActivity.class);
						extras.putSerializable("courseInfo",
								jpushEntity.getOnlineCourse());
						extras.putInt("WHATTYPE", Constants.COURSE);
						activityIntent.putExtras(extras);
					} else {
						activityIntent.setClass(context, GSPlayerActivity.class);
						extras.putSerializable("courseInfo",
								jpushEntity.getOnlineCourse());
						activityIntent.putExtras(extras);
					}
					break;
				case 5:// 老板问答
					// The answer's title, teacher name, time, question and answer are copied into
					// a new FaqListInfo, which is what FaqShowActivity receives.
					FaqListInfo faqListInfo = new FaqListInfo();
					faqListInfo.setTitle(jpushEntity.getAnswer().getTitle());
					faqListInfo.setTeacher_name(jpushEntity.getAnswer()
							.getTeacher_name());
					faqListInfo.setAddtime(jpushEntity.getAnswer().getAddtime());
					faqListInfo.setQuestion(jpushEntity.getAnswer()
							.getQuestion());
					faqListInfo.setAnswer(jpushEntity.getAnswer().getAnswer());

					extras.putSerializable("faqListInfo", faqListInfo);
					activityIntent.putExtras(extras);
					activityIntent.setClass(context, FaqShowActivity.class);
					break;
				// Unknown types return before startActivity, so nothing opens.
				default:// a type with no screen here
					return;

				}
				context.startActivity(activityIntent);
			}

		}
	}

	// 拼接所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// The notification id is stored as an int and read with getInt; every other key is read as
		// a string.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
}
