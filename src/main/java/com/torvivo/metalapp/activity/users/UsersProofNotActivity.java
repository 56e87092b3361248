/*
 * Shows a user's profile fields (real name, phone, company, organisation, job title, client type)
 * and offers certification, a password change and logout. requestData fetches the profile with a
 * signed Volley request from onCreate and again from onRestart. A "level1status" of 1 hides the
 * certification icon. The certification controls open UsersToProofActivity prefilled with the
 * displayed values. Logout clears the stored id, closes this screen and its parent, and has MyTask
 * call the logout endpoint through init(). init() leaves an outcome code that onPostExecute turns
 * into a toast or an OtherTools.checkZx call.
 */
package com.torvivo.metalapp.activity.users;

import com.torvivo.metalapp.constants.URLConstants;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.torvivo.metalapp.R;
import com.torvivo.metalapp.baidupush.DemoApplication;
import com.torvivo.metalapp.tools.HttpUtil;
import com.torvivo.metalapp.utils.MD5Util;
import com.torvivo.metalapp.utils.OtherTools;
import com.torvivo.metalapp.utils.SharedUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UsersProofNotActivity extends Activity implements View.OnClickListener {
	
	private TextView txtId;
	private TextView txtName;
	private TextView txtValid;
	private TextView txtPhone;
	private TextView txtCompany;
	private TextView txtOrgName;
	private TextView txtJobTitle;
	private TextView txtClientType;
	
	private Button btnOut;
	private Button btnUpdateProof;
	private Button btnUpdatePwd;
	private Button btnDues;
	private ImageButton m_rzBtn;
	/**
	 * Used for logging only; the Volley requests are tagged "UsersPN" instead.
	 */
	protected final String TAG = "UserTag PN";
	/**
	 * Captured in onCreate and kept after logout resets the stored id to -1, so init() still logs
	 * out the previous user.
	 */
	private int uid = -1;
	
	/**
	 * Set to 1 right before MyTask runs; doInBackground calls init() only in that case.
	 */
	private int whereTask = 0;
	/**
	 * init() result: 1 no response or exception, 2 server refused, 3 success; 0 means init() has
	 * not run.
	 */
	private int taskResult = 0;
	private MyTask mTask;//退出后台执行类 
	private RelativeLayout loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.mactivity_users_proof_not);
		
		findViewById();
		setBtnOnClickListener();
		
		// Read after the views are wired. requestData reads the id again itself rather than using
		// this field.
		uid = (new SharedUtils(getApplicationContext())).getInt("user_id");
		loading.setVisibility(View.VISIBLE);
		requestData();
	}
	
	/** 访问详细数据地址 */
	public void requestData() {
		// Signed with the MD5 hex of uid, a fixed string, HttpUtil.getCurrentDate() and the push
		// channel id; for uid 7 the signed text begins with "7".
		int uid = new SharedUtils(UsersProofNotActivity.this).getInt ( "user_id");
		String imie = new SharedUtils(UsersProofNotActivity.this).getString("push_channel_id");
		String sign = uid + "SIGN_SALT_PLACEHOLDER" + HttpUtil.getCurrentDate() + imie;
		String _urlStr = URLConstants.ROOTPATH
				+ "/api/usercenter.ashx?type=getinfo" + "&uid="+uid+"&_userid="+ uid+"&sign="+ MD5Util.md5Hex(sign);
		// The empty JSONObject body makes Volley send a POST; parameters ride in the query string.
		JsonObjectRequest json = new JsonObjectRequest(
				_urlStr, new JSONObject(),
				new Response.Listener<JSONObject>()
				{
					public void onResponse(JSONObject jsonMsg) {
						try {
							System.out.println("setValue  mess:" + jsonMsg);
							Log.d(TAG, "onResponse: " + jsonMsg);
                            // Fields are filled only when status is true; any absent key throws
                            // JSONException and skips to the catch, leaving earlier fields already
                            // set.
                            if (jsonMsg != null && jsonMsg.getBoolean("status")) {
                            	txtId.setText(""+jsonMsg.getString("id"));
                            	SharedUtils sharemy = new SharedUtils(UsersProofNotActivity.this);
                            	// Badge taken from the stored level, not the response: "1" gives
                            	// vip_three, "2" gives vip_two, any other value gives vip_one.
                            	if (sharemy.getString("vipdj").equals("1")) {
                            		txtId.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vip_three, 0, 0, 0);
    							} else {
    								if (sharemy.getString("vipdj").equals("2")) {
    									txtId.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vip_two, 0, 0, 0);
    								} else {
    									txtId.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vip_one, 0, 0, 0);
    								}
    							}
                            	txtName.setText(jsonMsg.getString("realname"));
                            	txtPhone.setText(jsonMsg.getString("phone"));
                                txtCompany.setText(jsonMsg.getString("company"));
                                txtOrgName.setText(jsonMsg.getString("orgname"));
                                txtJobTitle.setText(jsonMsg.getString("jobtitle"));
                                txtClientType.setText(jsonMsg.getString("clienttype"));
                                // getInt throws when the key is missing, so such a response still
                                // fills the text fields but hides the spinner from the catch. A
                                // value of 1 removes the certification icon; any other value
                                // leaves it as laid out.
                                int level1status= jsonMsg.getInt("level1status");
                                if(level1status==1){
                                	m_rzBtn.setVisibility(View.GONE);
                                }
                                loading.setVisibility(View.INVISIBLE);
                            } else {
                                loading.setVisibility(View.INVISIBLE);
                            }
						} catch (JSONException e) {
							loading.setVisibility(View.INVISIBLE);
							e.printStackTrace();
						}
						
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loading.setVisibility(View.INVISIBLE);
						Log.d("ETF_LOG", error+"");
					}
				});
		// 20 s first timeout with Volley's default retry count; a multiplier of 1.0 doubles the
		// timeout on each retry, giving 40 s for the second attempt.
		json.setRetryPolicy(new DefaultRetryPolicy(20000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
		// Tags the request so cancelAll("UsersPN") on the shared queue can drop it.
		json.setTag("UsersPN");
		DemoApplication.getInstance().addToRequestQueue(json, "UsersPN");
	}
	
	@Override
	public void onRestart(){
		super.onRestart();
		requestData();
	}
	
	public void finish(View v){
		finish();
	}
	
	private void findViewById() {
		btnOut = (Button)findViewById(R.id.m_users_proof_not_btn_out);
		
		txtId = (TextView)findViewById(R.id.m_users_proof_not_txt_id);
		txtName = (TextView)findViewById(R.id.m_users_proof_not_txt_name);
		txtValid = (TextView)findViewById(R.id.m_users_proof_not_txt_valid);
		txtPhone = (TextView)findViewById(R.id.m_users_proof_not_txt_phone);
		txtCompany = (TextView)findViewById(R.id.m_users_proof_not_txt_company);
		txtOrgName = (TextView)findViewById(R.id.m_users_proof_not_txt_orgname);
		txtJobTitle = (TextView)findViewById(R.id.m_users_proof_not_txt_job);
		txtClientType = (TextView)findViewById(R.id.m_users_proof_not_txt_clienttype);
		
		btnUpdateProof = (Button)findViewById(R.id.m_users_proof_not_btn_proof);
		btnUpdatePwd = (Button)findViewById(R.id.m_users_proof_not_btn_update_pwd);
		btnDues = (Button)findViewById(R.id.m_users_proof_not_btn_dues);
		loading = (RelativeLayout) findViewById(R.id.novip_mess_loadMorePro);
		m_rzBtn = (ImageButton) findViewById(R.id.gb_uc_rz);
	}
	
    private void setBtnOnClickListener() {
    	m_rzBtn.setOnClickListener(this);        
    	btnUpdateProof.setOnClickListener(this);
    	btnUpdatePwd.setOnClickListener(this);
    	btnOut.setOnClickListener(this);
    }
    
    protected void dialog() {  
    	try {
        	AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
        	builder.setMessage("您的认证申请正在审核中,是否需要重新提交？");
        	builder.setTitle("提示");
        	
        	builder.setPositiveButton("重新提交", new DialogInterface.OnClickListener() {
        		@Override
        		public void onClick(DialogInterface dialog, int which) {
        			dialog.dismiss();
        			startActivity(new Intent(UsersProofNotActivity.this, UsersToProofActivity.class));
        		}
            });
        	
        	builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
        		@Override
        		public void onClick(DialogInterface dialog, int which) {
        			dialog.dismiss();
                    return;
        		}
        	});
        	builder.create().show();
    	} catch(Exception e) {
    		
    	}
    	
    }
		
	@Override
	public void onClick(View v) {
		Intent _intent = null;
		switch (v.getId()) {
			// The button and the icon share this branch. Only realname, company, orgname and job
			// are passed, read from the views, so they reflect the last successful response.
			case R.id.m_users_proof_not_btn_proof:
			case R.id.gb_uc_rz:
				_intent = new Intent( this, UsersToProofActivity.class);
				_intent.putExtra("realname",txtName.getText());
				_intent.putExtra("company",txtCompany.getText());
				_intent.putExtra("orgname",txtOrgName.getText());
				_intent.putExtra("job", txtJobTitle.getText());
				startActivity(_intent);
				break;
			case R.id.m_users_proof_not_btn_update_pwd:
				startActivity(new Intent(this, UsersUpdatePwdActivity.class));
				break;
			case R.id.m_users_proof_not_btn_out:
				// The id reset and the verified flag are committed synchronously before the
				// background logout starts, so other screens see a signed-out state at once.
				new SharedUtils(this).edit().putInt("user_id", -1).putBoolean("verified", false).commit();
				//退出后信息
				whereTask = 1;
				// The logout call runs on a worker thread and uses the uid field, not the
				// preference just reset.
				mTask = new MyTask();
				mTask.execute("");
				finish();
				// This screen is hosted inside a parent activity, which is closed as well.
				getParent().finish();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Called from MyTask on a worker thread; it only records an outcome code and, when refused,
	 * the server's "zx" value in preferences.
	 */
	private void init() {
		taskResult = 0;

		try {
			JSONObject jsonObject = HttpUtil
					.parseJsonByUrl(URLConstants.ROOTPATH
							+ "/api/index.ashx?type=loginout&uid=" + uid, this);
			System.out.println(URLConstants.ROOTPATH
					+ "/api/index.ashx?type=loginout&uid="
					+ uid);
			if (jsonObject == null) {
				taskResult = 1;
				return;
			}
			if (!jsonObject.getBoolean("status")) {
				taskResult = 2;
				int zx;
				// isNull covers both an absent key and JSON null. For example,
				// {"status":false,"zx":3} stores 3, while {"status":false} stores -1.
				if (jsonObject.isNull("zx")) {
					zx = -1;
				} else {
					zx = jsonObject.getInt("zx");
				}
				SharedUtils sharedUtils = new SharedUtils(
						getApplicationContext());
				sharedUtils.put("zx", zx);
			} else {
				taskResult = 3;
			}

		} catch (Exception e) {
			taskResult = 1;
			Log.d(TAG, "parseJSON Error：" + e.getMessage());
		}
	}
	
	/**
	 * Executes init() off the main thread when whereTask is 1, then reports the outcome on the
	 * main thread.
	 */
	private class MyTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
		}

		protected String doInBackground(String... params) {
			Log.i(TAG, "doInBackground(Params... params) called");

			try {
				if (whereTask == 1) {
					init();
				}
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			Log.i(TAG, "onPostExecute(Result result) called");
			// Code 3 is silent. Code 1 shows a network-timeout toast using the application
			// context, since the activity is finishing. Code 2 calls OtherTools.checkZx.
			if (taskResult != 3) {
				if (taskResult == 1) {
					Toast.makeText(getApplicationContext(), "网络超时！",
							Toast.LENGTH_LONG).show();
				} else {
					if (taskResult == 2) {
						OtherTools.checkZx(UsersProofNotActivity.this);
					}
				}
			}

		}
	}
	
	
}
