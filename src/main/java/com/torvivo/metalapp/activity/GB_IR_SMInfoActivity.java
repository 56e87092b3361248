/*
 * Shows one market-information H5 page in a full-screen WebView for the day passed in the
 * launching intent's "day" extra. onCreate builds the page address from the root path, that day
 * and the signature string from HttpUtil, lets pageUrl adjust it, then hands it to setWebInfo,
 * which loads it and installs the chrome and page clients. The page client sends phone, mail and
 * chat-app links to other apps and copies usable page titles into the header through setNavTxt.
 * When the main document fails to load, InitMsgBox replaces the WebView with an inflated
 * network-error box.
 */
package com.torvivo.metalapp.activity;

import com.torvivo.metalapp.constants.URLConstants;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivo.metalapp.R;
import com.torvivo.metalapp.baidupush.DemoApplication;
import com.torvivo.metalapp.tools.DialogTools;
import com.torvivo.metalapp.tools.HttpUtil;
import com.torvivo.metalapp.utils.SharedUtils;
import com.torvivo.metalapp.utils.StrUtils;

public class GB_IR_SMInfoActivity extends Activity {
    protected final String TAG = "HZ3Yan GB_IR_SMI";

    private WebView m_webView;
    private TextView m_navTxt;
    private int sid = -1;
    private int uid = -1;
    private int rz = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        setContentView(R.layout.gb_web_view_level2);
        Log.d(TAG, "onCreate: 进入");
        SharedUtils _sharedUtils = new SharedUtils(getApplicationContext());
        rz = _sharedUtils.getInt("rz");
        uid = _sharedUtils.getInt("user_id");
        String _day = getIntent().getStringExtra("day");
        // The day value is concatenated without URL encoding, so the query receives it exactly as
        // the list screen stored it, and a missing extra becomes the text "null".
        String _urlStr = URLConstants.ROOTPATH + "/h5/ir/sminfo1.aspx?day=" + _day + "&" + HttpUtil.getSignStr(this);
        _urlStr = pageUrl(_urlStr);
        Log.d(TAG, "url: " + _urlStr);
        this.setWebInfo(_urlStr);
    }
    /** 本页加载的 H5 地址；只显示一个页面的数据分析、策略研究、城市天气改写它 */
    protected String pageUrl(String url) {
        // The default keeps the address unchanged; onCreate calls this once, after the signature
        // is appended, so an override receives the complete signed URL and must return a complete
        // URL too.
        return url;
    }

    /**
     * Takes a View so it has the shape of a click callback; it only closes the activity the same
     * way finish() does.
     */
    public void finish(View view)
    {
        this.finish();
    }

    private void setWebInfo(String urlStr) {

        m_webView = (WebView) this.findViewById(R.id.gb_webview_l2);
        m_webView.loadUrl(urlStr);
        WebSettings webSettings = m_webView.getSettings();
        // JavaScript, DOM storage, the database and the app cache are enabled for the H5 page;
        // wide viewport with overview mode scales the page width to the screen, and zoom is
        // switched off.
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
        m_webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // The app's own dialog asks the user about location access for this origin and is
                // given the callback that answers the WebView.
                DialogTools.askGeolocation(GB_IR_SMInfoActivity.this, origin, callback);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

        });
        m_webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // If no installed app can take the intent, startActivity throws, and the catch
                // below still reports the URL as handled.
                try {
                    // Links with these schemes go to whatever app handles ACTION_VIEW; returning
                    // true keeps the WebView on the current page instead of trying to load them.
                    if (url.startsWith("tel:") || url.startsWith("mailto:")
                            || url.startsWith("tencent://") || url.startsWith("mqq://")
                            || url.startsWith("weixin://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                    // This exact address is swallowed: returning true means the WebView neither
                    // loads it nor leaves the current page.
                    if (url.equals("http://www.google.com/")) {
                        return true;//加载到这个URL时什么都不做
                    }
                } catch (Exception e) {
                    return true; // 打不开的协议也不交给网页加载
                }
                Log.d(TAG, "shouldOverrideUrlLoading: " + url);
                // Every other URL, http and https included, falls through to the default handling,
                // which lets the WebView load it in place.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The document title becomes the header text once the page finishes; setNavTxt
                // decides whether it is accepted.
                String title = view.getTitle();
                if (!StrUtils.isEmpty(title)) {
                    setNavTxt(title);
                }
            }


            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                int statusCode = errorResponse.getStatusCode();
                // Only 404 and 500 responses are logged; no HTTP error changes the page or shows
                // the error box.
                if (404 == statusCode || 500 == statusCode) {
                    Log.v(TAG, "出错了");

                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // Handled by the WebResourceRequest overload on API 23+
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    return;
                }


                InitMsgBox(failingUrl);

            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // Only failures of the top-level document swap in the error box; a broken image or
                // script inside a loaded page is ignored.
                if (webResourceRequest.isForMainFrame()) {
                    InitMsgBox(webResourceRequest.getUrl().toString());
                }
            }
        });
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
        // Cancels requests the application holds under the tag "GB_UserCenterActivity".
        DemoApplication.getInstance().cancelPendingRequests("GB_UserCenterActivity");
    }
    private void setNavTxt(String title) {
        if (StrUtils.isEmpty(title)) {
            return;
        }
        // Titles containing "err" or ".aspx" (case-sensitive substring checks) or equal to the
        // fixed cannot-open text are rejected and the header keeps its previous text; for example
        // a title "sminfo1.aspx" matches ".aspx" and is dropped.
        if (title.indexOf("err") > -1 || title.indexOf(".aspx") > -1) {
            return;
        }
        if (title.equals("网页无法打开")) {
            return;
        }
        m_navTxt = (TextView) findViewById(R.id.gb_webview_txt_l2);
        m_navTxt.setText(title);
        m_navTxt.requestLayout();
    }
    private void InitMsgBox(String url) {
        LayoutInflater inflater = this.getLayoutInflater();
        // The box is inflated without a parent and added to the webBox layout, then the WebView is
        // hidden so only the message shows; nothing in this class removes the box or shows the
        // WebView again.
        View layout = inflater.inflate(R.layout.gb_msgbox, null);
        TextView msgTxt = (TextView) layout.findViewById(R.id.gb_msgTxt);
        msgTxt.setText("网络异常，请检查您的网络环境");
        RelativeLayout _rt = (RelativeLayout) findViewById(R.id.webBox);
        _rt.addView(layout);
        //显示错误界面不再加载界面
        m_webView.setVisibility(View.GONE);
    }
}
