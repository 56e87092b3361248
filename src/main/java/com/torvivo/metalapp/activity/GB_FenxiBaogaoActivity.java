/*
 * Shows one analysis report page in a WebView and drives the title bar buttons from data the page
 * sends back. onCreate builds the signed info.aspx URL, adding the report id from the launching
 * Intent when it is above zero, then configures the WebView and loads the page. The page calls
 * setPageInfo through the JavaScript bridge. That call stores the report and type ids, the error
 * count and the share flag, and a short-lived thread posts a message so the handler can set button
 * visibility on the main thread. A load error for the main frame swaps the WebView for a network
 * message box, which loadPageUrl removes on the next load, including the reload in onRestart. The
 * share button asks the server for a share URL for the current report and opens the share sheet.
 */
package com.torvivo.metalapp.activity;

import com.torvivo.metalapp.constants.URLConstants;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mob.MobSDK;
import com.torvivo.metalapp.R;
import com.torvivo.metalapp.baidupush.DemoApplication;
import com.torvivo.metalapp.tools.DialogTools;
import com.torvivo.metalapp.tools.HttpUtil;
import com.torvivo.metalapp.utils.OtherTools;
import com.torvivo.metalapp.utils.SharedUtils;
import com.torvivo.metalapp.utils.StrUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GB_FenxiBaogaoActivity extends Activity {

    protected final String TAG = "HZ3Yan GB_RP";
    private WebView m_webView;
    private int sid = -1;
    private int uid = -1;
    private int rz = -1;
    private int m_curMode = 1;
    private String m_urlString = "";
    private TextView m_navTxt;
    private int m_typeID = -1;
    /**
     * Report id sent by the page through setPageInfo; it stays -1 until then, and ShareInfo
     * refuses to share while it is not above zero.
     */
    private int m_curReportID = -1;
    /**
     * Last title accepted by setNavTxt and used as the share text, so a later title that gets
     * filtered out leaves the previous good one in place.
     */
    private String m_curReportTitle = "";
    private String m_typeName = "";
    /**
     * Report id from the launching Intent's "id" extra; above zero it is put in the URL, the
     * WebView is stretched to fill its parent and the handler keeps the list button hidden.
     */
    private int m_linkReportID = -1;
    /**
     * Error count from the page; above zero the handler hides the list button.
     */
    private int m_errNum = 0;
    protected ImageButton m_listBtn;
    protected ImageButton m_shareBtn;
    /**
     * Share flag from the page; only the value 1 makes the share button visible, and the handler
     * applies it last.
     */
    private int m_isShowShareBtn = 0;
    /**
     * Message box added by InitMsgBox; loadPageUrl removes it before loading again.
     */
    private View m_msgBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题栏
        setContentView(R.layout.gb_fenxibaogao);
        Log.d(TAG, "onCreate: 进入");

        rz = new SharedUtils(getApplicationContext()).getInt("rz");
        uid = new SharedUtils(getApplicationContext()).getInt("user_id");
        // With no extra, the default -1 selects the URL without an id; for id 42 the query reads
        // "id=42&" followed by the HttpUtil.getSignStr output.
        m_linkReportID = getIntent().getIntExtra("id", -1);

        if (m_linkReportID > 0) {
            m_urlString = URLConstants.ROOTPATH + "/h5/report/info.aspx?id=" + m_linkReportID
                    + "&" + HttpUtil.getSignStr(this);
        } else {
            m_urlString = URLConstants.ROOTPATH + "/h5/report/info.aspx?"
                    + HttpUtil.getSignStr(this);
        }
        // setWebInfo must run before loadPageUrl, which uses m_webView, so the bridge and both
        // clients are in place before the first load reports back.
        setWebInfo();
        loadPageUrl();

        InitNavRightBtns();
    }

    public void finish(View view) {
        finish();
    }

    public void InitNavRightBtns() {
        m_listBtn = (ImageButton) findViewById(R.id.gb_rp_list);
        m_shareBtn = (ImageButton) findViewById(R.id.gb_rp_share);

        m_listBtn.setOnClickListener(new GotoListView());
        m_shareBtn.setOnClickListener(new ShareInfo());
    }

    private void setWebInfo() {
        m_webView = (WebView) findViewById(R.id.rp_web);

        if (m_linkReportID > 0) {
            RelativeLayout.LayoutParams _params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            m_webView.setLayoutParams(_params);
        }

        WebSettings webSettings = m_webView.getSettings();

        webSettings.setJavaScriptEnabled(true);

        // 禁止缩放
        webSettings.setSupportZoom(false);
        // 不显示缩放控件
        webSettings.setBuiltInZoomControls(false);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDatabaseEnabled(true);//允许使用数据库
        webSettings.setDomStorageEnabled(true);//允许使用存储数据

        webSettings.setAppCacheEnabled(true);

        webSettings.setDefaultTextEncodingName("utf-8");

        // Exposes JsAndAndroid to page scripts under the name "android"; only its methods marked
        // @JavascriptInterface can be called from the page.
        m_webView.addJavascriptInterface(new JsAndAndroid(), "android");

        m_webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }

            //设置beforeloading的地理位置授权
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                DialogTools.askGeolocation(GB_FenxiBaogaoActivity.this, origin, callback);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });

        m_webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent;
                try {
                    // Schemes the WebView cannot load are handed to other apps through ACTION_VIEW
                    // and the load is consumed; if no app can take one, startActivity throws and
                    // the catch still consumes the load.
                    if (url.startsWith("tel:") || url.startsWith("mailto:") ||
                            url.startsWith("tencent://") || url.startsWith("mqq://") ||
                            url.startsWith("weixin://")) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        GB_FenxiBaogaoActivity.this.startActivity(intent);
                        return true;
                    } else if (url.equals("http://www.google.com/")) {//demo 拦截url,不执行loadUrl()
                        return true;
                    }
                } catch (Exception e) {
                    return true; // 打不开的协议也不交给网页加载
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The page title feeds the nav bar and, through setNavTxt, the share text.
                String title = view.getTitle();
                if (!StrUtils.isEmpty(title)) {
                    setNavTxt(title);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Records every started URL, including redirects and followed links, so the reload
                // in onRestart returns to the page last started rather than the first one.
                m_urlString = url;
            }

            /**
             * 接收到Http请求出错
             */
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);

                errorResponse.getStatusCode();
            }

            /**
             * 接收到请求错误
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On Android M and later the WebResourceError overload below shows the box, so
                // this older callback acts only on earlier versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }

                InitMsgBox(failingUrl);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);

                if (webResourceRequest.isForMainFrame()) {
                    // 为了防止把一些不是请求的出错，当成是请求出错的error
                    InitMsgBox(webResourceRequest.getUrl().toString());
                }
            }
        });
    }


    private void loadPageUrl() {
        // 重新加载时去掉上次的网络异常提示
        ((RelativeLayout) findViewById(R.id.webBox)).removeView(m_msgBox);
        // The message box hid the WebView, so it is made visible again before loading.
        m_webView.setVisibility(View.VISIBLE);
        m_webView.loadUrl(m_urlString);
    }

    //供网页调用的接口
    public class JsAndAndroid {
        @JavascriptInterface
        public void pageInfo(String reportID, String typeID
                , String typeName, int errNum) {
        }

        /**
         * Page script calls this on a WebView background thread rather than the main thread, so it
         * only stores values and leaves view changes to the handler.
         */
        @JavascriptInterface
        public void setPageInfo(String reportID, String typeID
                , String typeName, int errNum, int isShowShareBtn) {
            try {
                Log.d(TAG, "pageInfo（reportID:" + reportID
                        + ",typeID:" + typeID + ";typeName:" + typeName
                        + ",errNum:" + errNum + "）");
                // Ids arrive as strings. A non-numeric reportID throws before anything is stored.
                // A bad typeID throws after the new report id is stored. In both cases the handler
                // is never triggered.
                m_curReportID = Integer.parseInt(reportID);
                m_typeID = Integer.parseInt(typeID);
                m_typeName = typeName;
                m_errNum = errNum;
                m_isShowShareBtn = isShowShareBtn;
                // The thread only posts COMPLETED to the handler, which then reads the fields just
                // stored.
                WorkThread thread = new WorkThread();
                thread.start();
            } catch (Exception ex) {
                Log.d(TAG, "ex:" + ex.getMessage());
            }
        }
    }

    private void setNavTxt(String title) {
        if (StrUtils.isEmpty(title)) {
            return;
        }

        // Titles that look like an error or a bare .aspx address, such as "info.aspx?id=5", are
        // ignored so the bar and m_curReportTitle keep the last real title.
        if (title.indexOf("err") > -1 || title.indexOf(".aspx") > -1) {
            return;
        }

        // Also ignores the title of a page that failed to open.
        if (title.equals("网页无法打开")) {
            return;
        }

        m_curReportTitle = title;

        m_navTxt = (TextView) findViewById(R.id.gb_rp_txt);
        m_navTxt.setText(title);
        m_navTxt.requestLayout();
    }

    private static final int COMPLETED = 0;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == COMPLETED) {
                Log.d(TAG, "进入线程");
                // Example: with errNum 0, m_linkReportID 0 and isShowShareBtn 0, the list button
                // is shown and the share button is shown and then hidden, because the share flag
                // check below runs last and alone decides its visibility.
                if (m_errNum > 0) {
                    m_listBtn.setVisibility(View.GONE);
                    m_shareBtn.setVisibility(View.GONE);
                }
                else {
                    if (m_linkReportID > 0) {
                        m_listBtn.setVisibility(View.GONE);
                    } else {
                        m_listBtn.setVisibility(View.VISIBLE);
                    }
                    m_shareBtn.setVisibility(View.VISIBLE);
                }
                if (m_isShowShareBtn == 1) {
                    m_shareBtn.setVisibility(View.VISIBLE);
                }
                else {
                    m_shareBtn.setVisibility(View.GONE);
                }
            }
        }
    };

    private class WorkThread extends Thread {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = COMPLETED;
            handler.sendMessage(msg);
        }
    }

    /**
     * 加载网络异常
     */
    private void InitMsgBox(String url) {
        // The box is added to the WebView's container and the WebView is hidden; m_msgBox records
        // the box for loadPageUrl to remove.
        View layout = getLayoutInflater().inflate(R.layout.gb_msgbox, null);

        TextView msgTxt = (TextView) layout.findViewById(R.id.gb_msgTxt);
        msgTxt.setText("网络异常，请检查您的网络环境");

        RelativeLayout _rt = (RelativeLayout) findViewById(R.id.webBox);

        _rt.addView(layout);
        m_msgBox = layout;

        m_webView.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart called.");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        OtherTools.checkZx(this);

        // Reloads m_urlString, which onPageStarted keeps at the last page started, so coming back
        // to the activity refreshes the current report and clears any error box.
        loadPageUrl();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels share requests still queued under this activity's tag, the same tag ShareInfo
        // sets on them.
        DemoApplication.getInstance().cancelPendingRequests("GB_FenxiBaogaoActivity");
    }

    class GotoListView implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "我要打开搜索");
            Intent intent = new Intent();
            intent.setClass(GB_FenxiBaogaoActivity.this, GB_FenxiBaogaoListActivity.class);
            // The list activity reads these as its type id and title; before the page has sent its
            // info they are -1 and empty.
            intent.putExtra("id", m_typeID);
            intent.putExtra("name", m_typeName);
            startActivity(intent);
        }
    }

    class ShareInfo implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // 弹出分享列表
            if (m_curReportID > 0) {
                String _api = URLConstants.PATH + "/v2.0/ar.ashx?type=reportshareurl&r=" + m_curReportID + "&"
                        + HttpUtil.getSignStr(GB_FenxiBaogaoActivity.this);
                JSONObject oAPI = new JSONObject();
                // Volley's JsonObjectRequest sends a POST when given a non-null body, as here with
                // an empty JSON object.
                JsonObjectRequest request = new JsonObjectRequest(_api, oAPI,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject jsonMsg) {
                                try {
                                    Log.d(TAG, "onResponse: " + jsonMsg);
                                    if (jsonMsg == null)
                                        return;
                                    int _status = jsonMsg.getInt("status");
                                    // Any status other than 1 is dropped silently; a missing
                                    // status, data or url key throws JSONException, which is only
                                    // printed.
                                    if (_status == 1) {
                                        JSONObject _data = jsonMsg.getJSONObject("data");
                                        showShare(null, _data);
                                    }
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(TAG, "Exception:" + error);
                        Toast.makeText(getApplicationContext(), error.getMessage(),
                                Toast.LENGTH_LONG).show();
                    }
                });

                // 20 s timeout, one retry and backoff multiplier 1.0, so the retry also waits 20
                // s.
                request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
                request.setTag("GB_FenxiBaogaoActivity"); //设置tag
                DemoApplication.getInstance().addToRequestQueue(request, "GB_FenxiBaogaoActivity");
            } else {
                Toast.makeText(getApplicationContext(), "当前分析报告不存在",
                        Toast.LENGTH_LONG).show();
            }
        }

        private void showShare(String platform, JSONObject shareInfo) throws JSONException {
            OnekeyShare oks = new OnekeyShare();

            // onResponse passes null, so no platform is set here.
            if (platform != null) {
                oks.setPlatform(platform);
            }
            if (shareInfo != null) {
                String _title = "浙金分析报告";
                String _txt = m_curReportTitle;
                // The server's url serves as both the title link and the share link; the text is
                // the page title kept by setNavTxt and the image is a fixed logo under ROOTPATH.
                String _url = shareInfo.getString("url");
                String _imgPath = URLConstants.ROOTPATH + "/images/logo_new.jpg";
                oks.setTitle(_title);
                oks.setTitleUrl(_url);
                oks.setText(_txt);
                oks.setImageUrl(_imgPath);
                oks.setUrl(_url);
                oks.show(MobSDK.getContext());
            } else {
                Toast.makeText(getApplicationContext(), "分享内容异常",
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
