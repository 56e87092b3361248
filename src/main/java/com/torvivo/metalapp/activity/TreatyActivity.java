/*
 * Shows a title and a body text. With a nonzero "type" extra, both come from the intent, as packed
 * by the static getIntent helper. Otherwise a fixed query is fetched over HTTP with a spinner
 * dialog, and the body is filled from the JSON "content" field.
 */
package com.torvivo.metalapp.activity;

import com.torvivo.metalapp.constants.URLConstants;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivo.metalapp.R;
import com.torvivo.metalapp.activity.base.BaseActivity;
import com.torvivo.metalapp.utils.ToastMaster;
import com.torvivo.metalapp.utils.json.IJsonObject;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;

/***
 * 协议界面
 * 
 */
public class TreatyActivity extends BaseActivity {

	@ViewInject(id = R.id.m_treaty_txt_title)
	private TextView txtTitle;

	@ViewInject(id = R.id.m_treaty_txt_msg)
	private TextView txtMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.mactivity_treaty);
		// A missing extra defaults to 0, which selects the network path.
		int _type = getIntent().getIntExtra("type", 0);
		if (_type != 0) {
			loadIntent();
		} else {
			loadData();
		}
	}

	/***
	 * 加载 Intent 传入的数据
	 */
	private void loadIntent() {
		Intent intent = getIntent();
		txtTitle.setText(intent.getStringExtra("title"));
		// Html.fromHtml renders the tags in the message as styled text rather than showing them
		// raw.
		txtMsg.setText(Html.fromHtml(intent.getStringExtra("value")));
	}

	/***
	 * 请求数据
	 */
	private void loadData() {
		final ProgressDialog pDialog = new ProgressDialog(this);
		FinalHttp fh = new FinalHttp();
		fh.get(URLConstants.PATH + "/Neirong.ashx?type=Get&id=819",
				new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置风格为圆形进度条
				pDialog.setTitle("提示");
				pDialog.setMessage("正在发送请求...");
				pDialog.setIndeterminate(false);// 设置进度条是否为不明确
				pDialog.show();

			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				pDialog.dismiss();
				ToastMaster.makeText(getApplicationContext(), "数据加载失败",
						Toast.LENGTH_SHORT).show();
				txtMsg.setText("error...");
			}

			@Override
			public void onSuccess(String jsonStr) {
				pDialog.dismiss();
				try {
					IJsonObject ijson = new IJsonObject(jsonStr);
					// When "status" is false, the body keeps whatever it already showed; the title
					// is never set on this path.
					if (ijson.getBoolean("status")) {
						txtMsg.setText(ijson.getString("content"));
					}
				} catch (JSONException e) {
					// A JSONException from parsing or reading the reply replaces the body with a
					// placeholder.
					txtMsg.setText("no message...");
					e.printStackTrace();
				}

			}
		});

	}

	/***
	 * 方便跳转
	 * 
	 * @param context
	 * @param title
	 *            标题
	 * @param message
	 *            内容
	 * @return
	 */
	public static Intent getIntent(Context context, String title, String message) {
		Intent intent = new Intent(context, TreatyActivity.class);
		// A type of 1 makes onCreate take the loadIntent path instead of fetching.
		intent.putExtra("type", 1);
		intent.putExtra("title", title);
		intent.putExtra("value", message);
		return intent;
	}

}
