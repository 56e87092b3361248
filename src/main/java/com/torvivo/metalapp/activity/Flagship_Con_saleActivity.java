/*
 * Shows a pageable list of sale listings for one department and type, fetched as JSON on a
 * background task and drawn as inflated rows inside a pull-to-refresh scroll view. Each action
 * (first load or filter, favourite, next page, refresh) sets whereTask and starts a new MyTask.
 * That task picks the request in doInBackground and how to show its outcome in onPostExecute. init
 * and initTwo run off the UI thread and report through the shared fields loadState, listSell,
 * havenext, page and message, which onPostExecute then reads on the UI thread. setView appends one
 * row per fetched entry to a single LinearLayout and adds a "more" row while the server reports a
 * next page.
 */
package com.torvivo.metalapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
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
import com.torvivo.metalapp.entity.Telephone;
import com.torvivo.metalapp.tools.CallPhone;
import com.torvivo.metalapp.tools.ElasticScrollView;
import com.torvivo.metalapp.tools.HttpUtil;
import com.torvivo.metalapp.utils.OtherTools;
import com.torvivo.metalapp.utils.SharedUtils;
import com.torvivo.metalapp.utils.ToastMaster;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Flagship_Con_saleActivity extends BaseActivity implements Serializable {

	private static final long serialVersionUID = 1L;
	private Button back, sellmessage;
	private LinearLayout newsContent; // listview布局文件对象
	private List<View> listview; // listview
	private List<Sell> listSell; // 信息集合
	/**
	 * 1 loads the list (first page or filter), 2 adds a favorite, 3 appends the next page, 4
	 * reloads from page 1. Each new MyTask takes this field's value when it is made, so it must be
	 * set before new MyTask().
	 */
	private int whereTask = 0; // 选择执行内容
	protected final String TAG = "App FCaleActivity";
	/**
	 * page is the next page to request, since init stores the server's page plus one. loadState is
	 * 1 for no JSON or any error, 2 for a reply with status false, and 3 for data parsed into
	 * listSell.
	 */
	private int  page = 1, loadState = 0;
	// 线程执行信息对象
	private MyTask mTask;
	// 更多内容布局文件对象
	private View moreView;
	// 是否还有下一页
	private boolean havenext = false;
	// URL类对象
	private URLConstants urlConstants = new URLConstants();
	/**
	 * An empty urlStr means the default department list; otherwise it is a full filter URL to
	 * which init appends only "&page=". message holds the server's msg from a failed favourite,
	 * for its toast.
	 */
	private String urlStr = "", message = "";
	/**
	 * sid is the id of the listing to favourite, set by shoucang before initTwo runs; uid is the
	 * logged-in user's id read in onCreate.
	 */
	private int sid = 1, uid = 0;
	/**
	 * haveAdd is true while moreView sits in newsContent; haveAddList is true once newsContent has
	 * been attached to the scroll view.
	 */
	private boolean haveAdd = false, haveAddList = false;
	/**
	 * rz is reread from shared preferences by gomessage; only the value 1 skips the dialog.
	 */
	private int rz = -1;
	
	/**
	 * "indexAdv" means Zx_MainActivity is two parents up instead of three, which onCreate,
	 * callphone and onBackPressed rely on.
	 */
	private String whereView = "";
	private RelativeLayout loading;
	private ElasticScrollView elasticScrollView;
	private boolean seeselect = true;
	/**
	 * Default to the static DepartmentInfo values; onCreate replaces them with intent extras when
	 * those are present.
	 */
	private String departmentID = "",flagshipPZID = "";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置不显示窗口标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		// 设置该Activity加载时使用的布局文件
		setContentView(R.layout.flagship_sale);
		// 获取用户id
		uid = new SharedUtils(getApplicationContext()).getInt("user_id");
		rz = new SharedUtils(getApplicationContext()).getInt("rz");
		// If any extra is missing, toString throws and whereView falls back to "". The department
		// and type keep whatever values were assigned before the throw.
		try {
			departmentID = DepartmentInfo.id;
			flagshipPZID = DepartmentInfo.typeid;
			Intent intent = getIntent();
			whereView = intent.getExtras().get("whereView").toString();
			departmentID = intent.getExtras().get("departmentid").toString();
			flagshipPZID = intent.getExtras().get("flagshippzid").toString();
		} catch (Exception e) {
			whereView = "";
		}
		// 调用findViewById()初始化控件
		findViewById();
		// 调用setListener()给相应控件设置监听器
		setListener();
		// 异步加载数据进行初始化
		whereTask = 1;
		// findViewById must have run already, because execute calls onPreExecute at once on this
		// thread, and that shows loading.
		mTask = new MyTask(); // 创建对象
		mTask.execute(""); // 执行并设置参数
		Log.v("mylog", "----到这里了   onCreate 1 " + whereTask + "----"
				+ loadState);
		// 添加Activity到堆栈
		if(whereView.equals("indexAdv")){
			((Zx_MainActivity) getParent().getParent()).addFlagshipActivity(this);			
		}else{
			((Zx_MainActivity) getParent().getParent().getParent())
			.addFlagshipActivity(this);
		}
		Log.v("mylog", "----到这里了   onCreate 2 " + whereTask + "----"
				+ loadState);
		
		// Needs elasticScrollView, so it must follow findViewById.
		setupdateView();
	}

	/**
	 * Shown by gomessage when rz is not 1; its single button only dismisses it.
	 */
	private void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.text_novip));

		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}
	
	/**
	 * A pull refreshes through whereTask 4. onPreExecute then resets page, loadState and urlStr,
	 * so a refresh always reloads page 1 of the default list and drops any filter.
	 */
	public void setupdateView(){
		elasticScrollView.setonRefreshListener(new ElasticScrollView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				whereTask = 4;
				mTask = new MyTask(); // 创建对象
				mTask.execute(""); //
			}
		});
	}
	
	/**
	 * Public entry to load a filtered or default list from page 1; old rows are removed first
	 * because setView only appends.
	 */
	public void setselectview(String urlStr){
		page = 1;
		if(newsContent != null){
			newsContent.removeAllViews();			
		}
		// A null argument keeps the current filter, and "" returns to the default department list.
		if(urlStr != null){
			this.urlStr = urlStr;
		}
		whereTask = 1;
		mTask = new MyTask();
		mTask.execute("");
	}

	/** 给相应控件设置监听器 */
	private void setListener() {

		// 返回按钮的事件监听
		back.setOnClickListener(new back());
		sellmessage.setOnClickListener(new gomessage());

	}

	/*** 初始化控件 */
	private void findViewById() {
		Log.v("mylog", "----到这里了   findViewById " + whereTask + "----" + loadState);
		back = (Button) findViewById(R.id.sx_fanhui);
		sellmessage = (Button) findViewById(R.id.sx_fb);
		loading = (RelativeLayout) findViewById(R.id.sell_loadMorePro);
		elasticScrollView = (ElasticScrollView) findViewById(R.id.sell_content_tc);
	}

	/****
	 * 这是自定义的ViewHolder类，利用该类将列表项的控件对象封装到一起 利用ViewHolder减少findViewById()的执行频率
	 */
	private class ViewHolder {
		/**
		 * setView reuses one holder for every row, refilling its fields per row, so they point
		 * only at the row being built.
		 */
		private TextView pm; // 品名
		private TextView gc; // 钢厂
		private TextView time; // 时间
		private TextView cz; // 材质
		private TextView gg; // 规格
		private TextView d; // 重量
		private TextView jg; // 价格
		private TextView jgbq; // 价格标签
		private TextView gsname; // 公司名称
		private TextView no; // 编号
		private TextView bh;
		private TextView where; // 地址
		private TextView cc;
	}

	/**
	 * 该方法主要对listview的相关信息进行判断设置 对页面布局、内容进行设置
	 */
	private void setView() {
		// Appends one row per listSell entry and never clears existing rows. Callers that replace
		// the list (setselectview, refresh) remove them first, while the next-page path keeps
		// them. listSell must be non-null.
		Log.v("mylog", "----到这里了么313131 " + whereTask + "----" + loadState);
		// The old "more" row is taken out first so new rows land after the existing ones and the
		// row can be re-added last.
		if (haveAdd) {
			newsContent.removeView(moreView);
		}
		// 创建布局文件
		if (newsContent == null) {
			// Created only on the first call and kept afterwards, with a 100 bottom margin.
			LinearLayout.LayoutParams paramsTwo = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			paramsTwo.bottomMargin = 100;
			newsContent = new LinearLayout(this);
			newsContent.setOrientation(LinearLayout.VERTICAL);
			newsContent.setLayoutParams(paramsTwo);
		}

		// 初始化所需相关参数
		listview = new ArrayList<View>();

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		ViewHolder holder = new ViewHolder();

		LayoutInflater inflater = this.getLayoutInflater();

		// 循环设置listview上显示的数据
		for (int i = 0; i < listSell.size(); i++) {
			// 将xs_list布局文件映射为View对象
			View view = inflater.inflate(R.layout.xs_list, null);

			holder.pm = (TextView) view.findViewById(R.id.xs_list_pm);
			holder.gc = (TextView) view.findViewById(R.id.xs_list_gc);
			holder.time = (TextView) view.findViewById(R.id.xs_list_time);
			holder.cz = (TextView) view.findViewById(R.id.xs_list_cz);
			holder.gg = (TextView) view.findViewById(R.id.xs_list_gg);
			holder.d = (TextView) view.findViewById(R.id.xs_list_d);
			holder.jg = (TextView) view.findViewById(R.id.xs_list_jg);
			holder.jgbq = (TextView) view.findViewById(R.id.xs_list_jg_bq);
			holder.gsname = (TextView) view.findViewById(R.id.xs_list_gsname);
			holder.no = (TextView) view.findViewById(R.id.xs_list_no);
			holder.where = (TextView) view.findViewById(R.id.xs_list_where);

			holder.pm.setText(listSell.get(i).getKind());
			holder.gc.setText(listSell.get(i).getMills());
			holder.time.setText(listSell.get(i).getDate());
			holder.cz.setText(listSell.get(i).getMaterial());
			holder.gg.setText(listSell.get(i).getSpecification());
			holder.d.setText(listSell.get(i).getStock());
			holder.jg.setText(listSell.get(i).getPrice());

			// When the price equals this literal, the price label text is replaced by blank
			// spacing.
			if (listSell.get(i).getPrice().equals("电议")) {
				holder.jgbq.setText("\u3000  ");
			}
			holder.gsname.setText(listSell.get(i).getCompany());
			holder.no.setText(listSell.get(i).getVipNo());

			// "1" maps to vip_three and "2" to vip_two; anything else, including "" from a null
			// vipgroup, gets vip_one.
			if (listSell.get(i).getVipdj().equals("1")) {
				holder.no.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.vip_three, 0, 0, 0);
			} else if (listSell.get(i).getVipdj().equals("2")) {
				holder.no.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.vip_two, 0, 0, 0);
			} else {
				holder.no.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.vip_one, 0, 0, 0);
			}

			// Place and status are joined with full-width brackets, e.g. places "A" and status "B"
			// give "A（B）".
			holder.where.setText(listSell.get(i).getPlaces() + "（"
					+ listSell.get(i).getStatus() + "）");

			// The call button carries the poster's uid and phone in a Telephone tag, which
			// callphone reads back.
			Button lianxi = (Button) view.findViewById(R.id.sx_list_lianxi);
			Telephone tel = new Telephone();
			tel.setId(listSell.get(i).getUid());
			tel.setPhone(listSell.get(i).getPhone());
			lianxi.setTag(tel);
			lianxi.setOnClickListener(new callphone());
			Button shoucang = (Button) view.findViewById(R.id.sx_list_shoucang);
			// The favourite button carries the listing id as a string; shoucang parses it into
			// sid.
			shoucang.setTag("" + listSell.get(i).getId());
			shoucang.setOnClickListener(new shoucang());
			// 设置布局参数
			view.setLayoutParams(params);

			view.setTag(listSell.get(i).getUid() + "");
			// 将view加入到listview
			listview.add(view);
			// listview is rebuilt on each call, so index i is the row just added.
			newsContent.addView(listview.get(i));
		}

		// 检查“更多内容”按钮是否可见
		if (havenext) {
			// With hasnext, a fresh "more" row is inflated on each call and placed last. Tapping
			// it runs whereTask 3, which asks for the page init already advanced to.
			LinearLayout.LayoutParams paramsThree = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			paramsThree.topMargin = 30;
			moreView = inflater.inflate(R.layout.listviewend, null);
			moreView.setOnClickListener(new morehq());
			TextView tx = (TextView) moreView.findViewById(R.id.listview_more);
			tx.setTextColor(getResources().getColor(R.color.white));
			moreView.setLayoutParams(paramsThree);
			newsContent.addView(moreView);

			// 添加“更多内容”的值
			haveAdd = true;
		} else {
			// No next page: any earlier "more" row is removed so the list ends at the last
			// listing.
			newsContent.removeView(moreView);
			// 添加“更多内容”的值
			haveAdd = false;
		}

		// 是否是首次加载listview内容
		if (!haveAddList) {
			// newsContent is attached only once. Later calls add rows to that already attached
			// layout and just redraw.
			elasticScrollView.addChild(newsContent);
			haveAddList = true;
		}else{
			newsContent.invalidate();
			elasticScrollView.invalidate();
		}
	}

	class gomess implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			sid = Integer.parseInt(v.getTag().toString());
			Intent intent = new Intent();
			intent.putExtra("whichView", "flagship_sale");
			intent.putExtra("sid", sid);
		}
	}

	class callphone implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// The tag is the Telephone set on this button in setView.
			Telephone tel = (Telephone) v.getTag();
			new CallPhone("" + tel.getPhone(), uid, 0, tel.getId(),
					Flagship_Con_saleActivity.this);
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call
			// itself.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ tel.getPhone()));
			// The dial intent is started from Zx_MainActivity, two levels up from the index advert
			// entry and three levels up otherwise (as in onCreate).
			(whereView.equals("indexAdv") ? getParent().getParent()
					: getParent().getParent().getParent()).startActivity(intent);
		}

	}

	/*** 更多内容按钮监听 */
	class moresell implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// 设定相关参数
			loadState = 0;
			whereTask = 1;
			mTask = new MyTask(); // 创建对象
			mTask.execute(""); // 执行并设置参数
		}
	}

	/**
	 * Public equivalent of a pull-to-refresh: same whereTask 4 path, page 1 of the default list.
	 */
	public void updateView() {
		whereTask = 4;
		// 设定相关参数
		mTask = new MyTask(); // 创建对象
		mTask.execute(""); // 执行并设置参数
	}

	/**
	 * 该方法用于监听活动返回值
	 * 
	 * @param requestCode
	 *            请求码
	 * @param resultCode
	 *            返回值
	 * @param data
	 *            返回内容
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(whereView.equals("indexAdv")){
			
		}else{
			
		}
	}

	/**
	 * 异步处理内容类
	 */
	private class MyTask extends AsyncTask<String, Integer, String> {
		// The task's own kind, taken when it is made: a newer task (favourite, more, refresh) set
		// for the activity must not change the request this one runs or how its result is shown.
		private final int whereTask = Flagship_Con_saleActivity.this.whereTask;

		@Override
		protected void onPreExecute() { // 在执行实际的后台操作前，被UI 线程调用
			// Cases 1 to 3 show the loading view. Case 4 keeps it hidden and resets paging and the
			// filter, so init requests page 1 of the default list.
			switch (whereTask) {
			case 1:
				loading.setVisibility(View.VISIBLE);
				break;
			case 2:
				loading.setVisibility(View.VISIBLE);
				break;
			case 3:
				loading.setVisibility(View.VISIBLE);
				break;
			case 4:
				loading.setVisibility(View.INVISIBLE);
				loadState = 0;
				page = 1;
				urlStr = "";
				break;
			}
		}

		@Override
		protected String doInBackground(String... params) {
			// Cases 1, 3 and 4 all run init and differ only in onPreExecute and onPostExecute. The
			// result is always null, and the outcome travels in loadState.
			Log.i(TAG, "doInBackground(Params... params) called");
			try {
				// 调用相应方法进行操作
				switch (whereTask) {
				case 1:
					init();
					break;
				case 2:
					initTwo();
					break;
				case 3:
					init();
					break;
				case 4:
					init();
					break;
				}
			} catch (Exception e) {
				// 捕获异常
				Log.e(TAG, e.getMessage());
			}
			Log.v("mylog", "----到这里了么21212121212121212121 " + whereTask + "----" + loadState);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// 在doInBackground 执行完成后，onPostExecute 方法将被UI 线程调用
			Log.i(TAG, "onPostExecute(Result result) called");
			// Each case reads the loadState written by init or initTwo, and every case hides
			// loading when done.
			Log.v("mylog", "----到这里了么202020202020 " + whereTask + "----" + loadState);
			// 判断加载状态
			switch (whereTask) {
			case 1:
				// 判断当前请求的网络状况
				if (loadState == 3) {
					// 设置相关信息
					if (listSell != null) {
						setView();
					}
				} else if (loadState == 1) {
					ToastMaster.makeText(getApplicationContext(), "网络超时！",
							Toast.LENGTH_LONG).show();
				} else if (loadState == 2) {
					// A status-false reply first runs OtherTools.checkZx. The toast then differs
					// between the default list (empty urlStr) and a filter that matched nothing.
					OtherTools.checkZx(Flagship_Con_saleActivity.this);
					if (urlStr.equals("")) {
						ToastMaster.makeText(getApplicationContext(), "没有数据！",
								Toast.LENGTH_LONG).show();
					} else {
						ToastMaster.makeText(getApplicationContext(),
								"抱歉，没有找到符合您搜索条件的内容。", Toast.LENGTH_LONG).show();
					}
				}
				if(urlStr.equals("")){}
				loading.setVisibility(View.INVISIBLE);
				break;
			case 2:
				// 判断当前请求的网络状况
				if (loadState == 3) {
					ToastMaster.makeText(getApplicationContext(), "收藏成功！",
							Toast.LENGTH_LONG).show();
				} else if (loadState == 1) {
					ToastMaster.makeText(getApplicationContext(), "网络超时！",
							Toast.LENGTH_LONG).show();
				} else if (loadState == 2) {
					// A failed favourite shows the server's msg, or an empty toast when the reply
					// had none.
					ToastMaster.makeText(getApplicationContext(), message,
							Toast.LENGTH_LONG).show();
					OtherTools.checkZx(Flagship_Con_saleActivity.this);
				}
				loading.setVisibility(View.INVISIBLE);
				break;
			case 3:
				// 判断当前请求的网络状况
				if (loadState == 3) {

					// 设置相关信息
					if (listSell != null) {
						setView();
					}
				} else if (loadState == 1) {
					ToastMaster.makeText(getApplicationContext(), "网络超时！",
							Toast.LENGTH_LONG).show();
				} else if (loadState == 2) {
					ToastMaster.makeText(getApplicationContext(), "没有数据！",
							Toast.LENGTH_LONG).show();
					OtherTools.checkZx(Flagship_Con_saleActivity.this);
				}
				loading.setVisibility(View.INVISIBLE);// 隐藏loading
				break;
			case 4:
				// 判断当前请求的网络状况
				if (loadState == 3) {
					// A refresh replaces the list, so rows are removed before setView appends the
					// new page-1 rows.
					if (newsContent != null) {
						newsContent.removeAllViews();
					}
					// 设置相关信息
					if (listSell != null) {
						setView();
					}

					ToastMaster.makeText(Flagship_Con_saleActivity.this.getApplicationContext(), "已刷新！",
							Toast.LENGTH_LONG).show();
				} else if (loadState == 1) {
					ToastMaster.makeText(getApplicationContext(), "网络超时！",
							Toast.LENGTH_LONG).show();
				} else if (loadState == 2) {
					ToastMaster.makeText(getApplicationContext(), "没有数据！",
							Toast.LENGTH_LONG).show();
					OtherTools.checkZx(Flagship_Con_saleActivity.this);
				}
				loading.setVisibility(View.INVISIBLE);// 隐藏loading
				// Ends the scroll view's refresh state on every outcome, including failures.
				elasticScrollView.onRefreshComplete();
				break;
			}
		}
	}

	/** 列表的地址（其后接 fskid、dpmid、page）；采购信息（Flagship_Con_purchasesActivity）换成 Want.ashx */
	protected String listPath() {
		return URLConstants.XSSSURL;
	}

	/**
	 * 与服务器数据交互，初始化网络服务器发回信息 从网络服务端获取所需数据
	 */

	private void init() {
		// Runs on the background thread and sets loadState to exactly one of 1, 2 or 3 on every
		// path. Default URL: PATH + listPath() + "&fskid=…&dpmid=…&page=N". With a filter: urlStr
		// + "&page=N".
		try {
			JSONObject jsonObject = null;
			if(urlStr.equals("")){
				jsonObject = HttpUtil
						.parseJsonByUrl(
								URLConstants.PATH + listPath() + "&fskid="+flagshipPZID+"&dpmid="+departmentID+"&page="
										+ page, this);
				System.out.println("=1="
						+ URLConstants.PATH + listPath() + "&fskid="+flagshipPZID+"&dpmid="+departmentID+"&page="
						+ page);
				Log.v("mylog", "旗舰店销售：" + URLConstants.PATH + listPath() + "&fskid="+flagshipPZID+"&dpmid="+departmentID+"&page="
						+ page);
			}else{				
				jsonObject = HttpUtil.parseJsonByUrl(urlStr + "&page=" + page, this);
				System.out.println("=2="
						+ urlStr + "&page=" + page);

			}
			if (jsonObject == null) {
				loadState = 1;
			} else {
				// On status false, the reply's zx value, or -1 when absent, is saved to shared
				// preferences before onPostExecute calls OtherTools.checkZx.
				if (!jsonObject.getBoolean("status")) {// 没有数据
					loadState = 2;
					int zx = -1;
					if (!jsonObject.isNull("zx")) {
						zx = jsonObject.getInt("zx");
					}
					SharedUtils shared = new SharedUtils(
							this.getApplicationContext());
					shared.put("zx", zx);
				} else {
					// 有数据
					loadState = 3;
					// 创建新闻列表的集合对象
					listSell = new ArrayList<Sell>();

					// 检查“后面是否还有数据”可用
					havenext = jsonObject.getBoolean("hasnext");
					// page comes from the reply ("1" if missing) and is incremented after parsing.
					// A reply for page 2 leaves page at 3 for the next "more" tap.
					page = Integer
							.parseInt((jsonObject.isNull("page") ? "1"
									: jsonObject.getString("page")));
					// Each data element becomes one Sell; null fields become "" or 0, so setView
					// can call equals on them.
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject onethis = jsonArray.getJSONObject(i);
						// 存放资讯数据
						Sell sell = new Sell();
						// 存放主要信息
						sell.setId(onethis.isNull("id") ? 0 : onethis
								.getInt("id"));
						sell.setUid(onethis.isNull("uid") ? 0 : onethis
								.getInt("uid"));
				
						sell.setKind(onethis.isNull("kind") ? ""
								: onethis.getString("kind"));
						sell.setMills(onethis.isNull("mills") ? ""
								: onethis.getString("mills"));
						sell.setDate(onethis.isNull("date") ? ""
								: onethis.getString("date"));
						sell.setMaterial(onethis.isNull("material") ? ""
								: onethis.getString("material"));
						sell.setSpecification(onethis
								.isNull("specification") ? "" : onethis
								.getString("specification"));
						// The unit suffix is added only when stock is present; a null stock stays
						// "".
						sell.setStock(onethis.isNull("stock") ? "" : onethis
								.getString("stock")
								+ "吨");
						sell.setPrice(onethis.isNull("price") ? "" : onethis
								.getString("price"));
						sell.setCompany(onethis.isNull("company") ? ""
								: onethis.getString("company"));
						sell.setVipNo(onethis.isNull("vipNo") ? ""
								: onethis.getString("vipNo"));
						sell.setPlaces(onethis.isNull("places") ? "" : onethis
								.getString("places"));
						sell.setPhone(onethis.isNull("phone") ? "" : onethis
								.getString("phone"));
						sell.setVipdj(onethis.isNull("vipgroup") ? ""
								: onethis.getString("vipgroup"));
						sell.setStatus(onethis.isNull("status") ? "" : onethis
								.getString("status"));
						listSell.add(sell);
					}
					page++;
				}
			}
		} catch (Exception e) {
			// Parse errors are also reported as 1, so they show the same timeout toast as a
			// missing reply.
			loadState = 1;
			Log.d(TAG, "parseJSON Error：" + e.getMessage());
			Log.v("mylog", "parseJSON Error：" + e.getMessage());
		}
	}

	/**
	 * Favourites listing sid for user uid with tid=1. Status false gives 2, with msg kept in
	 * message; any exception gives 1.
	 */
	private void initTwo() {
		try {
			JSONObject jsonObject = HttpUtil
					.parseJsonByUrl(
							URLConstants.PATH + "/Favorite.ashx?tid=1" + "&uid="
									+ uid + "&id=" + sid, this);
			System.out.println("=2="
					+ URLConstants.PATH + "/Favorite.ashx?tid=1&uid="
					+ uid + "&id=" + sid);
			if (jsonObject == null) {
				loadState = 1;
			} else {
				if (!jsonObject.getBoolean("status")) {// 没有数据
					loadState = 2;
					int zx = -1;
					if (!jsonObject.isNull("zx")) {
						zx = jsonObject.getInt("zx");
					}
					SharedUtils shared = new SharedUtils(
							this.getApplicationContext());
					shared.put("zx", zx);
					message = jsonObject.isNull("msg") ? "" : jsonObject
							.getString("msg");
				} else {
					loadState = 3;
				}
			}
		} catch (Exception e) {
			loadState = 1;
		}
	}

	class shoucang implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The tag is the listing id from setView. An empty tag leaves sid at its previous
			// value.
			if (!v.getTag().toString().equals("")) {
				sid = Integer.parseInt(v.getTag().toString());
			}
			whereTask = 2;
			mTask = new MyTask(); // 创建对象
			mTask.execute("");
		}
	}

	class gomessage implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// rz is read fresh from preferences rather than using the onCreate value. With rz
			// equal to 1, this tap does nothing here.
			SharedUtils su = new SharedUtils(Flagship_Con_saleActivity.this.getApplicationContext());
			rz = su.getInt("rz");
			System.out.println("--------rz--:" + rz);
			if (rz != 1) {
				dialog();
			}

		}
	}

	class morehq implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// 设定相关参数
			whereTask = 3;
			mTask = new MyTask(); // 创建对象
			mTask.execute(""); // 执行并设置参数
		}
	}

	class back implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}
	
	public void setsee(){
		seeselect = true;
	}
	
	public void setnosee(){
		seeselect = false;
	}
	
	public void setotherview(){
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		Log.i("mylog", "onBackPressed-----------------------------");
		// The flag is cleared before the orientation is set to landscape and the bottom menu is
		// hidden on Zx_MainActivity (two levels up from the index advert entry, as in onCreate).
		// The activity finishes on both branches.
		if (ScreenOrientation.flag) {
			ScreenOrientation.flag = false;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			((Zx_MainActivity) (whereView.equals("indexAdv") ? getParent().getParent()
					: getParent().getParent().getParent())).setBottomMenuUnVisible();
			finish();
		} else {
			finish();
		}
	}
}
