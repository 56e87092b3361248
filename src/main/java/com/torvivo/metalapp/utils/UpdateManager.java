/*
 * Checks for a newer app version. checkVersion sends a Volley JSON request through
 * DemoApplication's queue, and the response listener compares the server's code with
 * BuildConfig.VERSION_CODE and opens a dialog when the server is ahead. Choosing to update hands
 * the download URL to whatever app handles ACTION_VIEW. Request errors and malformed replies are
 * only logged.
 */
package com.torvivo.metalapp.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.torvivo.metalapp.BuildConfig;
import com.torvivo.metalapp.baidupush.DemoApplication;
import com.torvivo.metalapp.constants.URLConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 软件升级：向服务器询问最新版本，版本号高于本应用时弹框提示下载。
 */
public class UpdateManager {

    private static final String TAG = "UpdateManager";

    private final Context mContext;

    public UpdateManager(Context context) {
        this.mContext = context;
    }

    /** 检查软件更新 */
    public void checkVersion() {
        String _url = URLConstants.PATH + "/usercenter.ashx?type=version&source=2";
        // Passing a non-null JSONObject body makes Volley's JsonObjectRequest send a POST rather
        // than a GET.
        JsonObjectRequest json = new JsonObjectRequest(_url, new JSONObject(),
                new Response.Listener<JSONObject>() {
                    public void onResponse(JSONObject jsonMsg) {
                        try {
                            // A missing status, code, name or url throws JSONException and skips
                            // the dialog, while content may be absent. For example, code 12
                            // against VERSION_CODE 11 shows the dialog, and 11 does not.
                            if (jsonMsg.getBoolean("status") && jsonMsg.getInt("code") > BuildConfig.VERSION_CODE) {
                                showNoticeDialog(jsonMsg.getString("name"), jsonMsg.optString("content"), URLConstants.ROOTPATH + "/" + jsonMsg.getString("url"));
                            }
                        } catch (JSONException e) {
                            Log.d(TAG, "checkVersion: " + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(TAG, "checkVersion: " + error);
                    }
                });
        // Sets a 20-second timeout with the default retry count and a backoff multiplier of 1, so
        // retries do not lengthen the timeout.
        json.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        DemoApplication.getInstance().addToRequestQueue(json, TAG);
    }

    /** 提示有新版本：立即更新时交给浏览器下载 */
    private void showNoticeDialog(String name, String content, final String url) {
        // The dialog needs a window, so mContext should be an Activity; with an application
        // context, show() fails.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("发现新版本 " + name);
        builder.setMessage(content);
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The URL is ROOTPATH, then "/", then the server's relative url. If no installed
                // app handles it, startActivity throws ActivityNotFoundException.
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
