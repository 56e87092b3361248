/*
 * Shows the signed-in user's profile and lets them edit it, change the password or log out. A
 * Volley request to the user-center endpoint fills the text views; it runs from onCreate and again
 * on every onResume, and the VIP badge comes from the stored "vipdj" preference rather than from
 * the response. The edit controls hand the currently shown values to UsersUpdateInfoActivity as
 * extras. Logout clears the stored id first and closes this screen and its parent. MyTask then
 * calls the logout endpoint through init() on a background thread and turns the code left in
 * taskResult into a toast or an OtherTools.checkZx call.
 */
package com.torvivo.metalapp.activity.users;

import com.torvivo.metalapp.constants.URLConstants;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.torvivo.metalapp.R;
import com.torvivo.metalapp.baidupush.DemoApplication;
import com.torvivo.metalapp.tools.HttpUtil;
import com.torvivo.metalapp.utils.MD5Util;
import com.torvivo.metalapp.utils.OtherTools;
import com.torvivo.metalapp.utils.SharedUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我 个人信息认证
 * 
 */
public class UsersProofActivity extends Activity implements
        View.OnClickListener {

	/**
	 * Used both as the log tag and as the Volley tag, so this screen's profile requests can be
	 * cancelled together with the queue's cancelAll(TAG).
	 */
	protected final String TAG = "UsersProofActivity";

	private TextView txtId;
	private TextView txtName;
	private TextView txtQq;
	private TextView txtQy; // 所属区域
	private TextView txtZypz; // 主营品种
	private TextView txtEmail;
	private TextView txtValid;
	private TextView txtCompany;
	private TextView txtCompanySimple;
	private TextView txtTel;
	private TextView txtAddr;

	private Button btnUpdateInfo;
	private Button btnUpdatePwd;
	private Button btnDues;
	private Button btnOut;
	/**
	 * Read once in onCreate. Logout resets the stored "user_id" to -1, but this field keeps the
	 * old id, so init() still sends the signed-in user's id to the logout endpoint.
	 */
	private int uid = -1;
	/**
	 * Set to 1 just before MyTask runs; doInBackground calls init() only when it is 1.
	 */
	private int whereTask = 0;
	/**
	 * Outcome written by init() and read by onPostExecute: 0 not run, 1 no response or exception,
	 * 2 server returned status false, 3 logout accepted.
	 */
	private int taskResult = 0;
	private MyTask mTask;// 退出后台执行类
	private RelativeLayout loading;
	/**
	 * Set from the response's "companybrief" and forwarded under the "company" extra; stays ""
	 * until a response arrives.
	 */
	private String companybrief = "";// 简介
	private String sex = "";
	private String name = "";
	public static UsersProofActivity instance;

	private ImageButton m_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mactivity_users_proof);
		// Static handle returned by getInstance(); it refers to the most recently created instance
		// of this screen.
		instance = this;
		uid = new SharedUtils(getApplicationContext()).getInt("user_id");

		findViewById();
		// 更新资料按钮添加事件监听
		btnUpdateInfo.setOnClickListener(this);
		btnUpdatePwd.setOnClickListener(this);
		btnDues.setOnClickListener(this);
		btnOut.setOnClickListener(this);
		// The spinner stays visible until getMess's success, failure or error path hides it.
		loading.setVisibility(View.VISIBLE);
		m_edit.setOnClickListener(this);

		getMess();// 获取信息

	}

	/**
	 * View-argument overload so a layout onClick attribute can close the screen.
	 */
	public void finish(View v) {
		finish();
	}

	private void findViewById() {
		txtId = (TextView) findViewById(R.id.m_users_proof_txt_id);
		txtName = (TextView) findViewById(R.id.m_users_proof_txt_name);
		txtQq = (TextView) findViewById(R.id.m_users_proof_txt_qq);
		txtQy = (TextView) findViewById(R.id.m_users_proof_qy);
		txtZypz = (TextView) findViewById(R.id.m_users_proof_zypz);
		txtEmail = (TextView) findViewById(R.id.m_users_proof_txt_email);
		txtValid = (TextView) findViewById(R.id.m_users_proof_txt_valid);
		txtCompany = (TextView) findViewById(R.id.m_users_proof_txt_company);
		txtCompanySimple = (TextView) findViewById(R.id.m_users_proof_txt_company_simple);
		txtTel = (TextView) findViewById(R.id.m_users_proof_txt_tel);
		txtAddr = (TextView) findViewById(R.id.m_users_proof_txt_addr);

		btnUpdateInfo = (Button) findViewById(R.id.m_users_proof_btn_update_info);
		btnUpdatePwd = (Button) findViewById(R.id.m_users_proof_btn_update_pwd);
		btnDues = (Button) findViewById(R.id.m_users_proof_btn_dues);
		btnOut = (Button) findViewById(R.id.m_users_proof_btn_out);
		loading = (RelativeLayout) findViewById(R.id.vip_mess_one_loadMorePro);
		m_edit = (ImageButton) findViewById(R.id.gb_uc_edit);
	}

	public static UsersProofActivity getInstance() {
		return instance;
	}

	public void getMess() {
		int uid = new SharedUtils(this).getInt("user_id");
		String imie = new SharedUtils(this).getString("push_channel_id");
		// Request signature: the MD5 hex of uid, a fixed string, HttpUtil.getCurrentDate() and the
		// stored push channel id, in that order. For uid 42 the signed text starts with "42" and
		// ends with the channel id.
		String sign = uid + "SIGN_SALT_PLACEHOLDER" + HttpUtil.getCurrentDate() + imie;
		String _urlStr = URLConstants.ROOTPATH
				+ "/api/usercenter.ashx?type=getinfo&uid=" + uid + "&_userid="
				+ uid + "&sign=" + MD5Util.md5Hex(sign);
		// Because a non-null (empty) JSONObject is passed as the body, Volley sends a POST with
		// body {}; all parameters travel in the query string.
		JsonObjectRequest json = new JsonObjectRequest(_urlStr,
				new JSONObject(), new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject jsonMsg) {

						try {
							System.out.println("setValue  mess:" + jsonMsg);
							Log.d(TAG, "onResponse: " + jsonMsg);
							// Any missing key throws JSONException and lands in the catch, which
							// only hides the spinner; views already set before that key keep their
							// new text.
							if (jsonMsg != null
									&& jsonMsg.getBoolean("status")) {

								txtId.setText("" + jsonMsg.getString("id"));
								SharedUtils sharemy = new SharedUtils(
										UsersProofActivity.this);
								// Badge mapping from the stored level: "1" gives vip_three, "2"
								// gives vip_two, anything else gives vip_one.
								if (sharemy.getString("vipdj").equals("1")) {
									txtId.setCompoundDrawablesWithIntrinsicBounds(
											R.drawable.vip_three, 0, 0, 0);
								} else {
									if (sharemy.getString("vipdj").equals("2")) {
										txtId.setCompoundDrawablesWithIntrinsicBounds(
												R.drawable.vip_two, 0, 0, 0);
									} else {
										txtId.setCompoundDrawablesWithIntrinsicBounds(
												R.drawable.vip_one, 0, 0, 0);
									}
								}

								// Name and sex are kept apart because txtName shows them joined
								// with a space, while onClick forwards them as separate extras.
								sex = jsonMsg.getString("sex");
								name = jsonMsg.getString("username");
								txtName.setText(jsonMsg
										.getString("username")
										+ " "
										+ sex);
								txtQq.setText(jsonMsg.getString("qq"));
								txtQy.setText(jsonMsg.getString("area"));
								txtZypz.setText(jsonMsg.getString("pname"));
								txtEmail.setText(jsonMsg.getString("email"));
								txtValid.setText(jsonMsg.getString("date"));
								txtCompany.setText(jsonMsg.getString("company"));
								txtTel.setText(jsonMsg.getString("phone"));
								// Copies the number into the view's tag, because callphone reads
								// the number from the tag of the view it receives.
								txtTel.setTag(txtTel.getText().toString());
								txtTel.setOnClickListener(new callphone());
								// The address may contain HTML markup, so it is rendered as styled
								// text rather than shown raw.
								txtAddr.setText((Html.fromHtml(jsonMsg
										.getString("addr"))));
								companybrief = jsonMsg
										.getString("companybrief");// 简介
								loading.setVisibility(View.INVISIBLE);
							} else {
								loading.setVisibility(View.INVISIBLE);
							}
						} catch (JSONException e) {
							loading.setVisibility(View.INVISIBLE);
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loading.setVisibility(View.INVISIBLE);
						Log.d("ETF_LOG", error + "");
					}
				});
		// 20 s first timeout with Volley's default retry count. Volley adds timeout × multiplier
		// on each retry, so a multiplier of 1.0 doubles it: 20 s, then 40 s.
		json.setRetryPolicy(new DefaultRetryPolicy(20000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
		json.setTag(TAG);
		DemoApplication.getInstance().addToRequestQueue(
				json, TAG);
	}

	@Override
	protected void onResume() {
		// Refreshing on every return to the foreground makes values saved in
		// UsersUpdateInfoActivity appear when the user comes back.
		getMess();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// The update button and the edit icon share this branch and open the editor prefilled with
		// what is currently displayed.
		case R.id.m_users_proof_btn_update_info:
		case R.id.gb_uc_edit:
			intent = new Intent(this, UsersUpdateInfoActivity.class);
			intent.putExtra("qq", txtQq.getText());
			intent.putExtra("name", name);
			intent.putExtra("sex", sex);
			intent.putExtra("qy", txtQy.getText());
			intent.putExtra("zypz", txtZypz.getText());
			intent.putExtra("email", txtEmail.getText());
			if (companybrief != null) { // 简介
				// This "company" extra carries the company brief from the server, not the company
				// name shown in txtCompany.
				intent.putExtra("company", companybrief);// 简介
			}
			intent.putExtra("tel", txtTel.getText() + "");// 联系电话
			intent.putExtra("add", txtAddr.getText() + "");// 联系地址
			break;
		case R.id.m_users_proof_btn_update_pwd:
			intent = new Intent(this, UsersUpdatePwdActivity.class);
			break;
		case R.id.m_users_proof_btn_out:
			// The stored id and the verified flag are reset and committed before anything else, so
			// screens opened later see the user as signed out.
			new SharedUtils(this).edit().putInt("user_id", -1)
					.putBoolean("verified", false).commit();
			// 退出后信息
			whereTask = 1;
			// The logout request must run off the main thread; it uses the uid field captured in
			// onCreate.
			mTask = new MyTask();
			mTask.execute("");
			finish();
			// This screen runs inside a parent activity, so the container is finished too.
			getParent().finish();
			// Returns early because intent is still null here and must not reach startActivity.
			return;
		default:
			// no target activity for other buttons
			return;
		}
		startActivity(intent);
	}

	/**
	 * Click listener for the phone view. ACTION_DIAL opens the dialer prefilled with "tel:" plus
	 * the tag and does not place the call itself.
	 */
	class callphone implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + v.getTag()));
			// Started from the grandparent activity, the outermost container of this nested
			// screen.
			getParent().getParent().startActivity(intent);
		}

	}

	/**
	 * Runs on MyTask's worker thread and only records an outcome code; all UI feedback happens
	 * later in onPostExecute.
	 */
	private void init() {
		taskResult = 0;

		try {
			JSONObject jsonObject = HttpUtil.parseJsonByUrl(
					URLConstants.ROOTPATH
							+ "/api/index.ashx?type=loginout&uid=" + uid, this);
			System.out.println(URLConstants.ROOTPATH
					+ "/api/index.ashx?type=loginout&uid=" + uid);
			if (jsonObject == null) {
				taskResult = 1;
				return;
			}
			if (!jsonObject.getBoolean("status")) {
				taskResult = 2;
				int zx;
				// isNull is true both for a missing key and for a JSON null. For example,
				// {"status":false} stores zx = -1 and leaves taskResult at 2.
				if (jsonObject.isNull("zx")) {
					zx = -1;
				} else {
					zx = jsonObject.getInt("zx");
				}
				SharedUtils sharedUtils = new SharedUtils(
						getApplicationContext());
				sharedUtils.put("zx", zx);
			} else {
				taskResult = 3;
			}

		} catch (Exception e) {
			taskResult = 1;
			Log.d(TAG, "parseJSON Error：" + e.getMessage());
		}
	}

	/**
	 * Background runner for the logout call; whereTask chooses the work, and onPostExecute reports
	 * the result on the main thread.
	 */
	private class MyTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
		}

		protected String doInBackground(String... params) {
			Log.i(TAG, "doInBackground(Params... params) called");

			try {
				if (whereTask == 1) {
					init();
				}
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			Log.i(TAG, "onPostExecute(Result result) called");
			// Code 3 shows nothing. Code 1 shows a network-timeout toast through the application
			// context, because the activity is already finishing. Code 2 hands over to
			// OtherTools.checkZx.
			if (taskResult != 3) {
				if (taskResult == 1) {
					Toast.makeText(getApplicationContext(), "网络超时！",
							Toast.LENGTH_LONG).show();
				} else {
					if (taskResult == 2) {
						OtherTools.checkZx(UsersProofActivity.this);
					}
				}
			}

		}
	}

}
