/*
 * Shows a scrollable list of departments fetched from the server, plus nine fixed menu buttons
 * that each open a category view. onCreate wires the views and listeners, then starts MyTask. The
 * task's background step calls init, which fetches and parses JSON into listFlagship and records
 * the outcome in loadStatus and m_msg. Back on the UI thread, onPostExecute reads whereTask and
 * loadStatus to choose between toasts, the message box and setView, which inflates one row per
 * entry into newsContent. Taps on rows or buttons fill the static DepartmentInfo fields and then
 * start another activity.
 */
package com.torvivo.metalapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivo.metalapp.R;
import com.torvivo.metalapp.activity.base.BaseBoxActivity;
import com.torvivo.metalapp.constants.URLConstants;
import com.torvivo.metalapp.entity.DepartmentInfo;
import com.torvivo.metalapp.entity.Flagships;
import com.torvivo.metalapp.entity.ScreenOrientation;
import com.torvivo.metalapp.tools.ElasticScrollView;
import com.torvivo.metalapp.tools.HttpUtil;
import com.torvivo.metalapp.tools.VSHelper;
import com.torvivo.metalapp.utils.OtherTools;
import com.torvivo.metalapp.utils.SharedUtils;
import com.torvivo.metalapp.utils.StrUtils;
import com.torvivo.metalapp.utils.ToastMaster;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Zx_FlagshipsActivity extends BaseBoxActivity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Selects how MyTask handles a run; this class assigns only 1 (first or filtered load, rows
     * appended) and 4 (refresh, rows replaced). It is read at both ends of the task, so changing
     * it while a task is running changes how that task's result is shown.
     */
    private int whereTask = 0;
    protected final String TAG = "HZ3Yan FS-D";
    private View footerView;

    private MyTask mTask;
    private ElasticScrollView elasticScrollView;

    private int page = 1;                                //页码
    /**
     * Written by init on the background thread and read in onPostExecute. init leaves it untouched
     * for a status other than 1, 0, -1 or -3, so the previous run's value carries over in that
     * case.
     */
    private int loadStatus = 0;                            //返回状态 0:初始 1:error 2:status=false 3:status=true 4:提示信息
    /**
     * When false, setView detaches footerView and clears haveAdd.
     */
    private boolean havenext = false;                    //是否有下一页
    private URLConstants urlConstants = new URLConstants();
    /**
     * Set only by setselectview, which never assigns null. Its only use here is picking the toast
     * for loadStatus 2: an empty value gives the no-data toast, anything else gives the no-match
     * toast.
     */
    private String urlStr = "";
    private String message = "";


    /**
     * Rebuilt on every setView call, so it holds only the rows added by the latest call.
     */
    private List<View> listview;


    /**
     * departmentid and flagshippzid are used as a pair, with -1 marking the side not in use. A
     * menu button sets departmentid to -1 and passes a category id; a list row sets flagshippzid
     * to -1 and passes its department id.
     */
    private int departmentid = -1;
    private int flagshippzid = -1;
    private RelativeLayout m_msgBox;
    private TextView m_msgTxt;
    private Button    _topMenu_btn_1;
    private Button    _topMenu_btn_2;
    private Button    _topMenu_btn_3;
    private Button    _topMenu_btn_4;
    private Button    _topMenu_btn_5;
    private Button    _topMenu_btn_6;
    private Button    _topMenu_btn_7;
    private Button    _topMenu_btn_8;
    private Button    _topMenu_btn_9;


    private int uid = -1;
    private List<Flagships> listFlagship;

    /**
     * haveAdd tracks whether footerView sits in newsContent. haveAddList becomes true once
     * newsContent is attached to the scroll view, so addChild runs only once.
     */
    private boolean haveAdd = false;
    private boolean haveAddList = false;

    /**
     * Created lazily by setView and reused afterwards; refresh and setselectview empty it instead
     * of replacing it.
     */
    private LinearLayout newsContent;

    /**
     * Read at onCreate and read again from preferences on each gomessage tap.
     */
    private int rz = -1;
    /**
     * Toggled by setsee and setnosee, and logged in onResume.
     */
    private boolean seeselect = false;

    private String whichActivity = "";
    /**
     * Text for loadStatus 4: either the server's "msg" or the built-in no-match sentence.
     */
    private String m_msg = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.mactivity_flagships_index);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        SharedUtils sharedUtils = new SharedUtils(this.getApplicationContext());
        this.uid = sharedUtils.getInt("user_id");
        this.rz = sharedUtils.getInt("rz");
        this.whichActivity = getIntent().getStringExtra("whereView");

        // Resets the shared static flag, so onBackPressed takes the plain-finish branch unless
        // something later sets it again.
        ScreenOrientation.flag = false;

        // Must run before setListener and setupdateView, because both use the button and
        // scroll-view fields it assigns.
        findViewById();
        setListener();

        // 访问网络获取选中板块
        this.whereTask = 1;
        // A fresh MyTask is needed for every run, since an AsyncTask instance can execute only
        // once. The "" argument is ignored by doInBackground.
        this.mTask = new MyTask();
        this.mTask.execute("");

        setupdateView();

        // 添加访问次数
        VSHelper.AccessLog(this, "fs", "", "", -1);
    }

    @Override
    public void finish(View v) {
        finish();
    }


    public void setupdateView() {
        // Each pull starts a whereTask 4 load. The case 4 branch of onPostExecute ends with
        // onRefreshComplete in every outcome, which releases the pull header.
        this.elasticScrollView.setonRefreshListener(new ElasticScrollView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // 设置线程执行任务的标志
                Zx_FlagshipsActivity.this.whereTask = 4;

                // 再次执行线程，异步访问
                Zx_FlagshipsActivity.this.mTask = new MyTask();
                Zx_FlagshipsActivity.this.mTask.execute("");

            }
        });
    }


    /**
     * Resets to page 1, empties newsContent and reloads as whereTask 1. Because the old rows are
     * removed first, the rows appended by setView replace them. A null text keeps the previous
     * urlStr.
     */
    public void setselectview(String text) {
        this.page = 1;
        if (this.newsContent != null) {
            this.newsContent.removeAllViews();
        }

        if (text != null)
            this.urlStr = text;
        this.whereTask = 1;

        // 再次执行线程，异步访问
        this.mTask = new MyTask();
        this.mTask.execute("");
    }

    /**
     * Each of the nine buttons gets its own listener, which passes a fixed category id to
     * goToDepartmentCon.
     */
    private void setListener() {
        this._topMenu_btn_1.setOnClickListener(new goToDepartmentCon_1());
        this._topMenu_btn_2.setOnClickListener(new goToDepartmentCon_2());
        this._topMenu_btn_3.setOnClickListener(new goToDepartmentCon_3());
        this._topMenu_btn_4.setOnClickListener(new goToDepartmentCon_4());
        this._topMenu_btn_5.setOnClickListener(new goToDepartmentCon_5());
        this._topMenu_btn_6.setOnClickListener(new goToDepartmentCon_6());
        this._topMenu_btn_7.setOnClickListener(new goToDepartmentCon_7());
        this._topMenu_btn_8.setOnClickListener(new goToDepartmentCon_8());
        this._topMenu_btn_9.setOnClickListener(new goToDepartmentCon_9());
    }

    /**
     * Opens FlagshipConActivity for a category, forcing departmentid to -1. For example, button 1
     * yields the extras departmentid -1 and flagshippzid 34, plus DepartmentInfo.id "-1" and
     * typeid "34". The static fields are written before startActivity so the started screen can
     * read them, and name, phone, time and clientID are blanked so an earlier row's values do not
     * carry over.
     */
    private void goToDepartmentCon(int flagshippzid) {
        this.departmentid = -1;
        this.flagshippzid = flagshippzid;
        Intent intent_zj = new Intent();
        intent_zj.putExtra("whichView", "flagship");
        intent_zj.putExtra("departmentid", this.departmentid);
        intent_zj.putExtra("flagshippzid", this.flagshippzid);
        DepartmentInfo.id = this.departmentid + "";
        DepartmentInfo.name = "";
        DepartmentInfo.phone = "";
        DepartmentInfo.time = "";
        DepartmentInfo.typeid = this.flagshippzid + "";
        DepartmentInfo.clientID = "";
        intent_zj.setClass(this, FlagshipConActivity.class);
        startActivity(intent_zj);
        Log.v("mylog", "----到这里了么131313131313 goToDepartmentCon" + this.departmentid);

    }

    /**
     * Same as a pull refresh but started from code: whereTask 4 makes onPostExecute clear
     * newsContent before redrawing.
     */
    public void updateView() {
        this.whereTask = 4;

        // 再次执行线程，异步访问
        this.mTask = new MyTask();
        this.mTask.execute("");
    }

    private void findViewById() {
        this.elasticScrollView = (ElasticScrollView) findViewById(R.id.flagship_department_scrollview);

        this._topMenu_btn_1 = (Button) findViewById(R.id.m_flagship_menu_tab_1);
        this._topMenu_btn_2 = (Button) findViewById(R.id.m_flagship_menu_tab_2);
        this._topMenu_btn_3 = (Button) findViewById(R.id.m_flagship_menu_tab_3);
        this._topMenu_btn_4 = (Button) findViewById(R.id.m_flagship_menu_tab_4);
        this._topMenu_btn_5 = (Button) findViewById(R.id.m_flagship_menu_tab_5);
        this._topMenu_btn_6 = (Button) findViewById(R.id.m_flagship_menu_tab_6);
        this._topMenu_btn_7 = (Button) findViewById(R.id.m_flagship_menu_tab_7);
        this._topMenu_btn_8 = (Button) findViewById(R.id.m_flagship_menu_tab_8);
        this._topMenu_btn_9 = (Button) findViewById(R.id.m_flagship_menu_tab_9);

        this.m_msgBox = (RelativeLayout) findViewById(R.id.msgBox);
        this.m_msgTxt = (TextView) findViewById(R.id.msgTxt);

    }

    /**
     * Appends one row per listFlagship entry to newsContent. Whether old rows stay depends on the
     * caller: case 4 and setselectview clear first, while case 1, case 3 and moresell append.
     */
    private void setView() {
        // 初始化
        if (this.haveAdd) this.newsContent.removeView(this.footerView);

        // 控制主框架
        if (this.newsContent == null) {
            // Built only once: it fills the parent in both directions with a 100-pixel bottom
            // margin.
            LinearLayout.LayoutParams paramsTwo = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            paramsTwo.bottomMargin = 100;
            this.newsContent = new LinearLayout(this);
            this.newsContent.setOrientation(LinearLayout.VERTICAL);
            this.newsContent.setLayoutParams(paramsTwo);
        }

        this.listview = new ArrayList<View>();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // A single holder is shared by every row. Its fields are overwritten on each pass and only
        // reach the current row's views, so no per-row references survive the loop.
        ViewHolder holder = new ViewHolder();
        LayoutInflater inflater = this.getLayoutInflater();
        for (int i = 0; i < this.listFlagship.size(); i++) {
            View layout = inflater.inflate(R.layout.department_list, null);
            holder.departmentIcon = (ImageView) layout.findViewById(R.id.departmentIcon);
            holder.departmentName = (TextView) layout.findViewById(R.id.departmentName);
            holder.saleNum = (TextView) layout.findViewById(R.id.saleNum);
            holder.departmentName.setText(this.listFlagship.get(i).getName());
            holder.saleNum.setText("" + this.listFlagship.get(i).getSalenum());
            // The image URL is ROOTPATH, then a slash, then pic. A pic that was null on the server
            // became "", which yields just ROOTPATH + "/".
            Picasso.with(Zx_FlagshipsActivity.this).load(URLConstants.ROOTPATH + "/" + this.listFlagship.get(i).getPic()).into(holder.departmentIcon);
            layout.setLayoutParams(params);
            // Stores the row's index as text; for example, the third row gets "2".
            // goFlagshipDeparmentCon parses it back into an index into listFlagship, so the rows
            // must stay aligned with that list.
            layout.setTag("" + i);
            layout.setOnClickListener(new goFlagshipDeparmentCon());
            this.newsContent.addView(layout);
            this.listview.add(layout);
        }

        if (!this.havenext) {
            this.newsContent.removeView(this.footerView);
            this.haveAdd = false;
        }

        // 首次加载控件
        if (!this.haveAddList) {
            // Runs only on the first call. Later calls just invalidate, because the container is
            // already inside the scroll view.
            this.elasticScrollView.addChild(this.newsContent);
            this.haveAddList = true;
        } else {
            this.newsContent.invalidate();
            this.elasticScrollView.invalidate();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Runs on MyTask's background thread and only sets fields for onPostExecute to read. A null
     * response gives loadStatus 1. Status 1 gives 3, or 4 if the array is empty. Status -1 or -3
     * gives 4 with the server message. Status 0 gives 2 and stores "zx". Any exception gives 1.
     */
    private void init() {
        try {
            String _url = URLConstants.PATH + "/flagships.ashx?Type=departments";
            JSONObject jsonObject = HttpUtil.parseJsonByUrl(_url, this);
            Log.v(this.TAG, _url);

            if (jsonObject == null) {
                this.loadStatus = 1;
            } else {
                // getInt throws when "status" is missing, which lands in the catch block as
                // loadStatus 1.
                int _status = jsonObject.getInt("status");
                if (_status == 1) {
                    this.loadStatus = 3;

                    JSONArray data = jsonObject.getJSONArray("departments");

                    // With status 1 and zero entries, the result is loadStatus 4 with the default
                    // text, and listFlagship keeps whatever it held before.
                    if (data.length() == 0) {
                        this.loadStatus = 4;
                        this.m_msg = "抱歉，没有找到符合您搜索条件的内容。";
                    } else {
                        // A new list is built, so the rows setView draws match exactly this
                        // response.
                        this.listFlagship = new ArrayList<Flagships>();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject onethis = data.getJSONObject(i);
                            Flagships _flagship = new Flagships();
                            // org.json isNull is true for both a missing key and an explicit null,
                            // so either case falls back to 0 or "".
                            _flagship.setId(onethis.isNull("id") ? 0 : onethis.getInt("id"));
                            _flagship.setName(onethis.isNull("name") ? "" : onethis.getString("name"));
                            _flagship.setPic(onethis.isNull("pic") ? "" : onethis.getString("pic"));
                            _flagship.setSalenum(onethis.isNull("salenum") ? 0 : onethis.getInt("salenum"));
                            _flagship.setWantednum(onethis.isNull("wantednum") ? 0 : onethis.getInt("wantednum"));
                            _flagship.setLastPublishTime(onethis.isNull("lastpublishtime") ? "" : onethis.getString("lastpublishtime"));
                            _flagship.setPhone(onethis.isNull("phone") ? "" : onethis.getString("phone"));
                            _flagship.setClientID(onethis.isNull("clientid") ? 0 : onethis.getInt("clientid"));
                            this.listFlagship.add(_flagship);
                        }
                    }
                }
                else if (_status == -1 || _status == -3) {
                    // getString throws if "msg" is absent, and the catch then turns this case into
                    // loadStatus 1.
                    this.loadStatus = 4;
                    this.m_msg = jsonObject.getString("msg");
                }
                else {
                    if (_status == 0) {
                        this.loadStatus = 2;
                        // Defaults to -1 when the key is missing or null. After saving it,
                        // onPostExecute calls OtherTools.checkZx for loadStatus 2.
                        int zx = !jsonObject.isNull("zx") ? jsonObject.getInt("zx") : -1;
                        SharedUtils sharedUtils = new SharedUtils(this.getApplicationContext());
                        sharedUtils.put("zx", zx);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure during fetch or parse, such as a missing key or a wrong type, is
            // reported the same way as a null response.
            this.loadStatus = 1;
            Log.d(this.TAG, "parseJSON Error：" + e.getMessage());
        }
    }

    public void setotherview() {
    }

    public void setsee() {

        this.seeselect = true;
    }

    public void setnosee() {
        this.seeselect = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.v(this.TAG, "seeselect" + this.seeselect);
    }

    public void ResetSP() {
        Log.d(this.TAG, "重新设置竖屏，调用了么");
    }

    @Override
    public void onBackPressed() {
        Log.i(this.TAG, "onBackPressed");
        // If the flag is set, restores portrait and calls setBottomMenuVisible on the parent
        // before finishing. The cast requires this activity to be hosted inside a Zx_MainActivity.
        // Both branches close this activity.
        if (ScreenOrientation.flag) {
            ScreenOrientation.flag = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ((Zx_MainActivity) getParent()).setBottomMenuVisible();
            finish();
        } else {
            finish();
        }
    }

    /**
     * Runs init off the UI thread and then renders the outcome. State moves only through the
     * activity's fields (whereTask, loadStatus, listFlagship, m_msg), and no result value is
     * passed.
     */
    private class MyTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            Log.i(TAG, "doInBackground(Params... params) called");
            try {
                // Case 4 falls through to case 1, so both fetch the same list; they differ only in
                // how onPostExecute renders it.
                switch (whereTask) {
                    case 4:
                    case 1:
                        init();
                        break;
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i(TAG, "onPostExecute(Result result) called");
            switch (whereTask) {

                // First or filtered load. Rows are appended here without clearing newsContent, and
                // the message box is hidden on success.
                case 1:
                    if (loadStatus == 3) {
                        m_msgBox.setVisibility(View.GONE);

                        if (listFlagship != null) {
                            setView();
                        }
                    } else if (loadStatus == 1) {
                        ToastMaster.makeText(getApplicationContext(), "数据请求异常！", Toast.LENGTH_LONG).show();
                    } else if (loadStatus == 2) {
                        OtherTools.checkZx(Zx_FlagshipsActivity.this);
                        if (urlStr.equals(""))
                            ToastMaster.makeText(getApplicationContext(), "没有数据！", Toast.LENGTH_LONG).show();
                        else
                            ToastMaster.makeText(getApplicationContext(), "抱歉，没有找到符合您搜索条件的内容。", Toast.LENGTH_LONG).show();
                    } else if (loadStatus == 4) {
                        // An empty message is replaced by the default and written back to m_msg,
                        // so later runs also show the default.
                        if (StrUtils.isEmpty(m_msg)) {
                            m_msg = "抱歉，没有找到符合您搜索条件的内容。";
                        }
                        ToastMaster.makeText(getApplicationContext(), m_msg, Toast.LENGTH_LONG).show();

                        m_msgTxt.setText(m_msg);
                        m_msgBox.setVisibility(View.VISIBLE);
                    }
                    break;
                // On loadStatus 2 this branch toasts the message field. That field starts as ""
                // and is never assigned in this class.
                case 2:
                    if (loadStatus == 3) {
                        ToastMaster.makeText(getApplicationContext(), "收藏成功！", Toast.LENGTH_LONG).show();
                    } else if (loadStatus == 1) {
                        ToastMaster.makeText(getApplicationContext(), "网络超时！", Toast.LENGTH_LONG).show();
                    } else if (loadStatus == 2) {
                        OtherTools.checkZx(Zx_FlagshipsActivity.this);
                        ToastMaster.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }
                    break;
                // Like case 1 on success, but it leaves the message box as it is and uses timeout
                // and no-data toasts.
                case 3:
                    if (loadStatus == 3) {

                        if (listFlagship != null) {
                            setView();
                        }
                    } else if (loadStatus == 1) {
                        ToastMaster.makeText(getApplicationContext(), "网络超时！", Toast.LENGTH_LONG).show();
                    } else if (loadStatus == 2) {
                        OtherTools.checkZx(Zx_FlagshipsActivity.this);
                        ToastMaster.makeText(getApplicationContext(), "没有数据！", Toast.LENGTH_LONG).show();
                    }
                    break;
                // Refresh: on success the old rows are removed before setView redraws, so the list
                // is replaced rather than extended.
                case 4:
                    if (loadStatus == 3) {
                        m_msgBox.setVisibility(View.GONE);

                        if (newsContent != null) {
                            newsContent.removeAllViews();
                        }

                        if (listFlagship != null) {
                            setView();
                        }

                        ToastMaster.makeText(getApplicationContext(), "已刷新！", Toast.LENGTH_LONG).show();
                    } else if (loadStatus == 1) {
                        ToastMaster.makeText(getApplicationContext(), "网络超时！", Toast.LENGTH_LONG).show();
                    } else if (loadStatus == 2) {
                        OtherTools.checkZx(Zx_FlagshipsActivity.this);
                        ToastMaster.makeText(getApplicationContext(), "没有数据！", Toast.LENGTH_LONG).show();
                    } else if (loadStatus == 4) {
                        if (StrUtils.isEmpty(m_msg)) {
                            m_msg = "抱歉，没有找到符合您搜索条件的内容。";
                        }
                        ToastMaster.makeText(getApplicationContext(), m_msg, Toast.LENGTH_LONG).show();

                        m_msgTxt.setText(m_msg);
                        m_msgBox.setVisibility(View.VISIBLE);
                    }
                    // Runs after every loadStatus branch, so the pull header resets even when the
                    // load fails.
                    elasticScrollView.onRefreshComplete();
                    break;
            }
        }
    }

    /**
     * Short-lived holder used inside setView's loop to reach one inflated row's icon and text
     * views.
     */
    private class ViewHolder {
        private ImageView departmentIcon;
        private TextView departmentName;
        private TextView saleNum;
        private TextView wantNum;
    }

    /**
     * Opens Flagship_Con_newSaleActivity for the tapped row. It resolves the row through the index
     * stored in its tag, sets flagshippzid to -1, and fills DepartmentInfo with the row's values,
     * with typeid "-1".
     */
    class goFlagshipDeparmentCon implements View.OnClickListener {
        public void onClick(View v) {
            // For example, a tag of "2" selects listFlagship.get(2). This relies on listFlagship
            // still being the list the rows were built from.
            int _order = Integer.parseInt(v.getTag().toString());
            departmentid = listFlagship.get(_order).getId();
            flagshippzid = -1;
            String departmentName = listFlagship.get(_order).getName();
            String _phone = listFlagship.get(_order).getPhone();
            String _time = listFlagship.get(_order).getLastPublishTime();
            int clientID = listFlagship.get(_order).getClientID();
            Log.v("mylog", "departmentName" + departmentName);
            Intent intent = new Intent();
            intent.putExtra("whichView", "flagship");
            intent.putExtra("departmentid", departmentid);
            intent.putExtra("flagshippzid", flagshippzid);
            intent.putExtra("departmentName", departmentName);
            // Sent as text, and matching DepartmentInfo.clientID, while the id extras are sent as
            // ints.
            intent.putExtra("clientID", clientID + "");
            DepartmentInfo.id = departmentid + "";
            DepartmentInfo.name = departmentName;
            DepartmentInfo.phone = _phone;
            DepartmentInfo.time = _time;
            DepartmentInfo.typeid = "-1";
            DepartmentInfo.clientID = clientID + "";
            intent.setClass(Zx_FlagshipsActivity.this, Flagship_Con_newSaleActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Shows the R.string.text_novip message with a single button that only dismisses the dialog.
     */
    private void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(this.getResources().getString(R.string.text_novip));

        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Reads rz from preferences on every tap, so any change since onCreate is used. Any value
     * other than 1 shows the dialog.
     */
    class gomessage implements View.OnClickListener {

        public void onClick(View v) {
            SharedUtils sharedUtils = new SharedUtils(getApplicationContext());
            rz = sharedUtils.getInt("rz");
            System.out.println("--------rz--:" + rz);
            if (rz == 1) {
                Intent intent = new Intent();
            } else {

                dialog();
            }
        }
    }

    /**
     * Reruns a whereTask 1 load without clearing newsContent, so the returned rows are appended
     * below the existing ones.
     */
    class moresell implements View.OnClickListener {

        public void onClick(View v) {
            Zx_FlagshipsActivity.this.whereTask = 1;

            // 再次执行线程，异步访问
            Zx_FlagshipsActivity.this.mTask = new MyTask();
            Zx_FlagshipsActivity.this.mTask.execute("");

        }

    }

    /**
     * The ids are fixed per button and are not in button order: button 4 passes 38 while button 5
     * passes 37.
     */
    class goToDepartmentCon_1 implements View.OnClickListener {
        public void onClick(View v) {
            goToDepartmentCon(34);
        }
    }

    class goToDepartmentCon_2 implements View.OnClickListener {
        public void onClick(View v) {
            goToDepartmentCon(35);
        }
    }

    class goToDepartmentCon_3 implements View.OnClickListener {
        public void onClick(View v) {
            goToDepartmentCon(36);
        }
    }

    class goToDepartmentCon_4 implements View.OnClickListener {
        public void onClick(View v) {
            goToDepartmentCon(38);
        }
    }

    class goToDepartmentCon_5 implements View.OnClickListener {
        public void onClick(View v) {
            goToDepartmentCon(37);
        }
    }

    class goToDepartmentCon_6 implements View.OnClickListener {
        public void onClick(View v) {
            goToDepartmentCon(33);
        }
    }

    class goToDepartmentCon_7 implements View.OnClickListener {
        public void onClick(View v) {
            goToDepartmentCon(40);
        }
    }

    class goToDepartmentCon_8 implements View.OnClickListener {
        public void onClick(View v) {
            goToDepartmentCon(39);
        }
    }
    /**
     * The last button passes 32, the lowest id of the nine.
     */
    class goToDepartmentCon_9 implements View.OnClickListener {
        public void onClick(View v) {
            goToDepartmentCon(32);
        }
    }

}
