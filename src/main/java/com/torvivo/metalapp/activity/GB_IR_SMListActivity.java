/*
 * Lists market-intelligence entries fetched page by page and opens GB_IR_SMInfoActivity for the
 * day of a tapped entry. MyTask runs init on a background thread to fetch and parse one page into
 * its own list, then on the main thread appends it to listItems and has setView rebuild every row,
 * adding a "more" footer when the server reports a next page. Pull-to-refresh resets page to 1 and
 * replaces listItems, while the footer increments page; both start a new MyTask. The fields page,
 * havenext and m_errorMsg are shared between the background fetch and the main-thread rendering.
 */
package com.torvivo.metalapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivo.metalapp.R;
import com.torvivo.metalapp.constants.URLConstants;
import com.torvivo.metalapp.entity.SimpleListItem;
import com.torvivo.metalapp.tools.ElasticScrollView;
import com.torvivo.metalapp.tools.HttpUtil;
import com.torvivo.metalapp.utils.StrUtils;
import com.torvivo.metalapp.utils.ToastMaster;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GB_IR_SMListActivity extends Activity {
    protected final String TAG = "HZ3Yan IR_smList";
    /**
     * One-based page number sent to the server; init reads it when a task runs, so it has to be
     * set before execute.
     */
    private int page = 1;
    /**
     * Taken from the "next" flag of the latest successful response; setView adds the footer only
     * when it is true.
     */
    private boolean havenext = false;
    private String urlStr = "";
    private URLConstants urlConstants = new URLConstants();
    private List<SimpleListItem> listItems;
    private ElasticScrollView elasticScrollView;
    private MyTask mTask;
    /**
     * haveAdd records whether moreFooter is currently inside newsContent; haveAddList records that
     * newsContent has been attached to the scroll view, which happens only once.
     */
    private boolean haveAdd = false;
    private boolean haveAddList = false;
    private LinearLayout newsContent;
    private RelativeLayout loading;
    private TextView m_navTxt;
    /**
     * Empty means the last fetch succeeded; init clears it at the start and sets it on any
     * failure, and onPostExecute uses it to choose between rendering and a toast.
     */
    private String m_errorMsg = "";

    private View moreFooter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        setContentView(R.layout.gb_simple_list);
        this.findViewById();
        setNavTxt();
        listItems = new ArrayList<>();
        mTask = new MyTask();
        // The first load uses page 1, so its onPostExecute also calls onRefreshComplete.
        mTask.execute("");
        this.setUpdateView();
    }

    public void finish(View view) {
        this.finish();
    }

    private void setNavTxt() {
        m_navTxt = (TextView) findViewById(R.id.gb_simple_list_txt);
        m_navTxt.setText("市场情报");
        m_navTxt.requestLayout();
    }
    public void setUpdateView() {
        elasticScrollView.setonRefreshListener(new ElasticScrollView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Replacing listItems with a new list lets a still-running older task see that its
                // target no longer matches and drop its results.
                page = 1;
                listItems = new ArrayList<>();
                mTask = new MyTask();
                mTask.execute("");
            }
        });
    }
    private void findViewById() {
        loading = (RelativeLayout) findViewById(R.id.gb_simple_list_loadMorePro);
        this.elasticScrollView = (ElasticScrollView) findViewById(R.id.gb_simple_list_scrollview);
    }
    private void setView() {
        // onPostExecute clears newsContent before calling this, so each call lays out the full
        // accumulated list rather than only the newest page.
        if (haveAdd) {
            newsContent.removeView(moreFooter);
        }
        // The container is created once, with a 100 px bottom margin, and reused for every later
        // page.
        if (newsContent == null) {
            LinearLayout.LayoutParams paramsTwo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            paramsTwo.bottomMargin = 100;

            newsContent = new LinearLayout(this);
            newsContent.setOrientation(LinearLayout.VERTICAL);
            newsContent.setLayoutParams(paramsTwo);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ViewHolder holder = new ViewHolder();
        LayoutInflater inflater = this.getLayoutInflater();

        View newlayout;
        // Worked example: page 1 returns 20 items with next 1, giving 20 rows plus a footer;
        // tapping the footer loads page 2 with 15 items and next 0, so listItems holds 35 and the
        // redraw shows 35 rows and no footer.
        for (int i = 0; i < listItems.size(); ++i) {
            newlayout = inflater.inflate(R.layout.simple_list, null);
            holder.title = (TextView) newlayout.findViewById(R.id.simple_list_item_title);
            holder.title.setText(listItems.get(i).getTitle());
            // Each row's listener carries that item's day string, which the info screen puts into
            // its page URL.
            newlayout.setOnClickListener(new gotoInfoView(listItems.get(i).getDay()));
            newlayout.setLayoutParams(params);
            newsContent.addView(newlayout);
        }
        if (havenext) {
            LinearLayout.LayoutParams paramsThree = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsThree.topMargin = 30;
            moreFooter = inflater.inflate(R.layout.listviewend, null);
            moreFooter.setOnClickListener(new moreList());
            TextView tx = (TextView) moreFooter.findViewById(R.id.listview_more);
            tx.setTextColor(this.getResources().getColor(R.color.defaultText));
            moreFooter.setLayoutParams(paramsThree);
            newsContent.addView(moreFooter);
            haveAdd = true;
        } else {
            newsContent.removeView(moreFooter);
            haveAdd = false;
        }
        // The scroll view receives newsContent only the first time; later calls change the same
        // container in place and just request a redraw.
        if (!haveAddList) {
            elasticScrollView.addChild(newsContent);
            haveAddList = true;
        } else {
            newsContent.invalidate();
            elasticScrollView.invalidate();
        }

    }

    private void init(List<SimpleListItem> items) {
        m_errorMsg = "";
        try {
            // Page is read when the task runs, so the footer's increment before execute selects
            // the following page.
            urlStr = URLConstants.PATH + "/v2.0/ir.ashx?type=sminfos&page=" + page;

            JSONObject jsonObject = HttpUtil.parseJsonByUrl(urlStr,this);
            Log.d(TAG, String.valueOf(jsonObject));
            // A null response counts as a failure with a fixed message and leaves items empty.
            if (jsonObject == null) {
                m_errorMsg = "接口异常，无数据";
                return;
            }
            int _status = jsonObject.getInt("status");
            if (_status == 1) {
                JSONObject _data = jsonObject.getJSONObject("data");
                // Any nonzero "next" means another page exists; on a non-1 status or an exception,
                // havenext keeps its previous value.
                havenext = _data.getInt("next") != 0;
                JSONArray _list = _data.getJSONArray("list");
                JSONObject _o;
                for (int i = 0; i < _list.length(); i++) {
                    SimpleListItem _item = new SimpleListItem();
                    _o = _list.getJSONObject(i);
                    // Null JSON values become empty strings, so row titles and the day extra never
                    // get null from here.
                    _item.setTitle(_o.isNull("name") ? "" : _o.getString("name"));
                    _item.setDay(_o.isNull("day") ? "" : _o.getString("day"));
                    items.add(_item);
                }
            } else {
                m_errorMsg = jsonObject.getString("msg");
                return;
            }
        } catch (Exception e) {
            // If parsing fails part-way, items added before the exception stay in items, and
            // onPostExecute still appends them to listItems while showing only the error toast.
            Log.d(TAG, "parseJSON Error：" + e.getMessage());
            m_errorMsg = e.getMessage();
            if (StrUtils.isEmpty(m_errorMsg)) m_errorMsg = "数据加载异常"; // 无消息的异常也当作失败
        }
    }
    /**
     * A single holder is reused for every row; it keeps the title view only while that row is
     * being filled.
     */
    private class ViewHolder {
        private TextView title;
    }
    private class MyTask extends AsyncTask<String, Integer, String> {
        // 后台只填本次的 items，回到主线程再并入它开始时的列表；列表已被刷新换掉则丢弃
        private final List<SimpleListItem> target = listItems, items = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            Log.i(TAG, "doInBackground(Params... params) called");
            try {
                init(items);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            Log.i(TAG, "onPostExecute(Result result) called");
            if (target != listItems) {
                return;
            }
            listItems.addAll(items);
            // Rendering happens only on success: the container is cleared and all rows are
            // rebuilt, and a successful but empty list shows a toast instead.
            if (m_errorMsg.equals("")) {
                if (newsContent != null) {
                    newsContent.removeAllViews();
                }
                if (listItems.size() > 0) {
                    setView();
                } else {
                    ToastMaster.makeText(getApplicationContext(), "暂无市场情报信息", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), m_errorMsg, Toast.LENGTH_LONG).show();
            }
            loading.setVisibility(View.GONE);
            // Only a page-1 load (the first one or a refresh) closes the refresh indicator; footer
            // loads with page 2 and above leave it alone.
            if (page == 1) {
                elasticScrollView.onRefreshComplete();//完成刷新。
            }
        }
    }

    class moreList implements View.OnClickListener {

        public moreList() {
        }

        @Override
        public void onClick(View v) {
            // The new task's target is the current listItems, so the next page is appended to the
            // rows already loaded.
            page++;
            mTask = new MyTask();
            mTask.execute("");

        }
    }
    /**
     * Opens the info screen for one entry, passing its day as the "day" extra that
     * GB_IR_SMInfoActivity reads in onCreate.
     */
    class gotoInfoView implements View.OnClickListener {
        private String _day = "";

        public gotoInfoView(String day) {
            _day = day;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(GB_IR_SMListActivity.this, GB_IR_SMInfoActivity.class);

            intent.putExtra("day", _day);
            GB_IR_SMListActivity.this.startActivity(intent);
            Log.d(TAG, _day);

        }
    }
}
