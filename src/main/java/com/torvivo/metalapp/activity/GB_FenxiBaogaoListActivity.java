/*
 * Lists analysis report titles for one type, loaded page by page from the reportlist endpoint and
 * shown as rows in an elastic scroll view. onCreate reads the type id and name from the Intent and
 * starts a MyTask. MyTask fetches and parses one page off the main thread through init, then
 * merges it into listItems on the main thread before setView rebuilds every row. Pull-to-refresh
 * restarts from page 1 with a fresh list, and a trailing "more" row, shown while the server
 * reports a next page, loads the following page. Row taps open the report view through the
 * overridable hooks.
 */
package com.torvivo.metalapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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

public class GB_FenxiBaogaoListActivity extends Activity {
    protected final String TAG = "HZ3Yan RPList";
    private RelativeLayout loading;
    private ElasticScrollView elasticScrollView;
    private LinearLayout newsContent;
    private List<SimpleListItem> listItems;
    /**
     * Page that init requests next; refresh resets it to 1, and the more row increments it before
     * starting a task.
     */
    private int page = 1;
    /**
     * Set from the response's next flag; decides whether setView appends the more row.
     */
    private boolean havenext = false;
    private MyTask mTask;
    private TextView m_navTxt;
    private String urlStr = "";
    private View moreView;
    private URLConstants urlConstants = new URLConstants();
    /**
     * Whether moreView is currently inside newsContent.
     */
    private boolean haveAdd = false;
    /**
     * Whether newsContent has been handed to the scroll view; it is added only once and then
     * reused.
     */
    private boolean haveAddList = false;
    /**
     * Empty after a good load; any other value makes onPostExecute toast it instead of redrawing
     * the rows.
     */
    private String m_errorMsg = "";
    private int m_typeId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题栏
        setContentView(R.layout.gb_simple_list);

        m_typeId = getIntent().getIntExtra("id", -1);
        String _typeName = getIntent().getStringExtra("name");

        findViewById();
        setNavTxt(navTitle(_typeName));

