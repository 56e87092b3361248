/*
 * Checks the signed-in user's account status against usercenter.ashx, using the user_id and
 * clienlevel values from SharedUtils plus a device id. checkRz sends the request asynchronously
 * through the application's Volley queue and reports the outcome to an ILoginCallback.
 * SynUserStatus makes a similar query through HttpUtil and returns the message directly.
 * checkPermission searches a JSON array of permission objects for a given code.
 */
package com.torvivo.metalapp.tools;

import com.torvivo.metalapp.constants.URLConstants;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.torvivo.metalapp.baidupush.DemoApplication;
import com.torvivo.metalapp.utils.OtherTools;
import com.torvivo.metalapp.utils.SharedUtils;
import com.torvivo.metalapp.utils.StrUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckTools {
	protected static final String TAG = "AppLog CheckTools";
	private ILoginCallback loginCallback;

	public static void checkRz(final Context context,
			final ILoginCallback callback) {
		// A one-element array, so the anonymous listeners can write the message.
		final String[] _msgArr = {
				""
		};
		SharedUtils _sharedUtils = new SharedUtils(context);
		int _userId = _sharedUtils.getInt("user_id");
		int _level = _sharedUtils.getInt("clienlevel");
		String _upid = HttpUtil.getUniquePsuedoID(context);
		try {
			int _ie = OtherTools.isEmulator(context) ? 1 : 0;
			String str = URLConstants.PATH + "/usercenter.ashx" + "?type=checkstatus&uid="
					+ _userId + "&level=" + _level + "&udid=" + _upid
					+ "&source=2&nv=1&ie=" + _ie;
			JsonObjectRequest request = new JsonObjectRequest(str,
					new JSONObject(), new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject jsonObject) {
							try {
								// On status true the callback receives "SUCCESS", so callers must
								// compare against that value. The stored rz is updated only when
								// usertype is present and not "-1".
								if (jsonObject != null && jsonObject
										.getBoolean("status")) {
									String rz = jsonObject.isNull("usertype") ? "-1"
											: jsonObject
													.getString("usertype");
									if (!rz.equals("-1")) {
										SharedUtils _sharedUtils = new SharedUtils(
												context);
										_sharedUtils.put("rz",
												Integer.parseInt(rz));
									}
									_msgArr[0] = "SUCCESS";
								} else {
									String _msg = jsonObject
											.getString("msg");
									if (StrUtils.isEmpty(_msg)) {
										_msg = "用户账户异常，请重新登录或咨询客服！";
									}
									_msgArr[0] = _msg;
								}
								if (callback != null) {
									callback.showLogin(_msgArr[0]);
								}
								// Once a reply has been handled, any other pending request tagged
								// CheckTools is cancelled.
								closeCheck();
							} catch (JSONException e) {
								e.printStackTrace();
								_msgArr[0] = "用户账户异常，请重新登录或咨询客服！";
								Log.i("AppLog CheckTools", "2:" + _msgArr[0]);
								if (callback != null) {
									callback.showLogin(_msgArr[0]);
								}
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							VolleyLog.e("Error: ", error.getMessage());
							_msgArr[0] = "用户账户异常，请重新登录或咨询客服！";
							Log.i("AppLog CheckTools", "4:" + _msgArr[0]);
							if (callback != null) {
								callback.showLogin(_msgArr[0]);
							}
						}
					});
			// Sets a 20-second timeout, one retry and a backoff multiplier of 1.0.
			request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
			request.setTag("CheckTools");
			DemoApplication.getInstance().addToRequestQueue(request,
					"CheckTools");
		} catch (Exception e) {
			Log.d("AppLog CheckTools", "parseJSON Error：" + e.getMessage());
			_msgArr[0] = "用户账户异常，请重新登录或咨询客服！";
		}
		// This runs right after the request is queued, before any response arrives. It therefore
		// fires only when building or queuing the request threw; response outcomes are reported by
		// the listeners.
		if (!StrUtils.isEmpty(_msgArr[0])) {
			Log.d("AppLog CheckTools", "错误2点：" + _msgArr[0]);
			if (callback != null) {
				callback.showLogin(_msgArr[0]);
			}
		}
	}

	public static void closeCheck() {
		DemoApplication.getInstance().cancelPendingRequests("CheckTools");
	}

	/**
	 * Returns an empty string when the status is true and the server's msg when that is non-empty.
	 * In every other case (empty msg, missing reply, or any exception) it returns the fixed
	 * account-error message. Unlike checkRz, it sends no ie parameter.
	 */
	public static String SynUserStatus(Activity mActivity) {
		String _msg = "";
		try {
			SharedUtils _sharedUtils = new SharedUtils(mActivity);
			int _userId = _sharedUtils.getInt("user_id");
			int _level = _sharedUtils.getInt("clienlevel");
			String _upid = HttpUtil.getUniquePsuedoID(mActivity);
			String str = URLConstants.PATH + "/usercenter.ashx" + "?type=checkstatus&uid="
					+ _userId + "&level=" + _level + "&udid=" + _upid
					+ "&source=2&nv=1";
			JSONObject jsonObject = HttpUtil.parseJsonByUrl(str, mActivity);
			if (jsonObject == null) {
				return "用户账户异常，请重新登录或咨询客服！";
			}
			boolean status = jsonObject.getBoolean("status");
			if (status) {
				return _msg;
			} else {
				_msg = jsonObject.getString("msg");
				if (!StrUtils.isEmpty(_msg)) {
					return _msg;
				}
				return "用户账户异常，请重新登录或咨询客服！";
			}
		} catch (Exception e) {
		}
		return "用户账户异常，请重新登录或咨询客服！";
	}

	/**
	 * A null array grants every code, while an empty array grants none. Otherwise the result is
	 * true if any element's code equals code; for example, [{code:a},{code:b}] with b gives true.
	 * An exception while scanning ends the loop but keeps a match already found.
	 */
	public static boolean checkPermission(JSONArray array, String code) {
		boolean _flag = false;
		if (array == null) {
			_flag = true;
		} else {
			try {
				if (array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = (JSONObject) array.get(i);
						String _pCode = object.getString("code");
						if (_pCode.equals(code)) {
							_flag = true;
						}
					}
				}
			} catch (Exception e) {
			}
		}
		return _flag;
	}

	public interface ILoginCallback {
		/**
		 * Receives either "SUCCESS" or an error message from checkRz.
		 */
		void showLogin(String msg);
	}
}
