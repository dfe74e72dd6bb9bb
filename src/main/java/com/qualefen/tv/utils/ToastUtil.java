/*
 * Shows custom-layout toasts through one lazily created instance that reuses a single Toast. The
 * first call creates it centered, and later calls only swap in a newly inflated view and show it
 * again. One overload shows plain text. The other also shows a success, failure or warning icon
 * chosen by a type string.
 */
package com.qualefen.tv.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualefen.tv.R;

public class ToastUtil {

    private static ToastUtil instance;
    public static ToastUtil getInstence(){
        if(instance == null){
            synchronized(ToastUtil.class){
                if(instance == null){
                    instance = new ToastUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Shared by both overloads. Gravity is set only when it is created, and the toast stays
     * centered afterward.
     */
    private Toast toast;

//	  若content不为空，则弹出一条简单的土司
	public void toast(Context context, String content) {
		// Empty content shows nothing, and null content throws.
		if (content.length() > 0) {
			View view = LayoutInflater.from(context).inflate(R.layout.widget_simpletoast_layout, null);

			// An alpha of 100 out of 255 leaves the background about 39% opaque.
			view.getBackground().setAlpha(100);// 0~255透明度值 ，0为完全透明，255为不透明
			TextView tv = (TextView) view.findViewById(R.id.content);
			tv.setText(content);
			if (toast == null) {
				toast = new Toast(context);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setView(view);
			} else {
				toast.setView(view);
			}
			toast.show();
		}
	}

	//	  若content不为空，则弹出一条按type显示图标的土司
	public void toast(Context context, String content, String type) {
		if (content.length() > 0) {
			View view = LayoutInflater.from(context).inflate(R.layout.widget_toast_layout, null);
			view.getBackground().setAlpha(100);// 0~255透明度值 ，0为完全透明，255为不透明
			TextView tv = (TextView) view.findViewById(R.id.tv);
			ImageView iv = (ImageView) view.findViewById(R.id.iv);
			// The type is compared exactly and case-sensitively with the literal strings below.
			// Any other type leaves the icon view as the layout defines it.
			if("Sucess".equals(type)){
				iv.setBackgroundResource(R.mipmap.sucess_icon);
			}else if("Failure".equals(type)){
				iv.setBackgroundResource(R.mipmap.failure_icon);
			}else if("Warning".equals(type)){
				iv.setBackgroundResource(R.mipmap.warning_icon);
			}
			tv.setText(content);
			if (toast == null) {
				toast = new Toast(context);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setView(view);
			} else {
				toast.setView(view);
			}
			toast.show();
		}
	}
}
