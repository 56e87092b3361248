/*
 * Member centre built as an ActivityGroup. When it has no parent, it hosts a second copy of itself
 * and stops there. The inner copy inflates the layout. On every resume it embeds the profile
 * activity matching the stored "rz" flag and asks usercenter.ashx for the member number and phone
 * through the shared Volley queue. Four buttons open other screens. onDestroy cancels the requests
 * tagged with TAG.
 */
package com.torvivo.metalapp.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.torvivo.metalapp.R;
import com.torvivo.metalapp.activity.extra.ExtraAskShezhiActivity;
import com.torvivo.metalapp.activity.users.UsersProofActivity;
import com.torvivo.metalapp.activity.users.UsersProofNotActivity;
import com.torvivo.metalapp.baidupush.DemoApplication;
import com.torvivo.metalapp.constants.URLConstants;
import com.torvivo.metalapp.tools.HttpUtil;
import com.torvivo.metalapp.utils.Log;
import com.torvivo.metalapp.utils.SharedUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员中心：上方是用户资料页（已认证 UsersProofActivity，否则 UsersProofNotActivity，作为子页面放在本页中），
 * 下方是"我的"各页面的入口。可从首页直接打开，也可作为 Zx_MainActivity 的标签页内容（type=-1）。
 */
public class GB_UserCenterActivity extends ActivityGroup implements View.OnClickListener {

    protected final String TAG = "GB_UserCenterActivity";

    /**
     * Stays null in the outer wrapper copy, and onResume relies on that to do nothing there.
     */
    private FrameLayout m_profileBox;
    private TextView m_userTxt;
    /**
     * The class currently embedded. It is null until the first showProfile and lets showProfile
     * skip a rebuild when rz has not changed.
     */
    private Class<?> m_profileClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 资料页通过 getParent().getParent() 拨号，需要两层宿主：从首页直接打开时，本页再套一层自身
        if (getParent() == null) {
            Intent _inner = new Intent(this, GB_UserCenterActivity.class);
            // The inner copy's getParent is this activity, so it takes the normal setup path
            // below.
            setContentView(getLocalActivityManager().startActivity("hub", _inner).getDecorView());
            // The outer copy wires no buttons and leaves m_profileBox null.
            return;
        }

        setContentView(R.layout.gb_usercenter);
        m_profileBox = (FrameLayout) findViewById(R.id.gb_uc_profile);
        m_userTxt = (TextView) findViewById(R.id.gb_uc_user);
        findViewById(R.id.gb_uc_btn_myci).setOnClickListener(this);
        findViewById(R.id.gb_uc_btn_myiinfos).setOnClickListener(this);
        findViewById(R.id.gb_uc_btn_pubsm).setOnClickListener(this);
        findViewById(R.id.gb_uc_btn_shezhi).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the inner copy has a profile box to fill.
        if (m_profileBox == null) {
            return;
        }
        showProfile();
        requestUser();
    }

    /** 按本地保存的认证状态 rz 显示资料页：1 已认证，其余未认证 */
    private void showProfile() {
        // Example: rz 1 selects UsersProofActivity; 0 or any other value selects
        // UsersProofNotActivity.
        int rz = new SharedUtils(getApplicationContext()).getInt("rz");
        Class<?> _cls = rz == 1 ? UsersProofActivity.class : UsersProofNotActivity.class;
        // The same class is left running, so a resume does not restart the embedded page.
        if (_cls == m_profileClass) {
            return;
        }
        m_profileClass = _cls;
        // The old embedded activity and its view are cleared before the other class starts under
        // the same "profile" id.
        getLocalActivityManager().removeAllActivities();
        m_profileBox.removeAllViews();
        View _v = getLocalActivityManager().startActivity("profile", new Intent(this, _cls)).getDecorView();
        m_profileBox.addView(_v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /** 页头显示会员编号与手机 */
    private void requestUser() {
        int uid = new SharedUtils(getApplicationContext()).getInt("user_id");
        String _url = HttpUtil.getUrl(URLConstants.ROOTPATH + "/api/usercenter.ashx?type=getinfo&uid=" + uid, this);
        // Volley sends a POST with an empty "{}" body because the request object passed here is
        // not null.
        JsonObjectRequest json = new JsonObjectRequest(_url, new JSONObject(),
                new Response.Listener<JSONObject>() {
                    public void onResponse(JSONObject jsonMsg) {
                        try {
                            // The header changes only when status is true. On false, a parse error
                            // or a network error, the previous text stays.
                            if (jsonMsg.getBoolean("status")) {
                                m_userTxt.setText("会员编号：" + jsonMsg.getString("id") + "  " + jsonMsg.getString("phone"));
                            }
                        } catch (JSONException e) {
                            Log.d(TAG, "getinfo: " + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(TAG, "getinfo: " + error);
                    }
                });
        // 20-second timeout with Volley's default retry count. The backoff multiplier 1.0 gives
        // every retry the same timeout.
        json.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        // The TAG tag ties this request to cancelPendingRequests in onDestroy.
        DemoApplication.getInstance().addToRequestQueue(json, TAG);
    }

    public void finish(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gb_uc_btn_myci:
                startActivity(new Intent(this, GB_ME_MyCIActivity.class));
                break;
            case R.id.gb_uc_btn_myiinfos:
                startActivity(new Intent(this, GB_ME_MyIInfosActivity.class));
                break;
            case R.id.gb_uc_btn_pubsm:
                startActivity(new Intent(this, GB_ME_PubSMActivity.class));
                break;
            case R.id.gb_uc_btn_shezhi:
                startActivity(new Intent(this, ExtraAskShezhiActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling first means Volley delivers no late response to m_userTxt after the activity
        // is gone.
        DemoApplication.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }
}
