/*
 * Reports a phone call to the server's phone.ashx endpoint in the background as soon as it is
 * constructed. The constructor stores the call details and starts an AsyncTask whose
 * doInBackground runs init, which sets resultCode from the JSON reply. onPostExecute then reads
 * resultCode on the UI thread and acts only on a refused status.
 */
package com.torvivo.metalapp.tools;

import com.torvivo.metalapp.constants.URLConstants;

import android.app.Activity;
import android.os.AsyncTask;

import com.torvivo.metalapp.utils.OtherTools;
import com.torvivo.metalapp.utils.SharedUtils;

import org.json.JSONObject;

public class CallPhone {
	private static String telephoneUrl = "";
	/**
	 * Set by init: 1 means no reply or an error, 2 means server status false, and 3 means success.
	 * It stays 0 until init has run.
	 */
	private int resultCode = 0;
	private int uid = -1;
	private int other = -1;
	private int typeid = -1;
	private String phone = "";
	private Activity activity;

	private static MyTask mTask;

	public CallPhone(String thephone, int theuid, int thistypeid, int otheruid,
			Activity activity) {
		uid = theuid;
		phone = thephone;
		other = otheruid;
		typeid = thistypeid;
		mTask = new MyTask();
		this.activity = activity;
		// The fields are assigned before this line because the task starts at once and init reads
		// them.
		mTask.execute("");
	}

	private void init() {
		try {
			JSONObject object = HttpUtil.parseJsonByUrl(
					URLConstants.PATH + "/phone.ashx" + "?uid=" + uid + "&type=" + typeid
							+ "&phone=" + phone + "&phoneid=" + other, activity);
			System.out.println("=2=" + URLConstants.PATH + "/phone.ashx" + "?uid=" + uid
					+ "&type=" + typeid + "&phone=" + phone + "&phoneid="
					+ other);
			if (object == null) {
				resultCode = 1;
			} else {
				boolean status = object.getBoolean("status");
				if (!status) {
					resultCode = 2;
					// A missing zx is stored as -1; otherwise its integer value is stored under
					// the "zx" key.
					String zx = (object.isNull("zx") ? -1 : object
							.getInt("zx")) + "";
					SharedUtils sharedUtils = new SharedUtils(activity);
					sharedUtils.put("zx", Integer.parseInt(zx));
				} else {
					resultCode = 3;
				}
			}
		} catch (Exception e) {
			resultCode = 1;
		}
	}

	private class MyTask extends AsyncTask<String, Integer, String> {

		// 在后台线程中请求接口
		@Override
		protected String doInBackground(String... params) {
			try {
				init();
			} catch (Exception e) {
				return null;
			}
			return null;
		}

		// 执行后台耗时操作前被调用
		@Override
		protected void onPreExecute() {
		}

		// 执行完后台耗时操作后在UI线程中被调用，其参数为doInBackground的返回值
		@Override
		protected void onPostExecute(String result) {
			// Only a false status triggers OtherTools.checkZx; failures and successes produce no
			// UI action.
			if (resultCode == 2) {
				OtherTools.checkZx(activity);
				return;
			} 
		}
	}

}
