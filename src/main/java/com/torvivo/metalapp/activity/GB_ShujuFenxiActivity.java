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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivo.metalapp.R;
import com.torvivo.metalapp.tools.HttpUtil;
import com.torvivo.metalapp.utils.OtherTools;
import com.torvivo.metalapp.utils.StrUtils;

/**
 * 数据分析：source=index 为首页标签页（数据分析首页），source=myci 为“我的自定义指标”中某一指标（id）的图表。
 */
public class GB_ShujuFenxiActivity extends Activity {
    protected final String TAG = "HZ3Yan GB_DA";

    private WebView m_webView;
    private TextView m_navTxt;
    private String m_urlString = "";
    private String m_source = "";
    private int m_ciID = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        setContentView(R.layout.gb_web_view_level2);
        Log.d(TAG, "onCreate: 进入");
        m_urlString = pageUrl();
        Log.d(TAG, "url: " + m_urlString);
        setWebInfo();
        m_webView.loadUrl(m_urlString);
    }

    /** 本页加载的 H5 地址；同样只显示一个页面的策略研究、城市天气改写它 */
    protected String pageUrl() {
        m_source = getIntent().getStringExtra("source");
        m_ciID = getIntent().getIntExtra("id", -1);
        if ("myci".equals(m_source) && m_ciID > 0) {
            return URLConstants.ROOTPATH + "/h5/da/cichart.aspx?id=" + m_ciID
                    + "&" + HttpUtil.getSignStr(this);
        }
        return URLConstants.ROOTPATH + "/h5/da/dataindex.aspx?" + HttpUtil.getSignStr(this);
    }

    public void finish(View view) {
        this.finish();
    }

    private void setWebInfo() {
        m_webView = (WebView) this.findViewById(R.id.gb_webview_l2);
        WebSettings webSettings = m_webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        m_webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
        m_webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    if (url.startsWith("tel:") || url.startsWith("mailto:")
                            || url.startsWith("tencent://") || url.startsWith("mqq://")
                            || url.startsWith("weixin://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                m_urlString = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                if (!StrUtils.isEmpty(title)) {
                    setNavTxt(title);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                InitMsgBox(failingUrl);
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                if (webResourceRequest.isForMainFrame()) {
                    InitMsgBox(webResourceRequest.getUrl().toString());
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        OtherTools.checkZx(this);
    }

    private void setNavTxt(String title) {
        if (StrUtils.isEmpty(title)) {
            return;
        }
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
        View layout = inflater.inflate(R.layout.gb_msgbox, null);
        TextView msgTxt = (TextView) layout.findViewById(R.id.gb_msgTxt);
        msgTxt.setText("网络异常，请检查您的网络环境");
        RelativeLayout _rt = (RelativeLayout) findViewById(R.id.webBox);
        _rt.addView(layout);
        m_webView.setVisibility(View.GONE);
    }
}
