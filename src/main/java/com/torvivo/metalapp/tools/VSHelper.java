/*
 * Sends fire-and-forget logging calls to the server's vs.ashx endpoint through a Volley queue, and
 * checks whether the app's own process is in the foreground. Both requests reuse HttpUtil's sign
 * string and swallow every exception, and their listeners ignore replies and errors.
 */
package com.torvivo.metalapp.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.torvivo.metalapp.baidupush.DemoApplication;

import java.util.List;

import org.json.JSONObject;

public class VSHelper {

	protected static final String TAG = "AppLog VSHelper";

	public static void AccessLog(Activity context,String module,String tableName,String objectName,int objectId)
	{
		try {
			// Only objectName is URI-encoded; module and tableName go in as given, and the sign
			// string follows the final "&".
			String _url = HttpUtil.PATH + "/v2.0/vs.ashx?type=log&code="+module+"&tablename="+tableName+"&name="+Uri.encode(objectName)+"&objectid="+objectId+"&"+HttpUtil.getSignStr(context);
			JsonObjectRequest request = new JsonObjectRequest(_url, new JSONObject(),
					new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject jsonObject) {

				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {

				}
			});

			// 20000 ms timeout, one retry and backoff multiplier 1.0, so a timed-out request is
			// sent at most twice.
			request.setRetryPolicy(new DefaultRetryPolicy(20000,
					1, 1.0f));
			request.setTag("VSHelper");
			// Tagged "VSHelper" so these requests can be picked out of the shared queue by tag.
			DemoApplication.getInstance().addToRequestQueue(request, "VSHelper");
		}
		catch (Exception e) {}
	}

	public static void Leave(Activity context)
	{
		try {
			// Same request setup as AccessLog, but with type=leave and only the sign string.
			String _url = HttpUtil.PATH + "/v2.0/vs.ashx?type=leave&"+HttpUtil.getSignStr(context);
			Log.i(TAG, _url);
			JsonObjectRequest request = new JsonObjectRequest(_url, new JSONObject(),
					new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject jsonObject) {

				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {

				}
			});

			request.setRetryPolicy(new DefaultRetryPolicy(20000,
					1, 1.0f));
			request.setTag("VSHelper");
			DemoApplication.getInstance().addToRequestQueue(request, "VSHelper");
		}
		catch (Exception e) {}
	}

	public static boolean isAppOnForeground(Context context) {
		// Returns a list of application processes that are running on the device
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		String packageName = context.getPackageName();
		Log.d(TAG,packageName);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		// No process list means not in the foreground.
		if (appProcesses == null)
			return false;

		// Matches the exact package name, so a process named with a ":" suffix never counts.
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			Log.d(TAG,appProcess.processName);
			// The process belongs to this app and is in the foreground.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}

		}
		return false;
	}



}
