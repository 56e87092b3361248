/*
 * Checks the three password fields, then sends a signed password change request through the Volley
 * queue. The screen finishes on success and shows a message otherwise.
 */
package com.torvivo.metalapp.activity.users;

import com.torvivo.metalapp.constants.URLConstants;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.torvivo.metalapp.R;
import com.torvivo.metalapp.activity.base.BaseActivity;
import com.torvivo.metalapp.baidupush.DemoApplication;
import com.torvivo.metalapp.tools.HttpUtil;
import com.torvivo.metalapp.utils.Log;
import com.torvivo.metalapp.utils.MD5Util;
import com.torvivo.metalapp.utils.SharedUtils;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class UsersUpdatePwdActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(id = R.id.m_users_update_pwd_edit_current)
	private EditText oldpwd;
	
	@ViewInject(id = R.id.m_users_update_pwd_edit_new)
	private EditText newpwd;
	
	@ViewInject(id = R.id.m_users_update_pwd_edit_repeat)
	private EditText repeatpwd;
	
	@ViewInject(id = R.id.m_users_update_pwd_btn_ok,click="onClick")
	private Button btnOk;
	
	private int uid;
	
	private final String TAG = "HA3Log pwd";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.mactivity_users_update_pwd);
		btnOk.setOnClickListener(this);
		uid=new SharedUtils(this).getInt("user_id");
	}
	
	@Override
	public void onClick(View v) {
		// The soft keyboard is hidden first so the alerts below are not covered.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}
		
		// The fields and messages are passed in matching order, field i with message i; isNull
		// returning true stops the submit.
		EditText[] ets = {oldpwd, newpwd, repeatpwd};
		String[] msgs = {"当前密码不能为空", "新密码不能为空", "确认密码不能为空"};
		
		if (isNull(ets, msgs)) {
			return;
		}
		
		// TextUtils.equals compares text content, so this rejects a new password equal to the
		// current one.
		if(TextUtils.equals(newpwd.getText(), oldpwd.getText())){
			alert("新密码不能与原密码相同");
			return;
		}
		if(!TextUtils.equals(repeatpwd.getText(), newpwd.getText())){
			alert("确认密码不一致");
			return;
		}
		
		// Both the current and new password go in the query string, so the log line below prints
		// only type and uid.
		String UrlUpdatePwd = URLConstants.ROOTPATH1 + "/api/usercenter.ashx?type=updatePass&uid="+uid
				+"&pwd="+ UsersToProofActivity.encodeParam(oldpwd.getText())+"&newpwd="	+ UsersToProofActivity.encodeParam(newpwd.getText());
		// 不把密码写进日志
		Log.i("url: type=updatePass&uid="+uid);
		
		String imie = new SharedUtils(this).getString("push_channel_id");
		// The signature is the MD5 hex of uid, a fixed string, HttpUtil's current date and the
		// stored push channel id, concatenated in that order.
		String sign = uid + "SIGN_KEY_PLACEHOLDER" + HttpUtil.getCurrentDate() + imie;
		String _urlStr = UrlUpdatePwd + "&_userid=" + uid + "&sign=" + MD5Util.md5Hex(sign);
		
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(_urlStr,
                new JSONObject(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonMsg) {
                        try {
                        	android.util.Log.d(TAG, "onResponse: " + jsonMsg);
                        	
                        	// A false status shows the server's msg text; a missing msg throws and
                        	// falls to the generic failure toast.
                        	if(jsonMsg != null && jsonMsg.getBoolean("status")){
                        		Toast.makeText(getApplicationContext(), "密码修改成功", Toast.LENGTH_LONG).show();
                        		finish();
                        	}else{
                        		Toast.makeText(getApplicationContext(), ""+jsonMsg.getString("msg"), Toast.LENGTH_LONG).show();
                        	}

                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), "修改失败，请重试", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        android.util.Log.d("ETF_LOG", "" + volleyError);
                        Toast.makeText(getApplicationContext(), "修改失败，请重试", Toast.LENGTH_LONG).show();
                    }
                });
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
				20000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				1.0f));
		// The request is tagged with TAG, the same key used to queue it.
		jsonObjectRequest.setTag(TAG);
		DemoApplication.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
	}
}
