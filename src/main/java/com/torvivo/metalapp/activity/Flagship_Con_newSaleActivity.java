/*
 * Shows one department's sale and stock listing in landscape. onCreate takes department details
 * from DepartmentInfo, lets intent extras override them, binds the views, and starts MyTask.
 * MyTask runs init() on a background thread, which fetches JSON and fills listSell, remarkHtml and
 * state. onPostExecute then reads state on the UI thread and either builds the two row columns
 * through setListView or shows a toast. The phone button dials one number directly or lists
 * several comma-separated numbers in an overlay. onDestroy cancels the task.
 */
package com.torvivo.metalapp.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivo.metalapp.R;
import com.torvivo.metalapp.activity.base.BaseActivity;
import com.torvivo.metalapp.constants.URLConstants;
import com.torvivo.metalapp.entity.DepartmentInfo;
import com.torvivo.metalapp.entity.ScreenOrientation;
import com.torvivo.metalapp.entity.Sell;
import com.torvivo.metalapp.tools.CallPhone;
import com.torvivo.metalapp.tools.HttpUtil;
import com.torvivo.metalapp.tools.VSHelper;
import com.torvivo.metalapp.utils.OtherTools;
import com.torvivo.metalapp.utils.SharedUtils;
import com.torvivo.metalapp.utils.ToastMaster;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 类说明：走访库存view
 */
public class Flagship_Con_newSaleActivity extends BaseActivity {

	private static final long serialVersionUID = 1L;

	protected final String TAG = "AB1Dev Fiagship";

	private RelativeLayout departmentSaleMain;

	private ImageButton departmentPhone;
	private ImageButton back;

	private TextView txDeparymentName;

	private TextView txLastPublishTime;

	/*
	 * state定义状态 0初始化 1 网络出错了 2失败返回为空 3成功
	 */
	private int page = 1;
	/**
	 * Written by init() on the background thread and read only in onPostExecute after
	 * doInBackground returns, so no other code should change it while the task runs.
	 */
	private int state = 0;
	private boolean havenext = false;
	private URLConstants urlConstants = new URLConstants();
	private String urlStr = "";
	private String message = "";
	private int sid = 1;
	private int uid = 0;
	private boolean haveAdd = false;
	private boolean haveAddList = false;
	private List<Sell> listSell;
	private String remarkHtml = "";
	// 判断是否认证用户
	@SuppressWarnings("unused")
	private int rz = -1;

	@SuppressWarnings("unused")
	private boolean seeselect = true;
	// 定义不同的task 1 取走访列表
	private int whereTask = 0;

	private String departmentID = "";
	private String flagshipPZID = "";
	private String whereView = "";
	private String departmentName = "";
	private String lastPublishTime = "";
	/* 用户点击该该走访信息打的电话 */
	private String allPhone = "";
	/**
	 * The dial handlers pass this to Integer.parseInt, so it must hold a decimal integer by the
	 * time a phone button is tapped.
	 */
	private String clientID = "—1";

	private LinearLayout departmentSaleLeftPart;
	private LinearLayout departmentSaleRightPart;
	private Button exithorizontal;

	private RelativeLayout mulitPhone;
	private LinearLayout deparmentMulitPhoneLine;
	private Button exitMulitPhone;
	private View v;
	private List<View> listview;
	private RelativeLayout loading;
	private MyTask mTask;

