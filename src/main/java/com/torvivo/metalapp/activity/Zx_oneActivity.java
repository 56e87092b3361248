/*
 * Shows a paged list of price quotes with one row per product and market, each row listing mills
 * with their price and change. The data arrives as JSON and is drawn into a vertical layout inside
 * a pull-to-refresh scroll view. Each load runs in a MyTask, whose mode is copied from whereTask
 * when the task is built: 1 for the first or a search load, 2 for the "more" footer, 3 for
 * pull-to-refresh. init() fetches one page on the background thread and leaves listShop,
 * loadStatus, havenext and page for onPostExecute, which calls setView() to append rows or shows a
 * toast.
 */
package com.torvivo.metalapp.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivo.metalapp.R;
import com.torvivo.metalapp.constants.URLConstants;
import com.torvivo.metalapp.entity.Listshop;
import com.torvivo.metalapp.entity.Shop;
import com.torvivo.metalapp.tools.ElasticScrollView;
import com.torvivo.metalapp.tools.HttpUtil;
import com.torvivo.metalapp.utils.SharedUtils;
import com.torvivo.metalapp.utils.ToastMaster;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Zx_oneActivity extends Activity {

	private ElasticScrollView elasticScrollView;
	private LinearLayout newsContent;

	private MyTask mTask;
	private Shop shop;
	protected List<Shop> listShop;
	// 那一个任务
	private int whereTask = 0;
	/**
	 * Next page to request; it starts at 1, init() adds one after each fully parsed page, and
	 * setselectview() and a refresh reset it to 1.
	 */
	private int page = 1;
	/**
	 * Result code of the last init() call, read by onPostExecute; it is 0 only before the first
	 * load finishes.
	 */
	private int loadStatus = 0;
	/**
	 * Copied from the "hasnext" field of the last parsed page; it decides whether setView()
	 * appends the "more" footer.
	 */
	private boolean havenext = false;
	private RelativeLayout loading;
	protected final String TAG = "Zx_oneActivity";
	private URLConstants urlConstants = new URLConstants();
	private String urlStr = "";
	// 加载更多
	private View moreView;
	/**
	 * True while moreView is inside newsContent, so the next setView() can take the old footer out
	 * before appending rows below it.
	 */
	private boolean haveAdd = false;

	/**
	 * Set once newsContent has been given to elasticScrollView, so later setView() calls only
	 * redraw instead of adding the same layout again.
	 */
	private boolean haveAddList = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 不显示标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zx_one);

		// 初始化控件
		findViewById();

		// 初始化添加监听
		setListener();

		// Set before the task is built, because MyTask copies whereTask in its field initializer;
		// setting it afterwards would not change this task's mode.
		whereTask = 1;
		mTask = new MyTask();
		mTask.execute("");
		setupdateView();

	}

	public void setupdateView() {
		// A pull starts a mode-3 task, which resets page and urlStr in onPreExecute, so a refresh
		// returns to the first page of the default list even after a search.
		elasticScrollView.setonRefreshListener(new ElasticScrollView.OnRefreshListener() {

			@Override
			public void onRefresh() {

				whereTask = 3;
				mTask = new MyTask();
				mTask.execute("");
			}
		});
	}

	/**
	 * Starts a fresh load from page 1 of newUrl and clears the rows already shown; a null newUrl
	 * keeps the current urlStr. init() appends "&page=N" to it, so newUrl must already hold a
	 * query string.
	 */
	public void setselectview(String newUrl) {
		page = 1;
		if (newsContent != null)
			newsContent.removeAllViews();
		if (elasticScrollView != null)
			elasticScrollView.invalidate();
		if (newUrl != null)
			urlStr = newUrl;
		whereTask = 1;
		mTask = new MyTask();
		mTask.execute("");
	}

	/**
	 * 初始化控制或者其他初始化操作
	 */
	private void findViewById() {

		elasticScrollView = (ElasticScrollView) findViewById(R.id.zx_one_sc);
		loading = (RelativeLayout) findViewById(R.id.zx_one_loadMorePro);
	}

	/**
	 * 安装控制项的监听器
	 */
	private void setListener() {

	}

	/*
	 * 视图控制
	 */
	private void setView() {

		// 如果上一页有加载更多，则删除加载更多
		if (haveAdd) {
			// The footer is removed first so the new rows go below the existing ones and the
			// footer can be appended again at the end.
			newsContent.removeView(moreView);
		}

		// 创建list
		if (newsContent == null) {
			// Built only on the first call; every later page appends to this same layout.
			LinearLayout.LayoutParams paramsTwo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			paramsTwo.bottomMargin = 100;
			newsContent = new LinearLayout(this);
			newsContent.setOrientation(LinearLayout.VERTICAL);
			newsContent.setLayoutParams(paramsTwo);
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		// One holder is reused for every row; its fields are overwritten for each inflated row and
		// used at once, so nothing from an earlier row is kept.
		ViewHolder holder = new ViewHolder();
		LayoutInflater inflater = this.getLayoutInflater();
		for (int i = 0; i < listShop.size(); i++) {

			View layout = inflater.inflate(R.layout.zx_hq_list, null);
			holder.title = (TextView) layout.findViewById(R.id.zx_hq_title);
			holder.where = (TextView) layout.findViewById(R.id.zx_hq_where);
			holder.conter = (TextView) layout.findViewById(R.id.zx_xh_content);
			holder.time = (TextView) layout.findViewById(R.id.zx_hq_time);

			holder.title.setText(listShop.get(i).getName());

			// 配置市场和时间
			holder.where.setText(listShop.get(i).getCity() + "市场");
			// The server time must match yy-MM-dd HH:mm:ss; it is reshaped into month-day
			// hour:minute for the time view and the two-digit day for the text. If parsing fails,
			// both stay empty and the text starts with "日, ".
			SimpleDateFormat dateformat = new SimpleDateFormat("MM-dd HH:mm");
			SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
			SimpleDateFormat dateformatTwo = new SimpleDateFormat("dd");
			String thistime = "";
			String datetime = "";
			try {
				thistime = dateformat.format(format.parse(listShop.get(i).getTime()));
				datetime = dateformatTwo.format(format.parse(listShop.get(i).getTime()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (thistime == null) {
				thistime = "";
				datetime = "";
			}

			// 配置文字
			String conter = "";
			// 几日, 规格/材质 名称
			conter += datetime + "日, " + listShop.get(i).getSpecification() + "/" + listShop.get(i).getMaterial() + " "
					+ listShop.get(i).getName() + ", ";
			// Mills whose compare is empty are skipped. The first character picks the form: "+30"
			// gives a red price and "涨30", "-20" a green price and "跌20", "0" a plain price and
			// "平", and any other value such as "15" gives a red price with "涨15" using the whole
			// string. An entry ends with "; " when the next entry has a non-empty compare,
			// otherwise with "。".
			for (int j = 0; j < listShop.get(i).getListShop().size(); j++) {
				if (listShop.get(i).getListShop().get(j).getCompare().length() > 0) {
					String sign = listShop.get(i).getListShop().get(j).getCompare().substring(0, 1);
					if (j + 1 < listShop.get(i).getListShop().size()
							&& listShop.get(i).getListShop().get(j + 1).getCompare().length() > 0) {
						// 后面还有一条：钢厂, <font>价格</font>元/吨, 涨|跌|平 差价;
						if (sign.equals("+")) {
							String diff = listShop.get(i).getListShop().get(j).getCompare().substring(1,
									listShop.get(i).getListShop().get(j).getCompare().length());
							conter += listShop.get(i).getListShop().get(j).getMills() + ", <font color='red'>"
									+ listShop.get(i).getListShop().get(j).getPrice() + "</font>元/吨, 涨" + diff + "; ";
						} else if (sign.equals("-")) {
							String diff = listShop.get(i).getListShop().get(j).getCompare().substring(1,
									listShop.get(i).getListShop().get(j).getCompare().length());
							conter += listShop.get(i).getListShop().get(j).getMills() + ", <font color='green'>"
									+ listShop.get(i).getListShop().get(j).getPrice() + "</font>元/吨, 跌" + diff + "; ";
						} else if (sign.equals("0")) {
							conter += listShop.get(i).getListShop().get(j).getMills() + ", "
									+ listShop.get(i).getListShop().get(j).getPrice() + "元/吨, 平; ";
						} else {
							String diff = listShop.get(i).getListShop().get(j).getCompare();
							conter += listShop.get(i).getListShop().get(j).getMills() + ", <font color='red'>"
									+ listShop.get(i).getListShop().get(j).getPrice() + "</font>元/吨, 涨" + diff + "; ";
						}

					} else {
						// 最后一条：钢厂, <font>价格</font>元/吨, 涨|跌|平 差价。
						if (sign.equals("+")) {
							String diff = listShop.get(i).getListShop().get(j).getCompare().substring(1,
									listShop.get(i).getListShop().get(j).getCompare().length());
							conter += listShop.get(i).getListShop().get(j).getMills() + ", <font color='red'>"
									+ listShop.get(i).getListShop().get(j).getPrice() + "</font>元/吨, 涨" + diff + "。";
						} else if (sign.equals("-")) {
							String diff = listShop.get(i).getListShop().get(j).getCompare().substring(1,
									listShop.get(i).getListShop().get(j).getCompare().length());
							conter += listShop.get(i).getListShop().get(j).getMills() + ", <font color='green'>"
									+ listShop.get(i).getListShop().get(j).getPrice() + "</font>元/吨, 跌" + diff + "。";
						} else if (sign.equals("0")) {
							conter += listShop.get(i).getListShop().get(j).getMills() + ", "
									+ listShop.get(i).getListShop().get(j).getPrice() + "元/吨, 平。";
						} else {
							String diff = listShop.get(i).getListShop().get(j).getCompare();
							conter += listShop.get(i).getListShop().get(j).getMills() + ", <font color='red'>"
									+ listShop.get(i).getListShop().get(j).getPrice() + "</font>元/吨, 涨" + diff + "。";
						}

					}
				}
			}

			holder.time.setText(thistime);
			// The text carries font color tags, so it is passed through Html.fromHtml rather than
			// set as plain text.
			holder.conter.setText(Html.fromHtml(conter));
			layout.setLayoutParams(params);
			newsContent.addView(layout);
		}
		// A new footer is inflated each time there is a next page; clicking it starts a mode-2
		// task that requests the current page value.
		if (havenext) {
			LinearLayout.LayoutParams paramsThree = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			paramsThree.topMargin = 30;
			moreView = inflater.inflate(R.layout.listviewend, null);
			moreView.setOnClickListener(new morehq());
			TextView tx = (TextView) moreView.findViewById(R.id.listview_more);
			tx.setTextColor(getResources().getColor(R.color.white));
			moreView.setLayoutParams(paramsThree);
			newsContent.addView(moreView);
			haveAdd = true;
		} else {
			// With no next page the footer is taken out and haveAdd cleared, so the next setView()
			// does not try to remove it again.
			newsContent.removeView(moreView);
			haveAdd = false;
		}

		if (!haveAddList) {
			elasticScrollView.addChild(newsContent);
			haveAddList = true;
		} else {
			newsContent.invalidate();// 必须先刷新listview内容
			elasticScrollView.invalidate();
		}
	}

	/*
	 * 初始化数据
	 */
	private void init() {
		JSONObject jsonObject;
		try {
			// Without a search URL the default price list is requested; the page number is
			// appended in both cases.
			if (urlStr.equals(""))
				jsonObject = HttpUtil
						.parseJsonByUrl(URLConstants.PATH + "/information.ashx?Type=getprice&page=" + page, this);
			else
				// 搜索跳转
				jsonObject = HttpUtil.parseJsonByUrl(urlStr + "&page=" + page, this);

			// loadStatus 1 means no response or a parse error, 2 means the server returned status
			// false, and 3 means listShop holds the new page.
			if (jsonObject == null) {
				loadStatus = 1;
			} else {
				// A false "status" stores the "zx" value, or -1 when it is null, under "zx" in
				// SharedUtils. It then returns without touching page, listShop or havenext, so the
				// rows already on screen stay. A missing "status" throws and ends as loadStatus 1.
				if (!jsonObject.getBoolean("status")) {
					loadStatus = 2;
					int zx;
					if (jsonObject.isNull("zx"))
						zx = -1;
					else
						zx = jsonObject.getInt("zx");
					SharedUtils sharedUtils = new SharedUtils(getApplicationContext());
					sharedUtils.put("zx", zx);
					return;
				}
				loadStatus = 3;
				havenext = jsonObject.getBoolean("hasnext");
				// A new list is made for each page, so setView() appends only this page's rows
				// while the earlier rows stay in newsContent.
				listShop = new ArrayList<Shop>();
				JSONArray data = jsonObject.getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					JSONObject onethis = data.getJSONObject(i);
					shop = new Shop();
					// Missing or null text fields become "", so the later string building never
					// sees null. "millsprice" is required, and its absence throws into the catch
					// below.
					shop.setName(onethis.isNull("sname") ? "" : onethis.getString("sname"));
					shop.setCity(onethis.isNull("city") ? "" : onethis.getString("city"));
					shop.setTime(onethis.isNull("time") ? "" : onethis.getString("time"));
					shop.setMaterial(onethis.isNull("caizhi") ? "" : onethis.getString("caizhi"));
					shop.setSpecification(onethis.isNull("guige") ? "" : onethis.getString("guige"));
					JSONArray share = onethis.getJSONArray("millsprice");
					for (int j = 0; j < share.length(); j++) {
						Listshop listshop = new Listshop();
						jsonObject = share.getJSONObject(j);
						listshop.setMills(jsonObject.isNull("mills") ? "" : jsonObject.getString("mills"));
						listshop.setPrice(jsonObject.isNull("price") ? "" : jsonObject.getString("price"));
						listshop.setCompare(jsonObject.isNull("compare") ? "" : jsonObject.getString("compare"));
						shop.getListShop().add(listshop);
					}
					listShop.add(shop);
				}
				// Page advances only after the whole page has parsed; an exception before this
				// point leaves it unchanged, so the same page is requested again next time.
				page++;
			}
		} catch (Exception e) {
			// Any exception from the fetch or from JSON access is reported as loadStatus 1, which
			// shows the network-timeout toast.
			loadStatus = 1;
			Log.d(TAG, "parseJSON Error：" + e.getMessage());
		}
	}

	/**
	 * Adds text as a new child at index 1 of the scroll view and then retracts the refresh header.
	 */
	protected void OnReceiveData(String text) {
		TextView textView = new TextView(this);
		textView.setText(text);
		// 添加内容。
		elasticScrollView.addChild(textView, 1);
		// 刷新完毕，弹出刷新头。
		elasticScrollView.onRefreshComplete();
	}

	/**
	 * Runs one init() in the background and applies the result on the UI thread according to its
	 * mode. A fresh instance is needed for each load, because an AsyncTask can be executed only
	 * once.
	 */
	private class MyTask extends AsyncTask<String, Integer, String> {
		// The task's own mode, taken when it is made: a refresh or "more" started while this one
		// runs sets the activity's whereTask, not this one.
		private final int whereTask = Zx_oneActivity.this.whereTask;

		@Override
		protected void onPreExecute() {
			// 提示开始任务,Show loading
			switch (whereTask) {
			case 1:
				loading.setVisibility(View.VISIBLE);
				break;
			case 2:
				loading.setVisibility(View.VISIBLE);
				break;
			case 3:
				loading.setVisibility(View.VISIBLE);
				// A refresh resets page and clears the search URL here, on the UI thread, before
				// init() reads them.
				page = 1;
				urlStr = "";
				break;

			default:
				break;
			}
		}

		@Override
		protected String doInBackground(String... params) {
			Log.i(TAG, "doInBackground(Params... params) called");
			try {
				switch (whereTask) {
				case 1:
					init();
					break;
				case 2:
					init();
					break;
				case 3:
					init();
				default:
					break;
				}
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}
			// The result is unused; init() hands its outcome back through shared fields instead.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			Log.i(TAG, "onPostExecute(Result result) called");
			// whereTask is this task's own mode (see above), so a newer task does not change it.
			switch (whereTask) {
			case 1:
				if (loadStatus == 3) {
					if (listShop != null) {
						setView();
					}
				} else if (loadStatus == 1) {
					ToastMaster.makeText(getApplicationContext(), "网络超时！", Toast.LENGTH_LONG).show();
				} else if (loadStatus == 2) {
					// In mode 1 an empty answer is told apart by whether urlStr is set: "no data"
					// for the default list, "no matching results" for a search.
					if (urlStr.equals(""))
						Toast.makeText(getApplicationContext(), "没有数据！", Toast.LENGTH_LONG).show();
					else
						ToastMaster.makeText(getApplicationContext(), "抱歉，没有找到符合您搜索条件的内容。", Toast.LENGTH_LONG).show();
				}
				loading.setVisibility(View.INVISIBLE);
				break;
			case 2:
				if (loadStatus == 3) {
					if (listShop != null) {
						setView();
					}
				} else if (loadStatus == 1) {
					ToastMaster.makeText(getApplicationContext(), "网络超时！", Toast.LENGTH_LONG).show();
				} else if (loadStatus == 2) {
					ToastMaster.makeText(getApplicationContext(), "没有数据！", Toast.LENGTH_LONG).show();
				}
				loading.setVisibility(View.INVISIBLE);
				break;
			case 3:
				if (loadStatus == 3) {
					// A successful refresh clears the old rows first, since setView() only
					// appends.
					if (newsContent != null)
						newsContent.removeAllViews();
					if (listShop != null) {
						setView();
					}
					ToastMaster.makeText(getApplicationContext(), "已刷新！", Toast.LENGTH_LONG).show();
				} else if (loadStatus == 1) {
					ToastMaster.makeText(getApplicationContext(), "网络超时！", Toast.LENGTH_LONG).show();
				} else if (loadStatus == 2) {
					ToastMaster.makeText(getApplicationContext(), "没有数据！", Toast.LENGTH_LONG).show();
				}
				loading.setVisibility(View.INVISIBLE);
				// Called for every outcome, so the pull header is retracted even when the load
				// fails.
				elasticScrollView.onRefreshComplete();
				break;

			default:
				break;
			}

		}

	}

	// 加载更多
	class morehq implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Set before building the task, which copies it; page already points past the last
			// page that init() parsed successfully.
			whereTask = 2;

			mTask = new MyTask();
			mTask.execute("");
		}
	}

	/**
	 * Holds the four text views of one row inflated from zx_hq_list.
	 */
	private class ViewHolder {
		private TextView title;
		private TextView where;
		private TextView conter;
		private TextView time;

	}

}
