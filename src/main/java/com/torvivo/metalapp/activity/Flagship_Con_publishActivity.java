/*
 * Posts one sale or purchase entry to the server. onCreate reads atW, departmentid and
 * flagshippzid from the intent and the user id from SharedUtils. submit checks the seven inputs in
 * order and builds a query URL. MyTask then fetches the JSON off the main thread and records the
 * outcome in loadState and message. onPostExecute shows a toast, then either closes the screen or
 * calls OtherTools.checkZx.
 */
package com.torvivo.metalapp.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivo.metalapp.R;
import com.torvivo.metalapp.activity.base.BaseActivity;
import com.torvivo.metalapp.constants.URLConstants;
import com.torvivo.metalapp.tools.HttpUtil;
import com.torvivo.metalapp.utils.OtherTools;
import com.torvivo.metalapp.utils.SharedUtils;
import com.torvivo.metalapp.utils.ToastMaster;

import org.json.JSONObject;

/**
 * 旗舰店发布信息（FlagshipConActivity 的发布出售/发布采购）：atW 1 发布出售（Sale.ashx?type=send），
 * 2 发布采购（Want.ashx?Type=send）。字段即列表一行所示，带上所在页的 departmentid 和 flagshippzid。
 */
public class Flagship_Con_publishActivity extends BaseActivity {

	protected final String TAG = "App FPublishActivity";
	// 输入框、提示名和参数名，一一对应
	private static final int[] FIELD_IDS = {R.id.flagship_pub_kind, R.id.flagship_pub_material,
			R.id.flagship_pub_specification, R.id.flagship_pub_mills, R.id.flagship_pub_stock,
			R.id.flagship_pub_price, R.id.flagship_pub_places};
	/**
	 * The three arrays must keep the same length and order, because submit indexes all of them
	 * with one i. For example, index 4 pairs the stock input with the key "stock" and the label
	 * "数量".
	 */
	private static final String[] FIELD_NAMES = {"品名", "材质", "规格", "钢厂", "数量", "价格", "交货地"};
	private static final String[] FIELD_KEYS = {"kind", "material", "specification", "mills", "stock", "price", "places"};

	/**
	 * Read from the intent in onCreate, and 1 when the extra is absent. Any value other than 1
	 * selects the purchase URL and title.
	 */
	private int atW = 1; // 1是出售，2是采购
	private int uid = 0;
	private String departmentID = "", flagshipPZID = "";
	/** 1 网络超时或出错，2 服务器拒绝，3 发布成功 */
	private int loadState = 0;
	/**
	 * Holds the server "msg", or "" when it is null or missing. It is written on the background
	 * thread and read in onPostExecute as the toast text.
	 */
	private String message = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flagship_publish);
		uid = new SharedUtils(getApplicationContext()).getInt("user_id");
		Intent intent = getIntent();
		atW = intent.getIntExtra("atW", 1);
		departmentID = intent.getStringExtra("departmentid");
		flagshipPZID = intent.getStringExtra("flagshippzid");
		((TextView) findViewById(R.id.flagship_pub_title)).setText(atW == 1 ? "发布出售信息" : "发布采购信息");
		findViewById(R.id.flagship_pub_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.flagship_pub_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	/** 有空字段时提示该字段，不发请求 */
	private void submit() {
		// Example: with atW 1 and uid 25 the URL starts as PATH + FBXSURL + "&uid=25", and each
		// field then appends "&key=value".
		String url = URLConstants.PATH + (atW == 1 ? URLConstants.FBXSURL : URLConstants.FBQGURL) + "&uid=" + uid;
		for (int i = 0; i < FIELD_IDS.length; i++) {
			// Values are trimmed, so an input of only spaces counts as empty.
			String value = ((EditText) findViewById(FIELD_IDS[i])).getText().toString().trim();
			if (value.equals("")) {
				ToastMaster.makeText(getApplicationContext(), "请输入" + FIELD_NAMES[i], Toast.LENGTH_LONG).show();
				// Stops at the first empty field in array order, so only one prompt shows and no
				// request is sent.
				return;
			}
			url += "&" + FIELD_KEYS[i] + "=" + value;
		}
		// The department and flagshippzid values go last, after all seven fields, for example
		// "...&places=X&dpmid=3&fskid=8".
		new MyTask().execute(url + "&dpmid=" + departmentID + "&fskid=" + flagshipPZID);
	}

	/**
	 * Returns nothing. Results reach onPostExecute through loadState and message.
	 */
	private class MyTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... urls) {
			try {
				JSONObject jsonObject = HttpUtil.parseJsonByUrl(urls[0], Flagship_Con_publishActivity.this);
				// A null response is treated like an exception: state 1, the timeout toast.
				if (jsonObject == null) {
					loadState = 1;
				} else {
					message = jsonObject.isNull("msg") ? "" : jsonObject.getString("msg");
					// "status" true gives 3 and false gives 2. A missing "status" throws and lands
					// in the catch as state 1.
					loadState = jsonObject.getBoolean("status") ? 3 : 2;
					if (loadState == 2) {
						// On refusal the server's "zx" is stored, or -1 when it is null or
						// missing, before checkZx runs in onPostExecute.
						new SharedUtils(getApplicationContext()).put("zx", jsonObject.isNull("zx") ? -1 : jsonObject.getInt("zx"));
					}
				}
			} catch (Exception e) {
				loadState = 1;
				Log.d(TAG, "parseJSON Error：" + e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// State 1 shows only the timeout toast and keeps the form open.
			if (loadState == 1) {
				ToastMaster.makeText(getApplicationContext(), "网络超时！", Toast.LENGTH_LONG).show();
				return;
			}
			ToastMaster.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
			if (loadState == 3) {
				finish();
			} else {
				// On refusal the form stays filled, and OtherTools.checkZx gets this activity.
				OtherTools.checkZx(Flagship_Con_publishActivity.this);
			}
		}
	}
}
