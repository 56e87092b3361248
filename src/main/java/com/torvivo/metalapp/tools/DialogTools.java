/*
 * Shows simple alert dialogs from any Activity. Both methods first climb getParent to the
 * top-level Activity, so a child activity inside a tab or group host builds its dialog on the
 * outer window.
 */
package com.torvivo.metalapp.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

/**
 * 简单提示框：显示一段文字和一个“确定”按钮。
 */
public class DialogTools {

	public static void start(Activity activity, String msg) {
		// Inside a tab or box host the dialog needs the top-level window.
		Activity host = activity;
		while (host.getParent() != null) {
			host = host.getParent();
		}
		new AlertDialog.Builder(host)
				.setMessage(msg)
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create().show();
	}

	/** 网页请求定位时先问用户，只对这一次请求生效 */
	public static void askGeolocation(Activity activity, final String origin, final GeolocationPermissions.Callback callback) {
		Activity host = activity;
		while (host.getParent() != null) {
			host = host.getParent();
		}
		DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Allow and Deny share this listener, and only the positive button grants access.
				// The final false tells WebView not to retain the answer, so the page is asked
				// again on its next request.
				callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
			}
		};
		new AlertDialog.Builder(host).setMessage(origin + " 请求获取您的位置").setCancelable(false)
				.setPositiveButton("允许", answer).setNegativeButton("拒绝", answer).show();
	}
}
