/*
 * Shows the signed-in user's own industry information entries as a paged list inside a
 * pull-to-refresh scroll view, with a top-right button that opens the editor for a new entry. Each
 * load runs a MyTask: on the background thread init fetches one JSON page for the current page
 * number and parses entries into the task's own list, then onPostExecute on the main thread merges
 * them into listItems and setView rebuilds every row from the whole list. Pull-to-refresh and
 * onRestart reset page to 1 and swap in a fresh listItems before starting a task, while the
 * trailing "more" row raises page and appends to the same list. The fields page, havenext and
 * m_errorMsg are written by init on the background thread and read afterwards in onPostExecute.
 */
package com.torvivo.metalapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivo.metalapp.R;
import com.torvivo.metalapp.constants.URLConstants;
import com.torvivo.metalapp.entity.GB_IndustryInfosItem;
import com.torvivo.metalapp.tools.ElasticScrollView;
import com.torvivo.metalapp.tools.HttpUtil;
import com.torvivo.metalapp.utils.StrUtils;
import com.torvivo.metalapp.utils.ToastMaster;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GB_ME_MyIInfosActivity extends Activity {
    private TextView m_navTxt;
    private ImageButton m_nav_rightBtn;
    protected final String TAG = "DevLog myii";
    private ElasticScrollView elasticScrollView;
    private RelativeLayout loading;
    /**
     * Page number sent to the server; reset to 1 on every refresh and raised by one per "more"
     * click, so it also tells onPostExecute whether to end the pull-to-refresh animation.
     */
    private int page = 1;
    /**
     * Set by init from the server's next flag; decides whether setView appends the "more" row.
     */
    private boolean havenext = false;
    private DisplayMetrics dm;
    private LinearLayout newsContent;
    private List<GB_IndustryInfosItem> listItems;
    private View moreView;
    private String urlStr = "";
    private URLConstants urlConstants = new URLConstants();
    /**
     * True while moreView is attached to newsContent, so setView can detach it before adding rows
     * beneath.
     */
    private boolean haveAdd = false;
    private MyTask mTask;
    /**
     * Keeps newsContent from being added to the scroll view more than once; after the first time
     * it is only invalidated.
     */
    private boolean haveAddList = false;
    /**
     * An empty string means the last load succeeded; onPostExecute tests for exactly that value.
     */
    private String m_errorMsg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gb_simple_list);

        // Must run before InitRightBtn and setUpdateView, which use the views it looks up.
        findViewById();
        InitRightBtn();
        setNavTxt();

        // Created before the task because MyTask captures listItems as its target when it is
        // constructed.
        listItems = new ArrayList<>();
        mTask = new MyTask();
        mTask.execute("");

        setUpdateView();
    }

    public void finish(View view) {
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG, "onRestart()");
        // Reloads from the first page each time the activity comes back to the foreground, such as
        // after the editor opened by the add button is closed.
        page = 1;
        // Replacing the list before building the task makes any task still running from before see
        // a different list and drop its results.
        listItems = new ArrayList<>();
        mTask = new MyTask();
        mTask.execute("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop()");
    }

    private void setNavTxt() {
        m_navTxt = (TextView) findViewById(R.id.gb_simple_list_txt);
        m_navTxt.setText("我的产业信息");
        m_navTxt.requestLayout();
    }

    public void setUpdateView() {
        elasticScrollView.setonRefreshListener(new ElasticScrollView.OnRefreshListener() {
            public void onRefresh() {
                page = 1;
                listItems = new ArrayList<>();
                mTask = new MyTask();
                mTask.execute("");
            }
        });
    }

    private void findViewById() {
        m_nav_rightBtn = (ImageButton) findViewById(R.id.gb_simple_list_rightbtn);
        loading = (RelativeLayout) findViewById(R.id.gb_simple_list_loadMorePro);
        elasticScrollView = (ElasticScrollView) findViewById(R.id.gb_simple_list_scrollview);
    }

    private void InitRightBtn() {
        m_nav_rightBtn.setBackgroundResource(R.drawable.nav_top_add_style);
        m_nav_rightBtn.setOnClickListener(new newInfo());
        m_nav_rightBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Builds rows for every item in listItems, not only the newest page, since onPostExecute
     * clears newsContent first; e.g. when ten page-2 items join ten page-1 items, twenty rows are
     * inflated.
     */
    private void setView() {
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;

        if (haveAdd) {
            newsContent.removeView(moreView);
        }

        // The container is created on first use and reused afterwards; its 100-pixel bottom margin
        // leaves room below the last row.
        if (newsContent == null) {
            LinearLayout.LayoutParams paramsTwo = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            paramsTwo.bottomMargin = 100;

            newsContent = new LinearLayout(this);
            newsContent.setOrientation(LinearLayout.VERTICAL);
            newsContent.setLayoutParams(paramsTwo);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // One holder is reused for every row; it only carries view references while that row is
        // being filled in.
        ViewHolder holder = new ViewHolder();
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < listItems.size(); i++) {
            View newlayout = inflater.inflate(R.layout.gb_industryinfo_list_item, null);
            holder.body = (TextView) newlayout.findViewById(R.id.ii_item_body);
            holder.time = (TextView) newlayout.findViewById(R.id.ii_item_time);
            holder.status = (TextView) newlayout.findViewById(R.id.ii_item_status);
            holder.icon = (ImageView) newlayout.findViewById(R.id.ii_item_status_icon);

            holder.body.setText(Html.fromHtml(listItems.get(i).getBody()));
            holder.time.setText(listItems.get(i).getTime());
            holder.status.setText(listItems.get(i).getStatusStr());
            // Status 1 and -1 each get their own dot and every other value the neutral one; init
            // stores a missing status as -1, so such entries show the -1 dot.
            int _status = listItems.get(i).getStatus();
            if (_status == 1) {
                holder.icon.setBackgroundResource(R.drawable.icon_dot_1);
            } else if (_status == -1) {
                holder.icon.setBackgroundResource(R.drawable.icon_dot__1);
            } else {
                holder.icon.setBackgroundResource(R.drawable.icon_dot_0);
            }

            newlayout.setLayoutParams(params);

            newsContent.addView(newlayout);
        }

        // A fresh moreView is inflated each time because the previous one was detached from
        // newsContent.
        if (havenext) {
            LinearLayout.LayoutParams paramsThree = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsThree.topMargin = 30;

            moreView = inflater.inflate(R.layout.listviewend, null);
            moreView.setOnClickListener(new moreList());
            TextView tx = (TextView) moreView.findViewById(R.id.listview_more);
            tx.setTextColor(getResources().getColor(R.color.defaultText));
            moreView.setLayoutParams(paramsThree);
            newsContent.addView(moreView);
            haveAdd = true;
        } else {
            // With no next page the "more" row is detached, so the list ends at the last entry.
            newsContent.removeView(moreView);
            haveAdd = false;
        }
        if (!haveAddList) {
            elasticScrollView.addChild(newsContent);
            haveAddList = true;
        } else {
            newsContent.invalidate();
            elasticScrollView.invalidate();
        }
    }

    private void init(List<GB_IndustryInfosItem> items) {
        m_errorMsg = "";
        try {
            // E.g. with page 2 the request ends in "type=myiinfos&page=2"; which page is fetched
            // depends only on the shared page field.
            urlStr = URLConstants.PATH + "/v2.0/ir.ashx?type=myiinfos&page=" + page;
            JSONObject jsonObject = HttpUtil.parseJsonByUrl(urlStr, this);
            Log.d(TAG, String.valueOf(jsonObject));
            // A null result, a status other than 1 and a thrown exception each leave a non-empty
            // m_errorMsg, which onPostExecute shows instead of redrawing the list.
            if (jsonObject == null) {
                m_errorMsg = "接口异常，无数据";
            } else {
                int status = jsonObject.getInt("status");
                if (status == 1) {
                    JSONObject _data = jsonObject.getJSONObject("data");
                    // Any non-zero next value means more pages remain.
                    havenext = _data.getInt("next") != 0;

                    JSONArray _list = _data.getJSONArray("list");
                    for (int i = 0; i < _list.length(); i++) {
                        GB_IndustryInfosItem _item = new GB_IndustryInfosItem();
                        JSONObject _o = _list.getJSONObject(i);
                        // Missing or JSON-null fields fall back to -1 for numbers and an empty
                        // string for text, so a partly filled entry still becomes a row.
                        _item.setId(_o.isNull("id") ? -1 : _o.getInt("id"));
                        _item.setBody(_o.isNull("body") ? "" : _o.getString("body"));
                        _item.setStatusStr(_o.isNull("statusstr") ? "" : _o.getString("statusstr"));
                        _item.setStatus(_o.isNull("status") ? -1 : _o.getInt("status"));
                        _item.setTime(_o.isNull("addedtime") ? "" : _o.getString("addedtime"));

                        items.add(_item);
                    }
                } else {
                    m_errorMsg = jsonObject.getString("msg");
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "parseJSON Error：" + e.getMessage());
            m_errorMsg = e.getMessage();
            if (StrUtils.isEmpty(m_errorMsg)) m_errorMsg = "数据加载异常"; // 无消息的异常也当作失败
        }
    }

    /**
     * Each instance serves one load and is created anew every time, because an AsyncTask can be
     * executed only once.
     */
    private class MyTask extends AsyncTask<String, Integer, String> {
        // 后台只填本次的 items，回到主线程再并入它开始时的列表；列表已被刷新换掉则丢弃
        private final List<GB_IndustryInfosItem> target = listItems, items = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            // The loading indicator stays visible until onPostExecute hides it, on success and on
            // error alike.
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            Log.i(TAG, "doInBackground(Params... params) called");
            try {
                // Parsed entries go only into this task's own items, so the background thread
                // never touches listItems.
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
            // Entries are appended in arrival order, so page 2 follows page 1; entries parsed
            // before a failure are merged too, while the error branch below skips redrawing.
            listItems.addAll(items);

            if (m_errorMsg.equals("")) {
                if (newsContent != null) {
                    // Clearing first matters because setView redraws the entire list; without it
                    // every earlier row would appear twice.
                    newsContent.removeAllViews();
                    ToastMaster.makeText(getApplicationContext(), "已刷新！", Toast.LENGTH_LONG).show();
                }

                // An empty list after a successful load shows a notice instead of calling setView.
                if (listItems.size() > 0) {
                    setView();
                } else {
                    ToastMaster.makeText(getApplicationContext(), "尚无发布产业信息", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), m_errorMsg, Toast.LENGTH_LONG).show();
            }

            loading.setVisibility(View.GONE);
            // Only first-page loads come from onCreate, onRestart or pull-to-refresh, so only they
            // end the refresh animation.
            if (page == 1) {
                elasticScrollView.onRefreshComplete();
            }
        }
    }

    class moreList implements View.OnClickListener {
        public void onClick(View v) {
            // The new task captures the same listItems, so its entries are appended to what is
            // already shown.
            page++;
            mTask = new MyTask();
            mTask.execute("");
        }
    }

    private class ViewHolder {
        private TextView body;
        private TextView time;
        private TextView status;
        private ImageView icon;
    }

    class newInfo implements View.OnClickListener {
        public void onClick(View v) {
            Intent intent = new Intent();
            // Returning from the editor triggers onRestart, which reloads page 1.
            intent.setClass(GB_ME_MyIInfosActivity.this, GB_ME_EditIInfoActivity.class);
            startActivity(intent);
        }
    }
}
