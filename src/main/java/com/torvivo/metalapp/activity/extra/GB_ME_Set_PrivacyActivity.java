/*
 * Opens a web page inside a WebView and copies the page title into a header text. The "type" extra
 * picks the page: "privacy" loads the privacy page and any other value loads the agreement page.
 * Both live under URLConstants.ROOTPATH, with a signature query string from HttpUtil.getSignStr
 * appended. setWebInfo configures the view and installs two clients. The chrome client grants
 * location requests. The view client hands some link schemes to other apps, updates the title when
 * a page finishes, and replaces the WebView with a network-error box when the main page fails to
 * load.
 */
package com.torvivo.metalapp.activity.extra;

import com.torvivo.metalapp.constants.URLConstants;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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
import com.torvivo.metalapp.tools.HttpUtil;
import com.torvivo.metalapp.utils.SharedUtils;
import com.torvivo.metalapp.utils.StrUtils;

/* 
 * 我的_设置_隐私和用户协议等
 */
public class GB_ME_Set_PrivacyActivity extends Activity {
    protected final String TAG = "HZ3Yan GB_ME_P";
    private WebView m_webView;
    private TextView m_navTxt;
    private int sid = -1, uid = -1, rz = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gb_web_view_level2);
        Log.d(TAG, "onCreate: 进入");

        rz = new SharedUtils(getApplicationContext()).getInt("rz");
        uid = new SharedUtils(getApplicationContext()).getInt("user_id");

        // Callers must supply the type extra, because equals is called on it directly and a null
        // value would throw.
        String _type = getIntent().getStringExtra("type");
        Log.d(TAG, _type);

        String _urlStr;
        if (_type.equals("privacy")) {
            _urlStr = URLConstants.ROOTPATH + "/h5/me/privacy.aspx?" + HttpUtil.getSignStr(this);
        } else {
            //user agreement
            _urlStr = URLConstants.ROOTPATH + "/h5/me/agreement.aspx?" + HttpUtil.getSignStr(this);
        }

        Log.d(TAG, "url: " + _urlStr);
        setWebInfo(_urlStr);
    }

    public void finish(View v) {
        finish();
    }

    private void setWebInfo(String urlStr) {
        m_webView = (WebView) findViewById(R.id.gb_webview_l2);
        m_webView.loadUrl(urlStr);//加载WebView的网址
        WebSettings webSettings = m_webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持JavaScript
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//让JavaScript自动打开窗口,默认false
        webSettings.setUseWideViewPort(true);//将图片调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // 设置是否支持缩放
        webSettings.setSupportZoom(false);
        // 设置是否出现缩放工具
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDefaultTextEncodingName("utf-8");

        m_webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }

            // 允许网页获取定位
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {
                // invoke(origin, true, false) allows location access for this origin without
                // remembering the choice, so each new request from a page is granted again here.
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

        });


        //覆盖webview默认通过第三方或是系统浏览器打开网页的行为，使得网页可以在webview中打开
        m_webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView that the URL is handled here and must not be
                // loaded. The listed schemes go to an external ACTION_VIEW activity, and one exact
                // URL is simply dropped.
                try {
                    if (url.startsWith("tel:")
                            || url.startsWith("mailto:")
                            || url.startsWith("tencent://")
                            || url.startsWith("mqq://")
                            || url.startsWith("weixin://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } else if (url.equals("http://www.google.com/")) {
                        return true;
                    }
                } catch (Exception e) {
                    // If no app can open the scheme, startActivity throws
                    // ActivityNotFoundException, and returning false lets the WebView try to load
                    // the URL itself.
                    return false;
                }
                Log.d(TAG, "shouldOverrideUrlLoading: " + url);
                // Any other URL falls through to the default behavior, which keeps navigation
                // inside this WebView because a client is set.
                return super.shouldOverrideUrlLoading(view, url);
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // At this point the title may still be empty or may be the page address; setNavTxt
                // filters those cases out.
                String _title = view.getTitle();
                if (!StrUtils.isEmpty(_title)) {
                    setNavTxt(_title);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                //这个方法在6.0才出现
                int statusCode = errorResponse.getStatusCode();
                // HTTP errors are only logged here; the error box is shown only from
                // onReceivedError.
                if (404 == statusCode || 500 == statusCode) {
                    Log.v(TAG, "出错了");
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                //小于6.0时走这里，6.0及以上由下面的方法处理
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    InitMsgBox(failingUrl);
                }
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                //这个需要6.0才会出现这个方法
                if (webResourceRequest.isForMainFrame()) {//表明这个请求是不是主界面的请求，这里的判断是说当webView的主界面加载失败的时候走这，子界面加载失败的时候就忽略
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
        // Cancels queued network requests carrying this tag through the application-wide instance
        // when the screen is destroyed.
        DemoApplication.getInstance().cancelPendingRequests("GB_UserCenterActivity");
    }


    private void setNavTxt(String _title) {
        // Rejects titles that look like error pages or raw page addresses: any title containing
        // "err" or ".aspx", or exactly the browser's error title. For example, the title
        // "privacy.aspx?..." leaves the header unchanged.
        if (StrUtils.isEmpty(_title)) return;

        if (_title.indexOf("err") > -1) return;
        if (_title.indexOf(".aspx") > -1) return;
        if (_title.equals("网页无法打开"))
            return;

        m_navTxt = (TextView) findViewById(R.id.gb_webview_txt_l2);
        m_navTxt.setText(_title);
        m_navTxt.requestLayout();
    }

    private void InitMsgBox(String _url) {
        // Inflates a fresh message box on every call, adds it to the webBox container and hides
        // the WebView so only the message shows; nothing here removes the box or shows the WebView
        // again.
        View _view = this.getLayoutInflater().inflate(R.layout.gb_msgbox, null);
        TextView _txt = (TextView) _view.findViewById(R.id.gb_msgTxt);
        _txt.setText("网络异常，请检查您的网络环境");
        RelativeLayout _rt = (RelativeLayout) findViewById(R.id.webBox);
        _rt.addView(_view);
        m_webView.setVisibility(View.GONE);
    }
}