	private RelativeLayout remarkRelativeLayout;
	private TextView remarkTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.flagship_sale_new);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// The stored user id is passed to every CallPhone created by the dial handlers.
		uid = new SharedUtils(getApplicationContext()).getInt("user_id");
		rz = new SharedUtils(getApplicationContext()).getInt("rz");

		// DepartmentInfo supplies defaults, and the extras then overwrite them in order. A missing
		// extra makes get(...) return null, and the NullPointerException stops the sequence there.
		// For example, without "flagshippzid", departmentID already comes from the intent, while
		// departmentName and clientID keep their DepartmentInfo values. allPhone and
		// lastPublishTime only ever come from DepartmentInfo.
		try {
			//获取当前市场信息
			departmentID = DepartmentInfo.id;
			departmentName = DepartmentInfo.name;
			allPhone = DepartmentInfo.phone;
			lastPublishTime = DepartmentInfo.time;
			clientID = DepartmentInfo.clientID;

			Intent intent = getIntent();
			whereView = intent.getExtras().get("whichView").toString();
			departmentID = intent.getExtras().get("departmentid").toString();
			flagshipPZID = intent.getExtras().get("flagshippzid").toString();
			departmentName = intent.getExtras().get("departmentName")
					.toString();
			clientID = intent.getExtras().get("clientID").toString();
		} catch (Exception e1) {
			// whereView is reset even when it was read successfully before the failing extra.
			whereView = "";
		}

		// Must run first, because setListener and setView dereference the view fields it assigns.
		findViewById();
		setListener();
		ScreenOrientation.flag = true;
		setView();

		// Must be set before execute(), because onPreExecute and onPostExecute only act when
		// whereTask is 1.
		whereTask = 1;
		mTask = new MyTask();
		mTask.execute("");

		// This call sits outside the try above, so departmentID must parse as an int at this
		// point.
		VSHelper.AccessLog(this, "fs_org", "DT_Departments", departmentName,
				Integer.parseInt(departmentID));// VS访问日志
	}

	/*
	 * 获取屏幕高度和状态栏高度，设置主界面的高
	 */
	private void setHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int height = -1;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			height = getResources().getDimensionPixelSize(resourceId);
		}
		ViewGroup.LayoutParams params = departmentSaleMain.getLayoutParams();
		params.height = dm.heightPixels + height;
		departmentSaleMain.setLayoutParams(params);
	}

	private void setListener() {
		back.setOnClickListener(new back());
		departmentPhone.setOnClickListener(new callPhone());
		exitMulitPhone.setOnClickListener(new exitMulitPhone());
		exithorizontal.setOnClickListener(new exitHorizontal());
	}

	private void findViewById() {
		departmentSaleMain = (RelativeLayout) findViewById(R.id.departmentSaleMain);
		departmentPhone = (ImageButton) findViewById(R.id.department_phone);
		back = (ImageButton) findViewById(R.id.department_fanhui);
		txDeparymentName = (TextView) findViewById(R.id.department_name);
		txLastPublishTime = (TextView) findViewById(R.id.department_time);
		loading = (RelativeLayout) findViewById(R.id.sell_loadMorePro);
		mulitPhone = (RelativeLayout) findViewById(R.id.deparmentMulitPhone);
		exitMulitPhone = (Button) findViewById(R.id.departmentExitPhone);
		departmentSaleLeftPart = (LinearLayout) findViewById(R.id.department_sale_leftPart);
		departmentSaleRightPart = (LinearLayout) findViewById(R.id.department_sale_rightPart);
		deparmentMulitPhoneLine = (LinearLayout) findViewById(R.id.deparmentMulitPhoneLine);
		remarkRelativeLayout = (RelativeLayout) findViewById(R.id.remarkRelativeLayout);
		remarkTV = (TextView) findViewById(R.id.remark);
		exithorizontal = (Button) findViewById(R.id.department_exithorizontal);
	}

	private void setView() {
		txDeparymentName.setText(departmentName);
		txLastPublishTime.setText(lastPublishTime);
		exitMulitPhone.setBackgroundResource(0);
	}

	/**
	 * Each Sell adds one row to the left column (kind, material, specification) and one to the
	 * right column (mills, stock, price, places, warehouse), so row i in both columns shows the
	 * same record. The holder objects are reused, and each loop pass overwrites their view
	 * references. Existing children are not removed first.
	 */
	private void setListView() {
		Log.v("mylog", "setListView");
		LeftPartViewHolder leftHolder = new LeftPartViewHolder();
		RightPartViewHolder rightHolder = new RightPartViewHolder();
		LinearLayout _layoutL;
		LinearLayout _layoutR;
		LayoutInflater inflater = getLayoutInflater();
		listview = new ArrayList<View>();
		String _tempPM = "";
		int _bgFlag = 2;
		for (int i = 0; i < listSell.size(); i++) {
			_layoutL = (LinearLayout) inflater.inflate(
					R.layout.department_sale_left, departmentSaleLeftPart,
					false);
			leftHolder.pm = (TextView) _layoutL.findViewById(R.id.pm);
			leftHolder.cz = (TextView) _layoutL.findViewById(R.id.cz);
			leftHolder.gg = (TextView) _layoutL.findViewById(R.id.gg);

			leftHolder.pm.setText(listSell.get(i).getKind());
			leftHolder.cz.setText(listSell.get(i).getMaterial());
			leftHolder.gg.setText(listSell.get(i).getSpecification());

			// _bgFlag starts at 2 and flips between 1 and 2 whenever the kind differs from the
			// previous row's. For kinds A, A, B it reads 1, 1, 2.
			if (!_tempPM.equals(listSell.get(i).getKind())) {
				if (_bgFlag == 1) {
					_bgFlag = 2;
				} else {
					_bgFlag = 1;
				}
				_tempPM = listSell.get(i).getKind();
			}

			departmentSaleLeftPart.addView(_layoutL);

			// The left container is passed only to supply layout parameters (attach is false), and
			// the row is then added to the right column.
			_layoutR = (LinearLayout) inflater.inflate(
					R.layout.department_sale_right, departmentSaleLeftPart,
					false);
			rightHolder.gc = (TextView) _layoutR.findViewById(R.id.gc);
			rightHolder.zl = (TextView) _layoutR.findViewById(R.id.zl);
			rightHolder.bj = (TextView) _layoutR.findViewById(R.id.bj);
			rightHolder.jhd = (TextView) _layoutR.findViewById(R.id.jhd);
			rightHolder.ck = (TextView) _layoutR.findViewById(R.id.ck);

			rightHolder.gc.setText(listSell.get(i).getMills());
			rightHolder.zl.setText(listSell.get(i).getStock());
			rightHolder.bj.setText(listSell.get(i).getPrice());
			rightHolder.jhd.setText(listSell.get(i).getPlaces());
			rightHolder.ck.setText(listSell.get(i).getWarehouse());
			
			departmentSaleRightPart.addView(_layoutR);
		}
		
		// The remark is hidden first, so an empty remarkHtml leaves it hidden. A non-empty one is
		// rendered as HTML.
		remarkRelativeLayout.setVisibility(View.GONE);
		if(!TextUtils.isEmpty(remarkHtml)){
			Log.i("mylog", "显示备注了么");
			remarkRelativeLayout.setVisibility(View.VISIBLE);
			remarkTV.setText(Html.fromHtml(remarkHtml));
			
		}
	}

	/**
	 * Runs on the background thread and communicates only through state, listSell and remarkHtml.
	 * A null response sets state 1. A false "status" sets state 2 and saves "zx", with -1 when it
	 * is absent or null, for OtherTools.checkZx. A true status sets state 3 and rebuilds listSell.
	 */
	private void init() {
		try {
			JSONObject jsonObject = HttpUtil
					.parseJsonByUrl(
							URLConstants.PATH + "/flagships.ashx?Type=departmentsale&dpmid="
									+ departmentID
									, this);
			Log.v("mylog", URLConstants.PATH + "/flagships.ashx?Type=departmentsale&dpmid="+ departmentID);
			if (jsonObject == null) {// 完全没有取回数据
				state = 1;
			} else {
				if (!jsonObject.getBoolean("status")) {
					state = 2;

					int zx = 0;
					if (jsonObject.isNull("zx")) {
						zx = -1;
					} else {
						zx = jsonObject.getInt("zx");
					}
					SharedUtils sharedUtils = new SharedUtils(
							getApplicationContext());
					sharedUtils.put("zx", zx);

				} else {
					state = 3;
					listSell = new ArrayList<Sell>();
					JSONArray data = jsonObject.getJSONArray("data");
					// getString throws when "remark" is absent, and the catch then turns the whole
					// result into state 1.
					remarkHtml = jsonObject.getString("remark");

					for (int i = 0; i < data.length(); i++) {
						JSONObject onethis = data.getJSONObject(i);
						Sell _sell = new Sell();
						// isNull is also true for absent keys, so every missing or null item field
						// becomes 0 or "" instead of throwing.
						_sell.setId(onethis.isNull("id") ? 0 : onethis
								.getInt("id"));
						_sell.setUid(onethis.isNull("uid") ? 0 : onethis
								.getInt("uid"));
						_sell.setKind(onethis.isNull("kind") ? "" : onethis
								.getString("kind"));
						_sell.setMills(onethis.isNull("mills") ? "" : onethis
								.getString("mills"));
						_sell.setDate(onethis.isNull("date") ? "" : onethis
								.getString("date"));
						_sell.setMaterial(onethis.isNull("material") ? ""
								: onethis.getString("material"));
						_sell.setSpecification(onethis
								.isNull("specification") ? "" : onethis
								.getString("specification"));
						_sell.setStock(onethis.isNull("stock") ? "" : onethis
								.getString("stock"));
						_sell.setPrice(onethis.isNull("price") ? "" : onethis
								.getString("price"));
						_sell.setCompany(onethis.isNull("company") ? ""
								: onethis.getString("company"));
						_sell.setVipNo(onethis.isNull("vipNo") ? "" : onethis
								.getString("vipNo"));
						_sell.setPlaces(onethis.isNull("places") ? "" : onethis
								.getString("places"));
						_sell.setPhone(onethis.isNull("phone") ? "" : onethis
								.getString("phone"));
						_sell.setVipdj(onethis.isNull("vipgroup") ? ""
								: onethis.getString("vipgroup"));
						_sell.setStatus(onethis.isNull("status") ? "" : onethis
								.getString("status"));
						_sell.setWarehouse(onethis.isNull("warehouse") ? ""
								: onethis.getString("warehouse"));
						listSell.add(_sell);
					}
				}
			}
		} catch (Exception e) {
			// Any parse failure overrides an earlier state 3, so a partly filled listSell is never
			// displayed.
			state = 1;
			Log.d("AB1Dev Fiagship", "parseJSON Error：" + e.getMessage());
		}
	}

	@Override
	protected void onResume() {
		Log.i("AB1Dev Fiagship",
				"ddddddddddddddddddddddddddddddddddddddddddddddddddddddd");
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 页面关闭后不再等待数据、更新已销毁的控件
		if (mTask != null) {
			// After cancel, AsyncTask calls onCancelled instead of onPostExecute, so setListView
			// and the toasts never touch this destroyed activity.
			mTask.cancel(true);
		}
	}

	// 异步任务
	private class MyTask extends AsyncTask<String, Integer, String> {

		// 第一个执行方法
		@Override
		protected void onPreExecute() {
			// The spinner is shown only for task 1, but onPostExecute hides it on every path.
			if (whereTask == 1) {
				loading.setVisibility(View.VISIBLE);
			}
		}

		// 第二个执行方法
		@Override
		protected String doInBackground(String... params) {

			Log.i("AB1Dev Fiagship", "doInBackground(Params... params) called");
			try {// 获取数据
				if (whereTask == 1) {
					/* 取URL连接 */
					init();
				}

			} catch (Exception e) {
				Log.e("AB1Dev Fiagship", e.getMessage());
			}
			// The result travels through the activity fields, not this return value, which is
			// always null.
			return null;
		}

		// 第三个执行方法,doInBackground()的结果消息接收
		@Override
		protected void onPostExecute(String result) {
			Log.i("AB1Dev Fiagship", "onPostExecute(Result result) called");

			if (whereTask == 1) {
				// State 0 (init never ran) matches no branch and only hides the spinner.
				if (state == 3) {
					if (listSell != null) {
						setListView(); // 逐条添加
					}
				} else if (state == 1) {
					ToastMaster.makeText(getApplicationContext(), "网络超时！",
							Toast.LENGTH_LONG).show();
				} else if (state == 2) {
					//检测是否允许访问
					OtherTools.checkZx(Flagship_Con_newSaleActivity.this);

					// The toast text depends only on whether urlStr is empty.
					if (urlStr.equals("")) {
						ToastMaster.makeText(getApplicationContext(), "没有数据！",
								Toast.LENGTH_LONG).show();
					} else {
						ToastMaster.makeText(getApplicationContext(),
								"抱歉，没有找到符合您搜索条件的内容。", Toast.LENGTH_LONG).show();
					}
				}

			}
			loading.setVisibility(View.INVISIBLE);

		}

	}

	private class RightPartViewHolder {
		private TextView gc;
		private TextView zl;
		private TextView bj;
		private TextView jhd;
		private TextView ck;
	}

	private class LeftPartViewHolder {
		private TextView pm;
		private TextView cz;
		private TextView gg;
	}

	class exitMulitPhone implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Clearing the buttons keeps the next open of the overlay from adding a duplicate set.
			deparmentMulitPhoneLine.removeAllViews();
			mulitPhone.setVisibility(View.GONE);
		}
	}

	class callPhone2 implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The number comes from the tag that callPhone set on each overlay button. CallPhone
			// records the tap, and ACTION_DIAL opens the dialer without placing the call.
			String _phone = (String) v.getTag();
			new CallPhone(_phone, uid, 0, Integer.parseInt(clientID),
					Flagship_Con_newSaleActivity.this);

			Intent intent = new Intent(Intent.ACTION_DIAL);
			Uri data = Uri.parse("tel:" + _phone);
			intent.setData(data);
			startActivity(intent);
		}
	}

	class callPhone implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// An empty allPhone does nothing. "111,222" splits into two overlay buttons, while a
			// value with no comma is dialed directly.
			if (!TextUtils.isEmpty(allPhone)) {
				String[] _phoneArr = allPhone.split(",");
				int _len = _phoneArr.length;
				if (_len == 1) {
					new CallPhone(allPhone, uid, 0, Integer.parseInt(clientID),
							Flagship_Con_newSaleActivity.this);

					Intent intent = new Intent(Intent.ACTION_DIAL);
					Uri data = Uri.parse("tel:" + allPhone);
					intent.setData(data);
					startActivity(intent);
				} else {
					// Every button is inflated into deparmentMulitPhoneLine, which exitMulitPhone
					// clears before hiding the overlay.
					for (int i = 0; i < _len; i++) {
						LinearLayout _phoneLine = (LinearLayout) getLayoutInflater()
								.inflate(R.layout.department_phone_line,
										deparmentMulitPhoneLine, false);
						Button _btn = (Button) _phoneLine.findViewById(R.id.ph);
						_btn.setText(_phoneArr[i]);
						_btn.setTag(_phoneArr[i]);
						_btn.setBackgroundResource(0);
						_btn.setOnClickListener(new callPhone2());
						deparmentMulitPhoneLine.addView(_phoneLine);
					}
					mulitPhone.setVisibility(View.VISIBLE);
				}
			}
		}
	}


	class exitHorizontal implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Opens FlagshipConActivity with whichView set to "flagship". This activity is not
			// finished, so it stays on the back stack.
			Intent intent = new Intent();
			intent.putExtra("whichView", "flagship");
			intent.setClass(Flagship_Con_newSaleActivity.this,
					FlagshipConActivity.class);
			startActivity(intent);
		}

	}


	class back implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Closing the activity triggers onDestroy, which cancels any running task.
			finish();
		}
	}

}
