/*
 * Lets a signed-in user edit profile fields and submit them to the user center API. On creation it
 * reads the current values from the launching Intent and starts a Volley request that loads
 * product kinds and regions. When that request returns, it builds a three-column grid of kind
 * toggles and preselects the user's current kinds and region from the Intent values. Toggle clicks
 * keep chooseIdList up to date, region picks come back through onActivityResult into proviceid and
 * cityName, and the sex radio group sets sexNo. Submitting joins that state into one URL and runs
 * it on an AsyncTask, whose background init sets resultCode for onPostExecute to act on.
 */
package com.torvivo.metalapp.activity.users;

import com.torvivo.metalapp.constants.URLConstants;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.torvivo.metalapp.R;
import com.torvivo.metalapp.activity.base.BaseActivity;
import com.torvivo.metalapp.baidupush.DemoApplication;
import com.torvivo.metalapp.dialog.ChooseWhereDialog;
import com.torvivo.metalapp.entity.City;
import com.torvivo.metalapp.entity.Kind;
import com.torvivo.metalapp.entity.Province;
import com.torvivo.metalapp.tools.HttpUtil;
import com.torvivo.metalapp.utils.Log;
import com.torvivo.metalapp.utils.OtherTools;
import com.torvivo.metalapp.utils.SharedUtils;
import com.torvivo.metalapp.utils.ToastMaster;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsersUpdateInfoActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	@ViewInject(id = R.id.m_users_toproof_name)
	private EditText mEditName;

	@ViewInject(id = R.id.m_users_update_info_edit_tel)
	private EditText mEditTel;

	@ViewInject(id = R.id.m_users_update_info_edit_company)
	private EditText mEditCompany;

	@ViewInject(id = R.id.m_users_update_info_edit_qq)
	private EditText mEditQq;

	@ViewInject(id = R.id.m_users_update_info_edit_email)
	private EditText mEditEmail;

	@ViewInject(id = R.id.m_users_update_info_edit_addr)
	private EditText mEditAddr;

	@ViewInject(id = R.id.m_users_update_info_btn_ok, click = "onClick")
	private ImageButton mBtnOk;

	@ViewInject(id = R.id.update_one_loadMorePro)
	private RelativeLayout loading;

	private MyTask mTask;

	@ViewInject(id = R.id.zhuce_sex)
	private EditText mEditSex;

	/**
	 * Current profile values; getIntentV replaces each with the extra of the same key, so a
	 * missing extra leaves null rather than the empty string.
	 */
	private String name = "";
	private String sex = "";
	private String qy = "";
	private String zypz = "";
	private String qq = "";
	private String email = "";
	private String valid = "";
	private String company = "";
	private String tel = "";
	private String add = "";
	/**
	 * Full request URL, built in onClick on the UI thread and read by init on the background
	 * thread.
	 */
	private String UrlUpdateInfo = "";

	/**
	 * Outcome of init: 0 before any submit, 1 for no response or any exception, 2 when the server
	 * reports failure, 3 on success.
	 */
	private int resultCode = 0;
	private int uid;

	protected final String TAG = "HZ3Log UUP";

	private RadioGroup main_p_s;

	/**
	 * Kinds parsed from the pz array; a kind's list index is also its button id and the value
	 * stored in chooseIdList.
	 */
	private List<Kind> listkind = new ArrayList<Kind>();
	/**
	 * Kind buttons in the same order as listkind, so index j addresses both lists.
	 */
	private List<View> kindViews = new ArrayList<View>();
	/**
	 * Selected kinds as decimal strings of listkind indices, in the order they were picked.
	 */
	private List<String> chooseIdList = new ArrayList<String>();

	/**
	 * Region sent as cid and area; set from the Intent's qy text by setQYView or from the region
	 * picker in onActivityResult.
	 */
	private int proviceid = 0;
	private String cityName = "";

	/**
	 * Stays null until the pz/area response parses; choosewhere uses that to refuse opening the
	 * picker.
	 */
	protected ArrayList<Province> listProvinces;
	private final int CHOOSE_QY = 1;
	private TextView quText;
	private RelativeLayout zhuyingpzRel;
	// 定义显示数据的属性
	private DisplayMetrics dm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.mactivity_users_update_info);
		mBtnOk.setOnClickListener(this);
		getIntentV();
		// The response callback runs later on the main thread and uses zhuyingpzRel and quText,
		// which are assigned below before onCreate returns.
		getZhuyinPzInit();
		uid = new SharedUtils(this).getInt("user_id");
		zhuyingpzRel = (RelativeLayout) findViewById(R.id.m_users_toproof_pzRel);
		quText = (TextView) findViewById(R.id.m_users_toproof_puyu_tx);
		main_p_s = (RadioGroup) findViewById(R.id.zhuce_sex);
		checkSexone = (RadioButton) findViewById(R.id.male);
		checkSextwo = (RadioButton) findViewById(R.id.female);
		checkSexthree = (RadioButton) findViewById(R.id.baomi);
		quText.setOnClickListener(new choosewhere());
		main_p_s.setOnCheckedChangeListener(this);
		setView();
	}

	/**
	 * 从前一个Activity获取Intent传递的参数
	 */
	public void getIntentV() {
		Intent it = this.getIntent();
		name = it.getStringExtra("name");
		sex = it.getStringExtra("sex");
		qy = it.getStringExtra("qy");
		zypz = it.getStringExtra("zypz");
		qq = it.getStringExtra("qq");
		email = it.getStringExtra("email");
		company = it.getStringExtra("company");
		tel = it.getStringExtra("tel");
		add = it.getStringExtra("add");
	}

	private void setView() {
		mEditName.setText(name);
		quText.setText(qy);
		mEditTel.setText(tel);
		mEditQq.setText(qq);
		mEditEmail.setText(email);
		mEditCompany.setText(Html.fromHtml(company));
		mEditAddr.setText(Html.fromHtml(add));

		// The listener is called directly instead of checking a radio button, so only the icons
		// and sexNo change; a sex value matching none of the three leaves sexNo at -1.
		if (sex.equals("先生")) {
			onCheckedChanged(main_p_s, R.id.male);
		} else if (sex.equals("女士")) {
			onCheckedChanged(main_p_s, R.id.female);
		} else if (sex.equals("保密")) {
			onCheckedChanged(main_p_s, R.id.baomi);
		}
	}

	/**
	 * Sex code sent as the sex parameter: 0 for male, 1 for female, -1 for the third option or
	 * when nothing was chosen.
	 */
	private RadioButton checkSexone, checkSextwo, checkSexthree;
	private int sexNo = -1;
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// All three icons are reset first so only the chosen button keeps the highlighted
		// drawable.
		checkSexone.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sexstyle,
				0);
		checkSextwo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sexstyle,
				0);
		checkSexthree.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.sexstyle, 0);
		switch (checkedId) {
			case R.id.male:
				sexNo = 0;

				checkSexone.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.sextwo, 0);

				break;
			case R.id.female:
				sexNo = 1;
				checkSextwo.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.sextwo, 0);
				break;
			case R.id.baomi:
				sexNo = -1;
				checkSexthree.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.sextwo, 0);
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {

		// Must run before the URL is built, since it fills chooseId and chooseName from the
		// current selection.
		zypzValue();

		// Newlines in company and address are replaced with the literal text "sb" before encoding;
		// pid and pname carry the joined kind ids and names, cid carries the province id.
		UrlUpdateInfo = URLConstants.ROOTPATH1 + "/api/usercenter.ashx?type=updateinfo&uid="
				+ uid
				+ "&phone="
				+ UsersToProofActivity.encodeParam(mEditTel.getText().toString())
				+ "&qq="
				+ UsersToProofActivity.encodeParam(mEditQq.getText().toString())
				+ "&email="
				+ UsersToProofActivity.encodeParam(mEditEmail.getText().toString())
				+ "&company="
				+ UsersToProofActivity.encodeParam(mEditCompany.getText().toString().replace("\n", "sb"))
				+ "&addr="
				+ UsersToProofActivity.encodeParam(mEditAddr.getText().toString().replace("\n", "sb"))
				+ "&pid="
				+ chooseId
				+ "&pname="
				+ UsersToProofActivity.encodeParam(chooseName)
				+ "&cid="
				+ proviceid
				+ "&area="
				+ UsersToProofActivity.encodeParam(cityName)
				+ "&username=" + UsersToProofActivity.encodeParam(mEditName.getText().toString())+"&sex="+sexNo;
		// A fresh task is made on each click because an AsyncTask instance can be executed only
		// once.
		mTask = new MyTask();
		mTask.execute("");

	}

	private class MyTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			loading.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			Log.i("HZ3Log UUP", "doInBackground(Params... params) called");
			try {
				init();
			} catch (Exception e) {
				Log.e("HZ3Log UUP", e.getMessage());
			}
			// The result is passed back through the resultCode field, not through the return
			// value.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			Log.i("HZ3Log UUP", "onPostExecute(Result result) called");

			// resultCode is written by init on the background thread and read here on the UI
			// thread after doInBackground finishes.
			if (resultCode == 3) {
                ToastMaster.makeText(UsersUpdateInfoActivity.this.getApplicationContext(), "修改成功！", Toast.LENGTH_LONG).show();
				// Asks the profile screen to reload its data before this screen closes.
				UsersProofActivity.getInstance().getMess();
				UsersUpdateInfoActivity.this.finish();
			} else if (resultCode == 1) {
                ToastMaster.makeText(UsersUpdateInfoActivity.this.getApplicationContext(), "网络超时！", Toast.LENGTH_LONG).show();
			} else if (resultCode == 2) {
                OtherTools.checkZx(UsersUpdateInfoActivity.this);
                ToastMaster.makeText(UsersUpdateInfoActivity.this.getApplicationContext(), "修改失败！", Toast.LENGTH_LONG).show();
			}
			// Runs for every outcome, so the loader is hidden even when no branch above matched.
			loading.setVisibility(View.INVISIBLE);
		}

	}

	private void init() {
		try {
			JSONObject jsonObject = HttpUtil.parseJsonByUrl(UrlUpdateInfo, this);
			System.out.println("==" + UrlUpdateInfo);
			if (jsonObject == null) {
				resultCode = 1;
				return;
			}
			if (!jsonObject.getBoolean("status")) {
				resultCode = 2;

				// The server's zx value, or -1 when absent or null, is saved before onPostExecute
				// calls OtherTools.checkZx.
				int zx=jsonObject.isNull("zx") ? -1 : jsonObject.getInt("zx");
				SharedUtils sharedUtils=new SharedUtils(getApplicationContext());
				sharedUtils.put("zx",zx);
				return;
			} else {
				resultCode = 3;
			}

		} catch (Exception e) {
			resultCode = 1;
			Log.d(TAG, "parseJSON Error：" + e.getMessage());
		}
	}

	private String chooseId = "";
	private String chooseName = "";

	private void zypzValue() {
		// 每次提交重新拼接，避免重复累加
		chooseId = "";
		chooseName = "";
		// Example: chooseIdList ["2","0"] with listkind[2] = (id 7, name A) and listkind[0] = (id
		// 3, name B) gives chooseId "7,3" and chooseName "A,B".
		for (int i = 0; i < chooseIdList.size(); i++) {
			if (chooseId.equals("")) {
				chooseId = "" + listkind.get(Integer.parseInt(chooseIdList.get(i))).getId();
			} else {
				chooseId += "," + listkind.get(Integer.parseInt(chooseIdList.get(i))).getId();
			}
			if (chooseName.equals("")) {
				chooseName = listkind.get(Integer.parseInt(chooseIdList.get(i))).getName();
			} else {
				chooseName += "," + listkind.get(Integer.parseInt(chooseIdList.get(i))).getName();
			}
		}
	}

	class pzonclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The button id is its listkind index, set in setViewTwo.
			int vid = v.getId();
			View pv = (View) v.getParent();
			Button _curBtn = (Button) v;
			int count = -1;

			// count stays -1 only when the index is not yet in chooseIdList; any match makes it 0
			// or more.
			for (int i = 0; i < chooseIdList.size(); i++) {
				if (("" + vid).equals(chooseIdList.get(i))) {
					count++;
				}
			}

			// Toggles the kind: an unselected kind is highlighted and added, a selected one is
			// restored and removed.
			if (count == -1) {
				_curBtn.setBackgroundResource(R.drawable.zx_hq_select_kind2);
				_curBtn.setTextColor(getResources().getColor(R.color.state_focused));
				chooseIdList.add("" + vid);
			} else {
				_curBtn.setBackgroundResource(R.drawable.zx_hq_select_kindstyle);
				_curBtn.setTextColor(getResources().getColor(R.color.state_normal));
				// List.remove(Object) removes only the first equal string.
				chooseIdList.remove("" + vid);
			}
		}
	}

	class choosewhere implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// 地区列表尚未取到（加载中或加载失败）时不打开选择框
			if (listProvinces == null) {
				return;
			}
			// The listener is attached only to the region text, so this keeps quText pointing at
			// that view.
			quText = (TextView) v;
			Intent intenttwo = new Intent(UsersUpdateInfoActivity.this, ChooseWhereDialog.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("startandend", listProvinces);
			// A parallel array of province ids, passed as oneid next to the serialized list.
			int[] id = new int[listProvinces.size()];
			for (int i = 0; i < listProvinces.size(); i++) {
				id[i] = listProvinces.get(i).getId();
			}
			intenttwo.putExtras(bundle);
			intenttwo.putExtra("oneid", id);
			// The choice comes back in onActivityResult under request code CHOOSE_QY.
			startActivityForResult(intenttwo, CHOOSE_QY);
		}
	}

	private class ViewHolder {
		private Button kindButton;
		private ImageView iconView;
	}

	private void setViewTwo() {
		int len = listkind.size();

		// 获取屏幕尺寸
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 页面自适应
		int width = dm.widthPixels;// 获取界面的宽度px(分辨率)
		// One holder is reused for every row; it only carries the current button between lines of
		// the loop.
		ViewHolder holder = new ViewHolder();
		LayoutInflater inflater = getLayoutInflater();
		for (int i = 0; i < len; i++) {
			// Cells fill three columns of the screen width minus 150 dp; for example, width 1080
			// with dip2px(150) giving 450 yields cells 210 px wide, and index 4 sits at left 210,
			// one row down.
			int itemwidth = (width - OtherTools.dip2px(150, this)) / 3;
			int itemheight = OtherTools.dip2px(43, this);
            Log.d(TAG, itemheight);
			// The button is 10 px smaller than its cell in each direction, which leaves a gap
			// between neighbours.
			RelativeLayout.LayoutParams paramsT = new RelativeLayout.LayoutParams(itemwidth - 10, itemheight - 10);
			RelativeLayout.LayoutParams paramsT2 = new RelativeLayout.LayoutParams(itemwidth, itemheight);
			paramsT2.leftMargin = i % 3 * itemwidth;
			paramsT2.topMargin = i / 3 * itemheight;
			View convertView = inflater.inflate(R.layout.zx_select_button, null);
			holder.kindButton = (Button) convertView.findViewById(R.id.kind1);

			holder.kindButton.setText(listkind.get(i).getName());
			holder.kindButton.setLayoutParams(paramsT);
			// The id is the list index that pzonclick stores; the tag holds the server kind id.
			holder.kindButton.setId(i);
			holder.kindButton.setTag(listkind.get(i).getId());
			holder.kindButton.setOnClickListener(new pzonclick());
			convertView.setLayoutParams(paramsT2);
			kindViews.add(holder.kindButton);
			zhuyingpzRel.addView(convertView);
		}
	}

	/**
	 * Must run after setViewTwo, because it reads buttons from kindViews by listkind index.
	 */
	public void setZYPZView() {
		String[] name = zypz.split(",");
		for (int i = 0; i < name.length; i++) {
			for (int j = 0; j < listkind.size(); j++) {
				// Names are compared exactly, so every kind whose name equals an entry in zypz is
				// marked and has its index added.
				if (listkind.get(j).getName().equals(name[i])) {
					View _pzViewP = (View) kindViews.get(j).getParent();
					kindViews.get(j).setBackgroundResource(R.drawable.zx_hq_select_kind2);
					chooseIdList.add("" + j);
				}
			}
		}
	}

	public void setQYView() {
		// Example: "P C" gives cityName "C" and proviceid set to the id of the province named "P";
		// with several matches the last one wins, with none proviceid keeps its value, and text
		// without a space changes nothing.
		String[] name = qy.split(" ");
		if (name != null && name.length > 1) {
			cityName = name[1];
			for (int i = 0; i < listProvinces.size(); i++) {
				if (listProvinces.get(i).getName().equals(name[0])) {
					proviceid = listProvinces.get(i).getId();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the regions request queued by getZhuyinPzInit under this tag, so its callback
		// does not touch this finished screen.
		DemoApplication.getInstance().cancelPendingRequests("UsersToProofActivity");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			switch (requestCode) {
				case CHOOSE_QY:
					String result = data.getStringExtra("one");
					// A missing oneid extra sets proviceid to 0.
					proviceid = data.getIntExtra("oneid", 0);
					cityName = data.getStringExtra("two");
					String rs = "";
					if (result != null) {
						quText.setTag(proviceid);
						rs += result;
					}
					// Display text: "one-two" when both are present, otherwise whichever one is
					// not null.
					if (cityName != null) {
						if (rs.equals("")) {
							rs += cityName;
						} else {
							rs += "-" + cityName;
						}
					}
					quText.setText(rs);
					break;
			}
		}
	}

	public void getZhuyinPzInit() {
		if (listkind == null) {
			listkind = new ArrayList<Kind>();
		}
		String url = HttpUtil.getUrl(URLConstants.ROOTPATH1 + "/api/usercenter.ashx?type=genpzandarea", this);
		final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, new JSONObject(),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						System.out.println("---jsonObject--:" + jsonObject.toString());
						try {
							JSONArray data = jsonObject.getJSONArray("pz");
							for (int i = 0; i < data.length(); i++) {
								JSONObject onethis = data.getJSONObject(i);
								Kind kind = new Kind();
								kind.setId(onethis.isNull("id") ? 0 : onethis.getInt("id"));
								kind.setName(onethis.isNull("name") ? "" : onethis.getString("name"));
								listkind.add(kind);
							}

							// A new list is assigned only on a successful parse, so choosewhere
							// sees null until then.
							listProvinces = new ArrayList<Province>();
							JSONArray datatwo = jsonObject.getJSONArray("area");
							for (int i = 0; i < datatwo.length(); i++) {
								JSONObject onethis = datatwo.getJSONObject(i);
								Province province = new Province();
								province.setId(onethis.isNull("id") ? 0 : Integer.parseInt(onethis.getString("id")));
								province.setName(onethis.isNull("name") ? "" : onethis.getString("name"));
								JSONArray thecity = onethis.getJSONArray("city");
								for (int j = 0; j < thecity.length(); j++) {
									JSONObject onecity = thecity.getJSONObject(j);
									// City entries whose string form is empty are skipped.
									if (thecity.getString(j) == null || thecity.getString(j).equals("")) {

									} else {
										City city = new City();
										city.setName(onecity.isNull("name") ? "" : onecity.getString("name"));
										province.getCity().add(city);
									}
								}
								listProvinces.add(province);
							}
							// Order matters: the buttons must exist before preselection, and
							// setQYView needs listProvinces filled.
							setViewTwo();
							setZYPZView();
							setQYView();
						} catch (JSONException e) {
							e.printStackTrace();
							System.out.println("---e--:" + e.getMessage());
							alert("网络超时！");
							return;
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Log.d("ETF_LOG", "" + volleyError);
				alert("网络超时！");
			}
		});
		// 20-second timeout with Volley's default retry count and a backoff multiplier of 1.0.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
		jsonObjectRequest.setTag("UsersToProofActivity");
		DemoApplication.getInstance().addToRequestQueue(jsonObjectRequest, "UsersToProofActivity");
	}
}
