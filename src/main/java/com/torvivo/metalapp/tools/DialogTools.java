package com.torvivo.metalapp.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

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
}
