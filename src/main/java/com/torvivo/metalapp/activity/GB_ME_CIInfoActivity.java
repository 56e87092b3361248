/*
 * Shows one custom index in a WebView and lets the user delete it. onCreate takes the "id" extra,
 * builds the signed customindex URL and loads it through setWebInfo. setWebInfo copies usable page
 * titles into the header and swaps the WebView for a message box when the main page fails. The
 * delete button asks for confirmation first. DelTask then calls the delete endpoint off the main
 * thread and keeps the server text in m_msg. Its onPostExecute shows a toast, and closes the
 * screen on success.
 */
package com.torvivo.metalapp.activity;

import com.torvivo.metalapp.constants.URLConstants;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivo.metalapp.R;
import com.torvivo.metalapp.tools.HttpUtil;
import com.torvivo.metalapp.utils.StrUtils;

import org.json.JSONObject;

/**
 * 自定义指标详情（可删除）
 */
@SuppressWarnings("deprecation")
public class GB_ME_CIInfoActivity extends Activity {

	protected final String TAG = "HZ3Yan ciinfo";
	/**
	 * Looked up only when a usable title arrives in onPageFinished.
	 */
	private TextView m_navTxt;
	private WebView m_webView;
	private Button m_delBtn;
	/**
	 * Used for both the page URL and the delete request.
	 */
	private String m_id = "";
	/**
	 * Written in doInBackground and read in onPostExecute.
	 */
	private String m_msg = "";

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android rejects window features requested after content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gb_me_ciinfo);

		m_id = getIntent().getStringExtra("id");
		String url = URLConstants.ROOTPATH1 + "/h5/me/customindex.aspx?id=" + m_id + "&" + HttpUtil.getSignStr(this);
		Log.d(TAG, "url: " + url);
		setWebInfo(url);

		m_delBtn = (Button) findViewById(R.id.gb_ciinfo_delbtn);
		m_delBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletion starts only from the dialog's positive button. The negative button just
				// dismisses the dialog.
				new AlertDialog.Builder(GB_ME_CIInfoActivity.this).setMessage("确定删除该指标吗？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								new DelTask().execute("");
							}
						}).setNegativeButton("取消", null).show();
			}
		});
	}

	public void finish(View view) {
		finish();
	}

	private void setWebInfo(String url) {
		m_webView = (WebView) findViewById(R.id.gb_ciinfo_webview);
		WebSettings webSettings = m_webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		m_webView.setWebChromeClient(new WebChromeClient());
		m_webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				String title = view.getTitle();
				// A title is used only when it is non-empty, contains neither "err" nor ".aspx",
				// and is not "网页无法打开". So a URL-like title such as "customindex.aspx?id=5" leaves
				// the header text unchanged.
				if (!StrUtils.isEmpty(title) && title.indexOf("err") < 0 && title.indexOf(".aspx") < 0 && !title.equals("网页无法打开")) {
					m_navTxt = (TextView) findViewById(R.id.gb_ciinfo_txt);
					m_navTxt.setText(title);
				}
			}

			@Override
			public void onReceivedError (WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
				super.onReceivedError(webView, webResourceRequest, webResourceError);
				// Failed sub-resources such as images are ignored. Only a failed main page
				// replaces the view.
				if(webResourceRequest.isForMainFrame()){
					InitMsgBox();
				}
			}
		});
		m_webView.loadUrl(url);
	}

	// 删除指标；返回列表时列表重新加载
	private class DelTask extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			// Cleared on each run so that an earlier message is not shown again.
			m_msg = "";
			try {
				JSONObject json = HttpUtil.parseJsonByUrl(URLConstants.PATH + URLConstants.GB_DelCustomIndex + "&id=" + m_id, GB_ME_CIInfoActivity.this);
				Log.d(TAG, String.valueOf(json));
				if (json == null) {
					m_msg = "接口异常，无数据";
					return false;
				}
				m_msg = json.isNull("msg") ? "" : json.getString("msg");
				// Success only when "status" is the integer 1. A missing "status" throws and falls
				// to the catch.
				return json.getInt("status") == 1;
			} catch (Exception e) {
				Log.d(TAG, "parseJSON Error：" + e.getMessage());
				m_msg = "数据加载异常";
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			if (ok) {
				// The server message wins when present; otherwise a fixed text is shown.
				Toast.makeText(getApplicationContext(), StrUtils.isEmpty(m_msg) ? "删除成功" : m_msg, Toast.LENGTH_LONG).show();
				finish();
			} else {
				Toast.makeText(getApplicationContext(), StrUtils.isEmpty(m_msg) ? "删除失败" : m_msg, Toast.LENGTH_LONG).show();
			}
		}
	}

	// 网络异常提示
	private void InitMsgBox() {
		View msgbox = getLayoutInflater().inflate(R.layout.gb_msgbox, null);
		TextView msgTxt = (TextView) msgbox.findViewById(R.id.gb_msgTxt);
		msgTxt.setText("网络异常，请检查您的网络环境");

		// The box goes into webBox, and the WebView is hidden rather than removed.
		RelativeLayout _rt = (RelativeLayout) findViewById(R.id.webBox);
		_rt.addView(msgbox);
		m_webView.setVisibility(View.GONE);
	}
}
