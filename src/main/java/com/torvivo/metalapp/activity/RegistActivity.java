/*
 * Registration form whose three inputs carry ViewInject ids. getCode and regist are button
 * handlers. Each returns early when isNull reports a missing input, then builds a query URL and
 * passes it to send. send queues a Volley request tagged TAG on the shared DemoApplication queue.
 * Their listeners read "status" and "msg" and report through alert. A successful registration
 * hands phone and pwd back to the caller with RESULT_OK and closes the screen.
 */
package com.torvivo.metalapp.activity;

import com.torvivo.metalapp.constants.URLConstants;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.torvivo.metalapp.R;
import com.torvivo.metalapp.activity.base.BaseActivity;
import com.torvivo.metalapp.baidupush.DemoApplication;
import com.torvivo.metalapp.utils.StrUtils;
import com.torvivo.metalapp.utils.ToastMaster;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 注册界面：手机号、短信验证码、密码。注册成功后把 phone、pwd 交回登录界面。
 */
public class RegistActivity extends BaseActivity {

    protected final String TAG = "HZ3Yan_Regist";

    @ViewInject(id = R.id.m_regist_edit_phone)
    private EditText editPhone;

    @ViewInject(id = R.id.m_regist_edit_code)
    private EditText editCode;

    @ViewInject(id = R.id.m_regist_edit_pwd)
    private EditText editPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.mactivity_regist);
    }

    /***
     * 获取短信验证码
     */
    public void getCode(View view) {
        // Only the phone is needed to request a code.
        if (isNull(new EditText[]{editPhone}, new String[]{"请输入手机号"})) {
            return;
        }
        // HQYZM is joined directly to the trimmed phone, so HQYZM must already end with the phone
        // parameter name.
        send(URLConstants.HQYZM + StrUtils.trim(editPhone.getText().toString()), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                try {
                    // On false the server "msg" is shown. A missing "status" or "msg" throws and
                    // gives the fixed failure text.
                    if (json.getBoolean("status")) {
                        alert("获取验证码成功");
                    } else {
                        alert(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    alert("验证码获取失败，请重新尝试");
                }
            }
        });
    }

    /***
     * 打开用户协议
     */
    public void treaty(View view) {
        startActivity(new Intent(this, TreatyActivity.class));
    }

    /***
     * 注册
     */
    public void regist(View view) {
        // Inputs are checked in this order, each with the prompt at the same index.
        if (isNull(new EditText[]{editPhone, editCode, editPwd}, new String[]{"请输入手机号", "请输入验证码", "请输入密码"})) {
            return;
        }
        final String phone = StrUtils.trim(editPhone.getText().toString());
        // The password is not trimmed, unlike phone and code, so the exact typed value is sent and
        // returned.
        final String pwd = editPwd.getText().toString();
        // REGIST is followed by "&phone=", so it must already contain a query.
        String url = URLConstants.REGIST + "&phone=" + phone + "&code=" + StrUtils.trim(editCode.getText().toString()) + "&pwd=" + pwd;
        send(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                try {
                    if (json.getBoolean("status")) {
                        alert("注册成功");
                        Intent data = new Intent();
                        data.putExtra("phone", phone);
                        data.putExtra("pwd", pwd);
                        // The caller gets phone and pwd only on this path. Failure paths keep the
                        // screen open and set no result.
                        setResult(RESULT_OK, data);
                        finish();
                    } else {
                        alert(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    alert("注册失败");
                }
            }
        });
    }

    private void send(String url, Response.Listener<JSONObject> listener) {
        // A non-null request object makes this a POST with "{}". Any network or HTTP error shows
        // the timeout toast.
        JsonObjectRequest request = new JsonObjectRequest(url, new JSONObject(), listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastMaster.makeText(getApplicationContext(), "网络超时！", Toast.LENGTH_LONG).show();
            }
        });
        // 20-second timeout, one retry, and a backoff multiplier of 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));//设置超时时间
        request.setTag(TAG);
        DemoApplication.getInstance().addToRequestQueue(request, TAG);
    }
}
