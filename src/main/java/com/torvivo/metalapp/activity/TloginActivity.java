/*
 * Shows a dialog with the "msg" text from the starting intent. Its confirm button clears
 * HomeActivity's haveSee flag, opens the login screen, finishes this activity and then calls exit
 * on ExitApplication.
 */
package com.torvivo.metalapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.torvivo.metalapp.R;
import com.torvivo.metalapp.utils.Log;

public class TloginActivity extends Activity {

	private String msg = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.tlogin_layout);

		if (getIntent() != null) {

			// Concatenating with "" turns a missing extra into the text "null" instead of a null
			// reference.
			msg = "" + getIntent().getStringExtra("msg");
		}
		dialogTwo();
	}

	/**
	 * 显示二次登录警告
	 */
	public void dialogTwo() {
		// An exception while building or showing the dialog is only logged, and the activity stays
		// open with no dialog.
		try {
			AlertDialog.Builder _reLoginAD = new AlertDialog.Builder(this);
			// 设置对话框消息
			_reLoginAD.setMessage(msg);
			// 设置一个PositiveButton
			_reLoginAD.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					{
						dialog.dismiss(); // 关闭提示框
						HomeActivity.getInstance().haveSee = false;

						Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
						startActivity(intent);
						finish();
						ExitApplication.getInstance().exit();// 退出程序
					}
				}
			});
			// 显示出该对话框
			_reLoginAD.create().show();
		} catch (Exception e) {
			Log.e("HZ3Yan TLogin", e.getMessage());
		}
	}
}