        listItems = new ArrayList<SimpleListItem>();
        mTask = new MyTask();
        mTask.execute("");
        setUpdateView();
    }

    public void finish(View view) {
        finish();
    }

    /** 列表的标题、地址、行打开的界面和无数据提示；策略研究目录改写它们 */
    protected String navTitle(String typeName) {
        return typeName;
    }

    protected String listUrl(int page) {
        return URLConstants.PATH + "/v2.0/ar.ashx?" + "type=reportlist&tid=" + m_typeId + "&page=" + page;
    }

    protected Intent infoIntent(String id) {
        // Opens the report view with the row's id as its "id" extra, which makes that view load
        // this report and hide its list button; parseInt needs a numeric id string.
        return new Intent(this, GB_FenxiBaogaoActivity.class).putExtra("id", Integer.parseInt(id));
    }

    protected String emptyText() {
        return "暂无分析报告信息";
    }

    private void setNavTxt(String title) {
        if (StrUtils.isEmpty(title)) {
            return;
        }

        if (title.indexOf("err") > -1 || title.indexOf(".aspx") > -1) {
            return;
        }

        if (title.equals("网页无法打开")) {
            return;
        }

        m_navTxt = (TextView) findViewById(R.id.gb_simple_list_txt);
        m_navTxt.setText(title);
        m_navTxt.requestLayout();
    }

    public void setUpdateView() {
        elasticScrollView.setonRefreshListener(new ElasticScrollView.OnRefreshListener() {
            public void onRefresh() {
                page = 1;
                // A new list object makes tasks still running for the old list discard their
                // results.
                listItems = new ArrayList<SimpleListItem>();
                mTask = new MyTask();
                mTask.execute("");

                Log.d(TAG, "刷新了");
            }
        });
    }

    private void findViewById() {
        loading = (RelativeLayout) findViewById(R.id.gb_simple_list_loadMorePro);
        elasticScrollView = (ElasticScrollView) findViewById(R.id.gb_simple_list_scrollview);
    }

    private void setView() {
        if (haveAdd) {
            newsContent.removeView(moreView);
        }
        if (newsContent == null) {
            LinearLayout.LayoutParams paramsTwo = new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            paramsTwo.bottomMargin = 100;
            newsContent = new LinearLayout(this);
            newsContent.setOrientation(LinearLayout.VERTICAL);
            newsContent.setLayoutParams(paramsTwo);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

        ViewHolder holder = new ViewHolder();
        LayoutInflater inflater = this.getLayoutInflater();

        // Rows are built from the whole accumulated list, so after page 2 loads the view shows
        // pages 1 and 2 together.
        for (int i = 0; i < listItems.size(); i++) {
            View newlayout = inflater.inflate(R.layout.simple_list, null);

            holder.title = (TextView) newlayout.findViewById(R.id.simple_list_item_title);
            holder.title.setText(listItems.get(i).getTitle());

            // Each row listener keeps its own item's id for the click.
            newlayout.setOnClickListener(new gotoInfoView(listItems.get(i).getId()));
            newlayout.setLayoutParams(params);
            newsContent.addView(newlayout);
        }

        if (havenext) {
            // 设置显示‘更多’
            LinearLayout.LayoutParams paramsThree = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            paramsThree.topMargin = 30;
            moreView = inflater.inflate(R.layout.listviewend, null);
            moreView.setOnClickListener(new moreList());
            TextView tx = (TextView) moreView.findViewById(R.id.listview_more);
            tx.setTextColor(getResources().getColor(R.color.defaultText));
            moreView.setLayoutParams(paramsThree);
            newsContent.addView(moreView);
            haveAdd = true;
        } else {
            // 移除‘更多’
            newsContent.removeView(moreView);
            haveAdd = false;
        }
        // The container is attached to the scroll view once; later calls only redraw it.
        if (!haveAddList) {
            elasticScrollView.addChild(newsContent);
            haveAddList = true;
        } else {
            newsContent.invalidate();
            elasticScrollView.invalidate();
        }
    }

    class moreList implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The page number is raised before the task starts, so init requests the next page.
            page++;
            mTask = new MyTask();
            mTask.execute("");
        }

    }

    class gotoInfoView implements View.OnClickListener {
        private String _id = "";

        public gotoInfoView(String id) {
            _id = id;
        }

        @Override
        public void onClick(View v) {
            startActivity(infoIntent(_id));
            Log.d(TAG, _id);
        }

    }

    private void init(List<SimpleListItem> items) {
        try {
            // Runs on the background thread; the URL comes from the overridable listUrl with the
            // current page.
            urlStr = listUrl(page);

            JSONObject jsonObject = HttpUtil.parseJsonByUrl(urlStr, this);

            Log.d(TAG, String.valueOf(jsonObject));

            // A null response, or a status other than 1, sets m_errorMsg and adds nothing; in the
            // second case the server's msg is shown.
            if (jsonObject == null) {
                m_errorMsg = "接口异常，无数据";
                return;
            } else if (jsonObject.getInt("status") != 1) {
                m_errorMsg = jsonObject.getString("msg");
                return;
            }

            m_errorMsg = "";

            JSONObject _data;
            JSONArray _list;
            _data = jsonObject.getJSONObject("data");
            // Any nonzero next keeps the more row; 0 removes it on the next setView.
            havenext = _data.getInt("next") != 0;
            _list = _data.getJSONArray("list");
            for (int i = 0; i < _list.length(); i++) {
                SimpleListItem _item = new SimpleListItem();
                JSONObject _o = _list.getJSONObject(i);
                // A null name or id becomes an empty string rather than the text that getString
                // would return for a JSON null.
                _item.setTitle(_o.isNull("name") ? "" : _o.getString("name"));
                _item.setId(_o.isNull("id") ? "" : _o.getString("id"));
                items.add(_item);
            }
        } catch (Exception e) {
            Log.d(TAG, "parseJSON Error：" + e.getMessage());
            m_errorMsg = e.getMessage();
            if (StrUtils.isEmpty(m_errorMsg)) m_errorMsg = "数据加载异常"; // 无消息的异常也当作失败
        }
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
            // Example: page 2 is loading when the user pulls to refresh; the refresh replaces
            // listItems, so the page-2 task finds its target stale and returns without changing
            // the view.
            if (target != listItems) {
                return;
            }
            listItems.addAll(items);
            // On success all rows are removed and rebuilt from listItems; an empty list shows
            // emptyText instead.
            if (m_errorMsg.equals("")) {
                if (newsContent != null)
                    newsContent.removeAllViews();
                if (listItems.size() > 0) {
                    setView();
                } else {
                    ToastMaster.makeText(getApplicationContext(), emptyText(),
                            Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), m_errorMsg,
                        Toast.LENGTH_LONG).show();
            }

            loading.setVisibility(View.GONE);
            // Only a page-1 load ends the pull-to-refresh state, so loading further pages leaves
            // it alone.
            if (page == 1)
                elasticScrollView.onRefreshComplete();
        }
    }

    private class ViewHolder {
        private TextView title;
    }

}
