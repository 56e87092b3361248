package com.torvivo.metalapp.activity;

import com.torvivo.metalapp.constants.URLConstants;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivo.metalapp.R;
import com.torvivo.metalapp.baidupush.DemoApplication;
import com.torvivo.metalapp.tools.HttpUtil;
import com.torvivo.metalapp.utils.StrUtils;

/**
 * 添加自定义指标
 */
@SuppressWarnings("deprecation")
public class GB_ME_EditCIActivity extends Activity {

	protected final String TAG = "HZ3Yan ECI";
	private TextView m_navTxt;
	private WebView m_webView;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gb_web_view_level2);
		Log.d(TAG, "onCreate: 进入");

		String url = URLConstants.ROOTPATH1 + "/h5/me/editcustomindex.aspx?" + HttpUtil.getSignStr(this);
		Log.d(TAG, "url: " + url);
		this.setWebInfo(url);
	}

	public void finish(View view) {
		finish();
	}

	private void setWebInfo(String url) {
		m_webView= (WebView) findViewById(R.id.gb_webview_l2);
		m_webView.loadUrl(url);
		WebSettings webSettings = m_webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setDefaultTextEncodingName("utf-8");

		m_webView.addJavascriptInterface(new JsAndAndroid(this), "android");

		m_webView.setWebChromeClient(new WebChromeClient());
		m_webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				try {
					if (url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("tencent://") || url.startsWith("mqq://") || url.startsWith("weixin://")) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
						return true;
					}
				} catch (Exception e) {
					return false;
				}
				Log.d(TAG, "shouldOverrideUrlLoading: " + url);
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				String title = view.getTitle();
				if (!StrUtils.isEmpty(title)){
					setNavTxt(title);
				}
			}

			@Override
			public void onReceivedError (WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					return;
				}
				InitMsgBox(failingUrl);
			}

			@Override
			public void onReceivedError (WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
				super.onReceivedError(webView, webResourceRequest, webResourceError);
				if(webResourceRequest.isForMainFrame()){
					InitMsgBox(webResourceRequest.getUrl().toString());
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy()");
		DemoApplication.getInstance().cancelPendingRequests("GB_UserCenterActivity");
	}

	private void setNavTxt(String title) {
		if (title.indexOf("err") > -1 || title.indexOf(".aspx") > -1 || title.equals("网页无法打开")) {
			return;
		}
		m_navTxt = (TextView) findViewById(R.id.gb_webview_txt_l2);
		m_navTxt.setText(title);
		m_navTxt.requestLayout();
	}

	public class JsAndAndroid {
		private Context mContext;

		public JsAndAndroid(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public void handleSucc(String msg) {
			Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_LONG).show();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			}, 1000);
		}
	}

	// 网络异常提示
	private void InitMsgBox(String url) {
		View msgbox = getLayoutInflater().inflate(R.layout.gb_msgbox, null);
		TextView msgTxt = (TextView) msgbox.findViewById(R.id.gb_msgTxt);
		msgTxt.setText("网络异常，请检查您的网络环境");

		RelativeLayout _rt = (RelativeLayout) findViewById(R.id.webBox);
		_rt.addView(msgbox);
		m_webView.setVisibility(View.GONE);
	}
}
