/*
 * Shows a paged list of stock rows fetched as JSON, with pull-down refresh and pull-up load-more.
 * Each load sets whereTask and starts a new MyTask. Its background step calls init, which requests
 * page number `page`, fills pageRows, sets loadStatus and hasnext, and advances page on success.
 * onPostExecute, on the UI thread, moves pageRows into list, updates the adapter through setView,
 * shows a toast chosen by loadStatus and hides the loading view. setselectview swaps the request
 * URL and restarts from page 1.
 */
package com.torvivo.metalapp.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvivo.metalapp.R;
import com.torvivo.metalapp.adapter.KcbdLvAdapter;
import com.torvivo.metalapp.constants.URLConstants;
import com.torvivo.metalapp.tools.HttpUtil;
import com.torvivo.metalapp.utils.OtherTools;
import com.torvivo.metalapp.utils.SharedUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Zx_threeActivity extends Activity {
	private LinearLayout content;
	private TableLayout table;
	private PullToRefreshListView listview;
	private RelativeLayout loading;
	private MyTask mTask;
	
	private View currentView;
	private KcbdLvAdapter adapter;
	
	/**
	 * Keys under which init stores each row's fields; every row map holds exactly these five keys.
	 */
	private final String NAME = "a";
	private final String CITY = "b";
	private final String BZKC = "c";
	private final String JSZ = "d";
	private final String TIME  = "e";
	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String,String>>();
	// rows of the page being fetched; they join list on the UI thread, as the ListView requires
	private ArrayList<HashMap<String, String>> pageRows = new ArrayList<HashMap<String,String>>();
	
	// 1 = first load, 2 = load more (pull up), 3 = refresh (pull down)
	private int whereTask = 0;
	protected final String TAG = "Zx_threeActivity";
	// 1 = network error, 2 = no data, 3 = data loaded
	private int loadStatus = 0;
	private boolean hasnext = false;
	/**
	 * Next page to request: reset to 1 on refresh or new URL, and advanced only after a successful
	 * response.
	 */
	private int page = 1;
	
	private URLConstants urlConstants = new URLConstants();
	/**
	 * When empty, init uses the default stock endpoint; otherwise "&page=N" is appended, so this
	 * URL must already carry a query string.
	 */
	private String urlStr = "";
				
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zx_three);
		
		findViewById();
		
		onClickLis();
		
        whereTask = 1;
        mTask = new MyTask();
        mTask.execute("");
	}
	
	private void onClickLis(){
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				whereTask = 3;
				mTask = new MyTask();
				mTask.execute("");
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				whereTask = 2;
				mTask = new MyTask();
				mTask.execute("");
			}			
		});
	}
	
	/**
	 * Clears and redraws the list before fetching so old rows disappear at once; a null url keeps
	 * the previous urlStr.
	 */
	public void setselectview(String url){
		page = 1;
		if (list != null) {
			list.clear();
			setView();
		}		
		if(url != null){
			urlStr = url;
		}
		whereTask = 1;
        mTask = new MyTask();
        mTask.execute("");
	}
	
	private void findViewById() {
		content = (LinearLayout) findViewById(R.id.zx_three_l2);
		listview = (PullToRefreshListView) findViewById(R.id.zx_kcbd_list);
		loading = (RelativeLayout) findViewById(R.id.zx_three_loadMorePro);
	}

	private class MyTask extends AsyncTask<String, Integer, String> {

    	@Override
    	protected void onPreExecute() {
    		// Only refresh (3) resets page and clears list, here on the UI thread before the
    		// fetch, so page 1 is fetched again; load more (2) keeps list and appends.
    		switch (whereTask) {
			case 1:
				loading.setVisibility(View.VISIBLE);
				break;
			case 2:
				loading.setVisibility(View.VISIBLE);
				break;
			case 3:
				page = 1;
        		list.clear();
        		setView();
        		loading.setVisibility(View.VISIBLE);
				break;
			}
    	}

    	@Override
    	protected String doInBackground(String... params) {
    		Log.i(TAG, "doInBackground(Params... params) called");
    		try {
    			// init catches its own exceptions; this catch only logs anything that still
    			// escapes.
    			init();
    		} catch (Exception e) {
    			Log.e(TAG, e.getMessage());
    		}
    		return null;
    	}

		@Override
		protected void onPostExecute(String result) {
			Log.i(TAG, "onPostExecute(Result result) called");
			// Rows parsed in the background join list here, before any branch calls setView.
			list.addAll(pageRows);
			pageRows.clear();
    		switch (whereTask) {
			case 1:
				if (loadStatus != 3) {
					if (loadStatus == 1) {
						Toast.makeText(getApplicationContext(), "网络超时！", Toast.LENGTH_LONG).show();
					} else if (loadStatus == 2) {
						Toast.makeText(getApplicationContext(), "没有数据！", Toast.LENGTH_LONG).show();
					}
				}
        		// Called whatever the status, so the adapter is created on the first load even
        		// when no rows arrive.
        		setView();
				loading.setVisibility(View.INVISIBLE);
				break;
			case 2:
				if (loadStatus == 3) {
					if (list != null) {
						setView();
					}
				} else if (loadStatus == 1) {
					Toast.makeText(getApplicationContext(), "网络超时！", Toast.LENGTH_LONG).show();
				} else if (loadStatus == 2) {
					Toast.makeText(getApplicationContext(), "没有数据！", Toast.LENGTH_LONG).show();
				}
				loading.setVisibility(View.INVISIBLE);
				// Ends the pull gesture; the first-load branch skips this because no pull started
				// it.
				listview.onRefreshComplete();
				break;
			case 3:
				if (loadStatus == 3) {
					if (list != null) {
						setView();
					}
					Toast.makeText(getApplicationContext(), "刷新成功！", Toast.LENGTH_LONG).show();
				} else if (loadStatus == 1) {
					Toast.makeText(getApplicationContext(), "网络超时！", Toast.LENGTH_LONG).show();
				} else if (loadStatus == 2) {
					// Runs after init has stored the response's zx value in SharedUtils for this
					// no-data case.
					OtherTools.checkZx(Zx_threeActivity.this);
					Toast.makeText(getApplicationContext(), "没有数据！", Toast.LENGTH_LONG).show();
				}
				loading.setVisibility(View.INVISIBLE);
				listview.onRefreshComplete();
				break;
			}
		}
    }

	private void init() {		
		try {
			HashMap<String, String> thisHash;
			JSONObject result;
			
			// Example: with urlStr "X?a=1" and page 2, the request is "X?a=1&page=2".
			if (urlStr.equals("")) {
				result = HttpUtil.parseJsonByUrl(URLConstants.PATH + "/Information.ashx?type=getstock&page=" + page, Zx_threeActivity.this);
			} else {
				result = HttpUtil.parseJsonByUrl(urlStr + "&page=" + page, Zx_threeActivity.this);
			}

			// A null result counts as a network error (status 1) and leaves page unchanged, so the
			// next load retries it.
			if (result == null) {
				loadStatus = 1;
			} else if (!result.getBoolean("status")) {
				loadStatus = 2;
				hasnext = false;
				int zx;
				// A missing or null zx is stored as -1.
				if (result.isNull("zx")) {
					zx = -1;
				} else {
					zx = result.getInt("zx");
				}
				SharedUtils sharedUtils = new SharedUtils(getApplicationContext());
				sharedUtils.put("zx", zx);
			} else {
				loadStatus = 3;
				hasnext = result.getBoolean("hasnext");
				JSONArray data = result.getJSONArray("information");
				JSONObject thisone;
				for(int i=0;i<data.length();i++){
					thisone = data.getJSONObject(i);
					thisHash = new HashMap<String, String>();
					// Missing or null fields become "", so no row holds a null value.
					thisHash.put(NAME,thisone.isNull("Kind")?"":thisone.getString("Kind"));
					thisHash.put(CITY,thisone.isNull("city")?"":thisone.getString("city"));
					thisHash.put(BZKC,thisone.isNull("stock")?"":thisone.getString("stock"));
					thisHash.put(JSZ, thisone.isNull("change")?"":thisone.getString("change"));
					thisHash.put(TIME, thisone.isNull("date")?"":thisone.getString("date"));
					pageRows.add(thisHash);
				}
				// Advanced only here: after page 1 loads, a pull-up requests page 2; a failed load
				// leaves page as it was.
				page++;
			}		
	
		} catch (Exception e) {
			// Any exception while fetching or parsing is reported as a network error.
			loadStatus = 1;
			Log.d(TAG,"parseJSON Error："+e.getMessage());
		}
	}
   
    private void setView(){
    	// The adapter is bound to list itself, so later changes need only notifyDataSetChanged;
    	// list must be changed in place, never replaced.
    	if(adapter == null){
    		adapter = new KcbdLvAdapter(this, list);
    		listview.setAdapter(adapter);
    	}else{
    		adapter.notifyDataSetChanged();
    	}
    }
}
