/*
 * Hosts a server-side H5 page, loaded from the server root with the signed query string from
 * HttpUtil, in a WebView with JavaScript and DOM storage enabled. The page talks back through the
 * JS bridge named "android": when it calls handleSucc the activity shows the message and closes a
 * second later. A WebViewClient passes certain app schemes to the system, copies usable page
 * titles into the nav bar, and on a main-frame load failure swaps the WebView for an inflated
 * network-error box, which loadPageUrl removes again on each reload, including the one in
 * onRestart.
 */
package com.torvivo.metalapp.activity;

import com.torvivo.metalapp.constants.URLConstants;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivo.metalapp.R;
import com.torvivo.metalapp.baidupush.DemoApplication;
import com.torvivo.metalapp.tools.DialogTools;
import com.torvivo.metalapp.tools.HttpUtil;
import com.torvivo.metalapp.utils.SharedUtils;
import com.torvivo.metalapp.utils.StrUtils;

public class GB_ME_PubSMActivity extends Activity {
    private TextView m_navTxt;

    private WebView m_webView;
    protected final String TAG = "DevLog GB_ME_PubSM";
    /**
     * All start at -1; onCreate then reads rz and uid through SharedUtils.
     */
    private int sid = -1, uid = -1, rz = -1;
    private String m_signStr = "", m_urlString = "";
    /**
     * Holds the last inflated error box so loadPageUrl can take it out of webBox before loading
     * again.
     */
    private View m_msgBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gb_web_view_level2);
        Log.d(TAG, "onCreate: 进入");

        rz = new SharedUtils(getApplicationContext()).getInt("rz");
        uid = new SharedUtils(getApplicationContext()).getInt("user_id");
        // The sign string is computed once here, so every reload in this activity reuses the same
        // URL.
        m_signStr = HttpUtil.getSignStr(this);

        m_urlString = URLConstants.ROOTPATH + "/h5/me/pubsminfo.aspx?" + m_signStr;
        setWebInfo();
        loadPageUrl();
    }

    public void finish(View view) {
        finish();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebInfo() {
        m_webView = (WebView) findViewById(R.id.gb_webview_l2);
        WebSettings webSettings = m_webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDefaultTextEncodingName("utf-8");

        // Page scripts reach JsAndAndroid as window.android; on API 17 and later only methods
        // annotated with JavascriptInterface, here handleSucc, are callable.
        m_webView.addJavascriptInterface(new JsAndAndroid(this), "android");

        m_webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // The prompt and its callback go to DialogTools, which answers the page's location
                // request.
                DialogTools.askGeolocation(GB_ME_PubSMActivity.this, origin, callback);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });

        m_webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                try {

                    // The WebView cannot load these schemes, so they go to whichever app handles
                    // them via ACTION_VIEW, and returning true stops the WebView from trying
                    // itself.
                    if (url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("tencent://")
                            || url.startsWith("mqq://") || url.startsWith("weixin://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                    // Returning true for this exact address keeps the WebView on the current page.
                    if (url.equals("http://www.google.com/")) {
                        return true;
                    }
                } catch (Exception e) {
                    return true; // 打不开的协议也不交给网页加载
                }
                Log.d(TAG, "shouldOverrideUrlLoading: " + url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The page title becomes the nav text once loading ends, subject to the filters in
                // setNavTxt.
                String title = view.getTitle();
                if (!StrUtils.isEmpty(title)) {
                    setNavTxt(title);
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                int statusCode = errorResponse.getStatusCode();
                // HTTP errors are only logged; the error box appears only for failures reported
                // through onReceivedError.
                if (404 == statusCode || 500 == statusCode) {
                    Log.v(TAG, "出错了");
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // From API 23 the newer overload below also handles failures, so returning here
                // keeps one failure from being handled twice.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }

                InitMsgBox(failingUrl);
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // Subresource failures such as a missing image are ignored; only a failed main
                // page replaces the view with the error box.
                if (webResourceRequest.isForMainFrame()) {
                    InitMsgBox(webResourceRequest.getUrl().toString());
                }
            }
        });
    }

    private void loadPageUrl() {
        // 重新加载时去掉上次的网络异常提示
        ((RelativeLayout) findViewById(R.id.webBox)).removeView(m_msgBox);
        // Brings the WebView back in case InitMsgBox hid it.
        m_webView.setVisibility(View.VISIBLE);
        m_webView.loadUrl(m_urlString);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart called.");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG, "onRestart()");
        // Each return to the foreground reloads the page from the same URL.
        loadPageUrl();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");
        // Asks DemoApplication to cancel pending requests filed under the tag passed here.
        DemoApplication.getInstance().cancelPendingRequests("GB_UserCenterActivity");
    }

    private void setNavTxt(String title) {
        if (StrUtils.isEmpty(title)) {
            return;
        } else if (title.indexOf("err") > -1 || title.indexOf(".aspx") > -1) {
            return;
        } else if (title.equals("网页无法打开")) {
            return;
        }

        m_navTxt = (TextView) findViewById(R.id.gb_webview_txt_l2);
        m_navTxt.setText(title);
        m_navTxt.requestLayout();
    }

    private void InitMsgBox(String url) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.gb_msgbox, null);
        TextView _msgTxt = (TextView) layout.findViewById(R.id.gb_msgTxt);
        _msgTxt.setText("网络异常，请检查您的网络环境");

        RelativeLayout _rt = (RelativeLayout) findViewById(R.id.webBox);
        _rt.addView(layout);
        // Remembered so the next loadPageUrl can remove this box before loading.
        m_msgBox = layout;

        m_webView.setVisibility(View.GONE);
    }

    public class JsAndAndroid {
        private Context mContext;

        /** Instantiate the interface and set the context */
        public JsAndAndroid(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void handleSucc(final String msg) {
            // 网页经 JS 桥在后台线程调用：提示和延时关闭交给主线程
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                }
            });
            // The one-second delay gives the toast time to appear; since it uses the application
            // context it stays on screen after the activity finishes.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    finish();
                }
            }, 1000);
        }

    }

}
