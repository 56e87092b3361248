/*
 * Hosts a two-tab screen for a department's sale and purchase listings, where each tab's content
 * is a separate activity started with the same department id and flagship pz id extras. A
 * RadioGroup drives tab switching through onCheckedChanged, which also chooses which publish or
 * exit button to show from the numeric value of flagshipPZID. The publish handlers re-read the
 * "rz" value from SharedUtils and either open the publish activity with atW 1 or 2 or show a
 * no-permission dialog. A background MyTask, steered by the shared whereTask field, loads kind and
 * city filter lists from a JSON endpoint, builds a grid of toggle buttons from them and restores a
 * saved selection. Each toggle keeps its state both in the button's tag ("1"/"0") and in its
 * parent view's id (1/0).
 */
package com.torvivo.metalapp.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivo.metalapp.R;
import com.torvivo.metalapp.activity.base.BaseBoxTabActivityForFlagship;
import com.torvivo.metalapp.constants.URLConstants;
import com.torvivo.metalapp.entity.City;
import com.torvivo.metalapp.entity.DepartmentInfo;
import com.torvivo.metalapp.entity.Kind;
import com.torvivo.metalapp.entity.Kindshop;
import com.torvivo.metalapp.entity.Material;
import com.torvivo.metalapp.entity.Mills;
import com.torvivo.metalapp.entity.Province;
import com.torvivo.metalapp.entity.ScreenOrientation;
import com.torvivo.metalapp.entity.Specification;
import com.torvivo.metalapp.tools.BuileGestureExt;
import com.torvivo.metalapp.tools.DialogTools;
import com.torvivo.metalapp.tools.ElasticScrollView;
import com.torvivo.metalapp.tools.HttpUtil;
import com.torvivo.metalapp.utils.OtherTools;
import com.torvivo.metalapp.utils.SharedUtils;
import com.torvivo.metalapp.utils.ToastMaster;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlagshipConActivity extends BaseBoxTabActivityForFlagship implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	protected final String TAG="FlagshipConActivity"; 
	
	/**
	 * Selects which branch MyTask runs in both doInBackground and onPostExecute: 3 fetches the
	 * news-price filters, 5 restores the saved selection, and other values fall through with no
	 * work.
	 */
	private int whereTask=0;
	private ProgressDialog mProgress=null;
	private MyTask mTask;
			
	private RelativeLayout loading;
	
		
	private final String SPEC_TAG_SALE="flagship_sale";
	private final String SPEC_TAG_PURCHASES="flagship_purchases";
	private String currentSpec=SPEC_TAG_SALE;
	private RadioGroup m_tab;
	private TabHost mTabHost;
	private static final int[] _ResId=new int[]{
		R.id.flagship_con_menu_sale,
		R.id.flagship_con_menu_purchases
		};
	private RadioButton[] _Btns;

	private Button m_xs_fb;
	private Button m_buy_fb;
	private Button m_exitvertical;
	
	private Button comeback;
		
	private int page=1;
	private int sid=-1;
	private int uid=-1;
	/**
	 * Written by initNewPriceSelect on the background thread and read by onPostExecute once that
	 * thread's work is done.
	 */
	private int f=0;			//状态 0正常，1网络超时,2无数据,3成功
	private String message="";
	
	private boolean haveAdd=false;

	private TextView mTextViewTitle;
	// 窗体属性
	private DisplayMetrics dm;
	// 滚动有松紧视图的设置
	private ElasticScrollView mScrollViewSale;
	
	private LinearLayout newsContent;
	private View v;
	private Material material;
	private Kind kind;
	protected Mills mills;
	private Specification specification;
	private Kindshop kindshop;
	protected Province provincestart;
	protected Province provinceend;
	protected City citystart;
	protected City cityend;
	protected City city;
	
	/**
	 * Set to 2 when the purchases tab is chosen in onCheckedChanged.
	 */
	private int atW=1;	//1是出售
	

	/**
	 * These values match the strings "2" and "3" that show() compares against after the gesture
	 * result is turned into text.
	 */
	private static final int	GESTURE_LEFT		= 2;
	private static final int	GESTURE_RIGHT		= 3;
	private GestureDetector gestureDetector ;
	private SlidingDrawer bandaisd ;
	private int rz=0;
	private boolean selecthavnext=false;
	private URLConstants urlConstants = new URLConstants();
	
	private RelativeLayout listR; //品种按钮区域
	private Button listb;
	private RelativeLayout listR2;	//城市按钮区域
	private Button listb2;
	
	private List<Kind> listkindzxhq = new ArrayList<Kind>();
	private List<Kind> listkindkcbd = new ArrayList<Kind>();
	private List<Kind> listkindgctj = new ArrayList<Kind>();
	private List<Kind> listkindxscg = new ArrayList<Kind>();
	private List<Kind> listkindccwl = new ArrayList<Kind>();
	private List<City> listcity = new ArrayList<City>();
	private List<City> listkcbdcity = new ArrayList<City>();
	/**
	 * Holds the inflated parent cells of the kind buttons, which allchoose walks to select or
	 * clear them all; alliv2 holds the city cells for allchooseTwo.
	 */
	private List<View> alliv1 = new ArrayList<View>();	//全选
	private List<View> alliv2 = new ArrayList<View>();	//全选
	private List<View> alliv3 = new ArrayList<View>();
	private List<View> listkinds;
	private List<View> listcitys;

	private int cangchuprovinceid = 0;
	private String cangchucity = "";
	private String cangchuname = "";
	private String cangchuysfs = "";
	private String cangchukind = "";

	private JSONObject kcbdSelectObject;
	private JSONObject xsqgSelectObject;
	private JSONObject scwlSelectObject;
	private JSONObject gctjSelectObject;
	private JSONObject zxhqSelectObject;
	private String zxhqkind="";
	private String zxhqcity="";
	private String zxhqcityname="";

	private String kcbdkind="";
	private String kcbdcity="";
	private String kcbdcityname="";


	private String gctjmillname="";
	private String gctjkind="";
	private String gctjcity="";

	private List<View> listysfs = new ArrayList<View>();
	/**
	 * Flips on each click of allchoose; single toggles made through onclick do not update it.
	 */
	private boolean allchoosed=false;
	private boolean allchoosedTwo=false;

	/**
	 * Makes the filter grid build only on the first successful load in MyTask case 3, so later
	 * loads do not add a second set of buttons.
	 */
	private boolean haveAddZxhq=false;
	private boolean haveAddKcbd=false;
	private boolean haveAddCcwl=false;
	private boolean haveAddXsqg=false;
	private boolean haveAddGctj=false;

	/**
	 * Defaults come from DepartmentInfo and are replaced by intent extras in onCreate;
	 * flagshipPZID is parsed with Integer.parseInt in onCheckedChanged and onClick, so it must
	 * hold a numeric string.
	 */
	private String departmentID = "";
	private String flagshipPZID = "";
	
	private String whichActivity = "";
	
	private View flagship_sale_select_include;
	private View flagship_purchases_select_include;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.mactivity_flagships_cons);
		SharedUtils sharedUtils=new SharedUtils(getApplicationContext());
		// The user id is read once here; rz below is read again by each publish handler so a
		// change made after start is seen.
		uid=sharedUtils.getInt("user_id");
		
		mTextViewTitle=(TextView)findViewById(R.id.m_flagships_main_title);
		m_xs_fb=(Button)findViewById(R.id.flagship_con_xs_fb);
		m_buy_fb=(Button)findViewById(R.id.flagship_con_buy_fb);
		m_exitvertical=(Button)findViewById(R.id.flagship_con_exitvertical);

		m_tab=(RadioGroup)findViewById(R.id.flagship_con_menu_tab);

		rz = new SharedUtils(this).getInt("rz");
	
		
		comeback = (Button)findViewById(R.id.flagship_con_back);
		comeback.setOnClickListener(this);
		
		// If the intent has no extras, or lacks "departmentid" or "flagshippzid", the
		// get(...).toString() chain throws and the catch resets only whichActivity; the ids keep
		// whatever was assigned before the throw, starting with the DepartmentInfo values.
		try {
			departmentID = DepartmentInfo.id;
			flagshipPZID = DepartmentInfo.typeid;
			Intent intent = this.getIntent();
			whichActivity = intent.getStringExtra("whichView");
			departmentID = intent.getExtras().get("departmentid").toString();
			flagshipPZID = intent.getExtras().get("flagshippzid").toString();
		}catch(Exception e){
			whichActivity = "";
		}

		// Both tab intents carry the same three extras; the incoming key "whichView" is passed on
		// under the key "whereView". Tab 0 is sale and tab 1 is purchases, matching the order of
		// _ResId.
		mTabHost = this.getTabHost();
		Intent intent = new Intent();
		intent.putExtra("whereView", whichActivity);
		intent.putExtra("departmentid", departmentID);
		intent.putExtra("flagshippzid", flagshipPZID);
		intent.setClass(this, Flagship_Con_saleActivity.class);
		mTabHost.addTab(mTabHost
				.newTabSpec(SPEC_TAG_SALE)
				.setIndicator(SPEC_TAG_SALE)
				.setContent(intent));
		
		intent = new Intent();
		intent.putExtra("whereView", whichActivity);
		intent.putExtra("departmentid", departmentID);
		intent.putExtra("flagshippzid", flagshipPZID);
		intent.setClass(this, Flagship_Con_purchasesActivity.class);
		mTabHost.addTab(mTabHost
				.newTabSpec(SPEC_TAG_PURCHASES)
				.setIndicator(SPEC_TAG_PURCHASES)
				.setContent(intent));
		
		RadioGroup tabBtnGroup = (RadioGroup)findViewById(R.id.flagship_con_menu_tab);
		tabBtnGroup.setOnCheckedChangeListener(this);
			
		loading	= (RelativeLayout)findViewById(R.id.user_tg1_loadMorePro);
		
		// findRadioButton must run before onCheckedChanged, whose loop reads _Btns, and the
		// buttons must be found before setListener attaches handlers.
		findRadioButton();
		findSelectView();
		setListener();
		
		//set drawer head Listener
		sethd();
		// "type" must be one of the RadioButton ids in _ResId; the listener is called directly
		// with a null group to apply the first tab's state. Any other value changes no tab and
		// leaves both buttons drawn as unselected.
		int type = this.getIntent().getIntExtra("type", _ResId[0]);
		onCheckedChanged(null,type);
		
		// The Zx_MainActivity holder is the direct parent when opened from "indexAdv" and the
		// grandparent otherwise; the ids are passed up to it.
		if (whichActivity.equals("indexAdv")) {
			Zx_MainActivity zxlg = (Zx_MainActivity)this.getParent();
			zxlg.setDepartmentIDAndFlagshipPZID(departmentID, flagshipPZID);
		}else{
			Zx_MainActivity zxlg = (Zx_MainActivity)this.getParent().getParent();
			zxlg.setDepartmentIDAndFlagshipPZID(departmentID, flagshipPZID);
		}
		return;
	}
	
	/**
	 * 对话框，提示用户没有发布权限
	 */
	private void dialog() {
		// The builder is given the parent activity as its context, the same activity that onCreate
		// and exitVertical reach this screen through.
		AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
		builder.setMessage(getResources().getString(R.string.text_novip));
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	/**
	 * Tab切换事件方法
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// For the sale tab, a flagshipPZID above zero shows the sale publish button, otherwise the
		// exit button; for example "5" shows publish and "-1" shows exit. This method only ever
		// makes the exit button visible.
		if (checkedId==_ResId[0]) {
			atW = 1;
			
			int _fid = Integer.parseInt(flagshipPZID);
			if (_fid > 0){
				m_xs_fb.setVisibility(View.VISIBLE);
			}else{
				m_exitvertical.setVisibility(View.VISIBLE);
			}
			m_buy_fb.setVisibility(View.GONE);
			
			if (whichActivity.equals("indexAdv")) {
			}else{
			}
		}else if(checkedId==_ResId[1]){
			atW = 2;
			
			// A non-numeric flagshipPZID makes parseInt throw a NumberFormatException here and in
			// the sale branch.
			int _fid = Integer.parseInt(flagshipPZID);
			m_xs_fb.setVisibility(View.GONE);
			if (_fid > 0){
				m_buy_fb.setVisibility(View.VISIBLE);
			}else{
				m_exitvertical.setVisibility(View.VISIBLE);
			}
		
			if (whichActivity.equals("indexAdv")) {
			}else{
			}
		}
		// Index i serves both _ResId/_Btns and the TabHost tab index, which holds because the tabs
		// were added in the same order as _ResId.
		for(int i=0;i<_ResId.length;i++){
			RadioButton btnCurrent=_Btns[i];
			Resources res=getResources();
			// getCompoundDrawables returns left, top, right, bottom, so index 1 is the top
			// indicator swapped between the focus and default images.
			Drawable[] drawables = btnCurrent.getCompoundDrawables();
			
			if(checkedId==_ResId[i]){
				drawables[1]=res.getDrawable(R.drawable.m_menu_top_btn_focus);
				btnCurrent.setTextColor(res.getColor(R.color.red));
				mTabHost.setCurrentTab(i);
			}else{
				drawables[1]=res.getDrawable(R.drawable.m_menu_top_btn_defult);
				btnCurrent.setTextColor(res.getColor(R.color.black));
			}
			btnCurrent.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
		}
	}

	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		//update tab(radioGroup)
		int type = intent.getIntExtra("type", _ResId[0]);
		onCheckedChanged(null,type);
	}
	
	//初始化FooterTAB的数据
	private void findRadioButton() {
		// The array is sized from _ResId so each button sits at the same index as its id.
		_Btns=new RadioButton[_ResId.length];
		for(int i=0;i<_Btns.length;i++){
			_Btns[i]=(RadioButton)findViewById(_ResId[i]);
		}
	}
	/**
	 * 查找默认状态布局元素
	 */
	private void findSelectView(){
	}
	
	public void setgroupvisible(){
		Log.v("mylog","ddddddddddddddddd");
	}
	
	//设置监听器协调事件
	private void setListener(){
		//发布出售信息
		m_xs_fb.setOnClickListener(new goSalePub());
		//发布采购信息
		m_buy_fb.setOnClickListener(new goPurchasesPub());
		//退出竖屏状态，跳回横屏
		m_exitvertical.setOnClickListener(new exitVertical());
	}
	
	public void updateView() 
	{
		// Case 5 does no background work; its onPostExecute calls zxhqoldselect, so the selection
		// grid must already exist.
		whereTask=5;
		mTask=new MyTask();
		mTask.execute("");
	}
	
	public void updateViewTwo() 
	{
		// Value 6 matches no case in MyTask, so the task runs with no effect in either phase.
		whereTask=6;
		mTask=new MyTask();
		mTask.execute("");
	}
	
	public void setupdateView(){
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.flagship_con_back:
			Log.v("mylog", "这里返回了么");
			if (whichActivity.equals("indexAdv")){
			}
			// flagshipPZID is parsed before finish is reached, so a non-numeric value throws here
			// instead of closing the screen.
			if (Integer.parseInt(flagshipPZID) == -1)
				this.finish();
			this.finish();
			break;
		}
	}
	@Override
	public void finish() {
		super.finish();
	}
		
		
	/**
	 * Empties the three cell lists, or recreates any that are null, so the grid rebuild starts
	 * from empty lists.
	 */
	public void clearALLiv(){
		if(alliv1==null){
			alliv1 = new ArrayList<View>();
		}else{
			alliv1.clear();
		}
		if(alliv2==null){
			alliv2 = new ArrayList<View>();
		}else{
			alliv2.clear();
		}
		if(alliv3==null){
			alliv3 = new ArrayList<View>();
		}else{
			alliv3.clear();
		}
	}
	
	@SuppressWarnings("deprecation")
	public void setNewPriceSelectView(){
		Log.v("FlagshipConActivity", "setNewPriceSelectView");
		clearALLiv();
		// Cells are laid out three per row, each width*2/7 pixels wide and 65 pixels tall. For
		// example, with width 700 each cell is 200, and item 4 gets leftMargin (4%3)*200=200 and
		// topMargin (4/3)*65=65, the second cell of the second row.
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width=dm.widthPixels;
		if (listkinds!=null){
			listkinds.clear();
		}else{
			listkinds=new ArrayList<View>();
		}
		if (listcitys!=null){
			listcitys.clear();
		}else{
			listcitys=new ArrayList<View>();
		}

		LayoutInflater inflater= getLayoutInflater();
		// Buttons are added to listkinds in the same order as listkindzxhq, and listcitys follows
		// listcity; zxhqoldselect relies on these matching indices.
		for(int i=0;i<listkindzxhq.size();i++){
			RelativeLayout.LayoutParams paramsT = new RelativeLayout.LayoutParams(width*2/7,65);
			RelativeLayout.LayoutParams paramsT2 = new RelativeLayout.LayoutParams(width*2/7,65);
			paramsT2.leftMargin = (i%3)*(width*2/7); 
			paramsT2.topMargin = (i/3)*65;
			View convertView2 = inflater.inflate(R.layout.zx_select_button, null);
			Button kindb = (Button)convertView2.findViewById(R.id.kind1);
			ImageView view = (ImageView)convertView2.findViewById(R.id.iv);
			kindb.setText(listkindzxhq.get(i).getName());
			kindb.setOnClickListener(new onclick());
			kindb.setLayoutParams(paramsT);
			listkinds.add(kindb);
			convertView2.setLayoutParams(paramsT2);
			listR.addView(convertView2);
			alliv1.add(convertView2);
		}
		for(int i=0;i<listcity.size();i++){
			RelativeLayout.LayoutParams paramsT = new RelativeLayout.LayoutParams(width*2/7,65);
			RelativeLayout.LayoutParams paramsT2 = new RelativeLayout.LayoutParams(width*2/7,65);
			paramsT2.leftMargin = (i%3)*(width*2/7); 
			paramsT2.topMargin = (i/3)*65;
			View convertView2 = inflater.inflate(R.layout.zx_select_button, null);
			Button kindb = (Button)convertView2.findViewById(R.id.kind1);
			ImageView view = (ImageView)convertView2.findViewById(R.id.iv);
			kindb.setText(listcity.get(i).getName());
			kindb.setOnClickListener(new onclick());
			listcitys.add(kindb);
			kindb.setLayoutParams(paramsT);
			convertView2.setLayoutParams(paramsT2);
			listR2.addView(convertView2);
			alliv2.add(convertView2);
		}
	
		//恢复之前保存的选择
		whereTask=5;
		mTask=new MyTask();
		mTask.execute("");
	
	}
	
	//根据SharedUtils中保存的品种和城市恢复选中状态
	private void zxhqoldselect(){
		SharedUtils sharedUtils = new SharedUtils(this);
		// The saved values are comma-joined lists. Kinds are matched on their id as text and
		// cities on their name; for example "3,7" marks the kinds with ids 3 and 7.
		String[] oldkid = sharedUtils.getString("zxhq_kid").split(",");
		String[] oldcity = sharedUtils.getString("zxhq_city").split(",");
		if (oldkid != null){
		for(int i=0;i<oldkid.length;i++){
			for(int j=0;j<listkindzxhq.size();j++){
				if (oldkid[i].equals(listkindzxhq.get(j).getId()+"")){
					// A match is marked the same way onclick selects a button: tag "1", parent id
					// 1, check image shown and the selected background applied.
					View aa = (View)listkinds.get(j).getParent();
					listkinds.get(j).setTag("1");
					aa.setId(1);
					ImageView imagev = (ImageView)aa.findViewById(R.id.iv);
					imagev.setVisibility(View.VISIBLE);
					listkinds.get(j).setBackgroundResource(R.drawable.zx_hq_select_kind2);
				}
			}
		}	}
		
		if (oldcity != null){
			for(int i=0;i<oldcity.length;i++){
				for(int j=0;j<listcity.size();j++){
					if (oldcity[i].equals(listcity.get(j).getName())){
					  View aa = (View)listcitys.get(j).getParent();
					  listcitys.get(j).setTag("1");
					  aa.setId(1);
					  ImageView imagev = (ImageView)aa.findViewById(R.id.iv);
					  imagev.setVisibility(View.VISIBLE);
					  
					  listcitys.get(j).setBackgroundResource(R.drawable.zx_hq_select_kind2);
					}
				}
			}
		}
	}
	
	//获取资讯行情的筛选条件
	private void initNewPriceSelect(){
		// Runs on the MyTask worker thread. f ends as 1 on a null reply or any exception, 3 on
		// status true, and 2 on status false.
		f = 0;
		Log.v("mylog", "here");
		try {
			JSONObject jo = null;
			JSONArray data;
			// The first reply is kept in zxhqSelectObject, so only the first call reaches the
			// server and later calls re-parse the cached object.
			if(zxhqSelectObject==null){
	        	zxhqSelectObject = HttpUtil.parseJsonByUrl(URLConstants.PATH + "/Information.ashx?type=getSearch",FlagshipConActivity.this);
	        }
			jo = zxhqSelectObject;
			if (jo==null) {
				f=1;
			} else if (jo.getBoolean("status")) {
				f=3;
				// The lists are replaced with new objects, not cleared, before being refilled from
				// "kinds" and "citys".
				listcity = new ArrayList<City>();
				listkindzxhq = new ArrayList<Kind>();
				
				data = jo.getJSONArray("kinds");
				for (int j = 0; j < data.length(); j++) { 
					kind = new Kind();
					JSONObject onethis = data.getJSONObject(j);
					// A null "kid" becomes "" and parseInt("") throws, which sends the whole parse
					// to the catch with f=1; "cid" behaves the same way.
					kind.setId(Integer.parseInt((onethis.isNull("kid")?"":onethis.getString("kid"))));
					kind.setName((onethis.isNull("kind")?"":onethis.getString("kind")));
					listkindzxhq.add(kind);
				}
				data=jo.getJSONArray("citys");
				for(int j=0;j<data.length();j++){
					city = new City();
					JSONObject onethis = data.getJSONObject(j);
					city.setId(Integer.parseInt((onethis.isNull("cid")?"":onethis.getString("cid"))));
					city.setName((onethis.isNull("city")?"":onethis.getString("city")));
					listcity.add(city);
				}
			}else {
			f=2;
				int zx;
				// On status false the server's "zx" value, or -1 when absent, is stored under "zx"
				// in SharedUtils.
				if(jo.isNull("zx")){zx=-1;}else{zx=jo.getInt("zx");}
				SharedUtils sharedUtils=new SharedUtils(getApplicationContext());
				sharedUtils.put("zx",zx);
			}
		} catch (Exception e) {
			f=1;
			Log.d(TAG, "parseJSON Error："+e.getMessage());
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	//---------myTask定义begin
	
    private class MyTask extends AsyncTask<String, Integer, String>
    {
        @Override
        protected void onPreExecute() 
        {
            Log.i(TAG,"onPreExecute(Params... params) called");
            switch(whereTask)
			{
			case 1:
		
				break;
			case 2:
				break;
			case 3:
				
				break;
			}
        }
        /**
         * 触发onPreExecute完成后，此方法立即被调用。
         * 唯一不在主线程中运行的方法，所以要进行耗时操作都执行这。
         * @param params 传递后台任务的参数。
         * @return 返回结果被传递到 onPostExecute(Result)。
         */
        @Override
        protected String doInBackground(String... params)
		{
			Log.i(TAG,"doInBackground(Params... params) called");
			try
			{				
				// Only case 3 does background work; the result is always null, and onPostExecute
				// works from fields set here.
				switch(whereTask)
				{
				case 3:	//view
					initNewPriceSelect();
					break;
		
				case 5:
					break;
				
				}
			}
			catch (Exception e) 
			{
				Log.e(TAG, e.getMessage());
			}		
			return null;
        }
        @SuppressWarnings("deprecation")
		@Override
        protected void onPostExecute(String result)
        {
			Log.i(TAG, "onPostExecute(Result result) called");
			
			switch(whereTask)
			{
			// Cases 1, 2 and 4 show a message chosen by f and then hide the loading view; case 3
			// does not touch the loading view.
			case 1:	//view
				if(f==3)
				{
					DialogTools.start(FlagshipConActivity.this, "收藏成功，收藏信息可在“会员中心-我的团购”里查询！");
				}
				else if(f==1)Toast.makeText(getApplicationContext(),"网络超时！",Toast.LENGTH_LONG).show();
				else if(f==2)
				{
					OtherTools.checkZx(FlagshipConActivity.this);
					Toast.makeText(getApplicationContext(),message,Toast.LENGTH_LONG).show();
				}
				loading.setVisibility(View.INVISIBLE);
				break;
			case 2:  //view
				if(f==3) {}
				else if(f==1)Toast.makeText(getApplicationContext(),"网络超时！",Toast.LENGTH_LONG).show();
				else if(f==2)
				{
					OtherTools.checkZx(FlagshipConActivity.this);
					Toast.makeText(getApplicationContext(),"没有数据",Toast.LENGTH_LONG).show();
				}
				
				loading.setVisibility(View.INVISIBLE);
				break;
			case 3:
				// On the first success the grid is built, and setNewPriceSelectView then queues a
				// case 5 task that restores the saved selection.
				if(f == 3){
					if (!haveAddZxhq) {
					setNewPriceSelectView();
					haveAddZxhq = true;
					}
				}
				else if(f==1)Toast.makeText(getApplicationContext(), "网络超时！", Toast.LENGTH_LONG).show();
				else if(f==2){
					OtherTools.checkZx(FlagshipConActivity.this);
					Toast.makeText(getApplicationContext(), "没有数据！", Toast.LENGTH_LONG).show();
				}
	
				break;
			
			case 4:
				if(f == 3){
				}
				else if(f==1)ToastMaster.makeText(getApplicationContext(), "网络超时！", Toast.LENGTH_LONG).show();
				else if(f==2){
					OtherTools.checkZx(FlagshipConActivity.this);
					ToastMaster.makeText(getApplicationContext(), "没有数据！", Toast.LENGTH_LONG).show();
				}
				
				loading.setVisibility(View.INVISIBLE);
			
				break;
			case 5:
				zxhqoldselect();
				break;
			}
        }
     }
	
	/**
	 * These four methods only write a log line and return nothing to the caller.
	 */
	public void getSaleSelect(){
		Log.v("mylog", "getSaleSelect");
	}
	
	public void getPurchasesSelect(){
		Log.v("mylog", "getPurchasesSelect");
	}
	
	public void getNewPriceSelect(){
		Log.v("mylog", "getNewPriceSelect");
	}
	
	public void getModifySelectSelect(){
		Log.v("mylog", "getModifySelectSelect");
	}
	
	//---------------手势---------------
//	设置手势
	private void sethd() {
		// The builder reports a gesture as an int, which is turned into text and passed to show.
		gestureDetector = new BuileGestureExt(this, new BuileGestureExt.OnGestureResult() {

			@Override
			public void onGestureResult(int n) {
				show(Integer.toString(n));
			}

		}).Buile();
	}

//	手势返回
	private void show(String s) {
		// "2" opens the sliding drawer and "3" closes it; any other result is ignored.
		if (s.equals("2"))
			bandaisd.animateOpen();
		else if (s.equals("3"))
			bandaisd.animateClose();
		return;
	}

	//----------onclick----------------------
	
	//============================全部的点击事件在下面==================
	
	//选中/取消选中单个按钮
	class onclick implements Button.OnClickListener{
		@Override
		public void onClick(View v) {
			View aa = (View)v.getParent();
			if(aa.getId()!=1){
				v.setTag("1");
				aa.setId(1);
				ImageView imagev = (ImageView)aa.findViewById(R.id.iv);
				imagev.setVisibility(View.VISIBLE);
				v.setBackgroundResource(R.drawable.zx_hq_select_kind2);
			}else{
				v.setTag("0");
				aa.setId(0);
				ImageView imagev = (ImageView)aa.findViewById(R.id.iv);
				imagev.setVisibility(View.INVISIBLE);
				v.setBackgroundResource(R.drawable.zx_hq_select_kindstyle);
			}
		}
	}
	
	class allchoose implements Button.OnClickListener{
		@Override
		public void onClick(View v) {
			// Turns every kind cell on or off together based on allchoosed, setting the same four
			// marks onclick sets, regardless of each cell's own state.
			if(allchoosed){
				allchoosed=false;
				for(int i=0;i<alliv1.size();i++){
					View aa = alliv1.get(i);
					ImageView iv = (ImageView)aa.findViewById(R.id.iv);
					Button b = (Button)aa.findViewById(R.id.kind1);
					b.setBackgroundResource(R.drawable.zx_hq_select_kindstyle);
					b.setTag("0");
					iv.setVisibility(View.INVISIBLE);
					aa.setId(0);
				}
			}else{
				allchoosed=true;
				for(int i=0;i<alliv1.size();i++){
					View aa = alliv1.get(i);
					ImageView iv = (ImageView)aa.findViewById(R.id.iv);
					Button b = (Button)aa.findViewById(R.id.kind1);
					b.setBackgroundResource(R.drawable.zx_hq_select_kind2);
					b.setTag("1");
					iv.setVisibility(View.VISIBLE);
					aa.setId(1);
				}
			}
			
		}
	}
	
	class allchooseTwo implements Button.OnClickListener{
		@Override
		public void onClick(View v) {
			// Same as allchoose, but over the city cells in alliv2 and driven by allchoosedTwo.
			if(allchoosedTwo){
				allchoosedTwo=false;
				for(int i=0;i<alliv2.size();i++){
					View aa = alliv2.get(i);
					ImageView iv = (ImageView)aa.findViewById(R.id.iv);
					Button b = (Button)aa.findViewById(R.id.kind1);
					b.setBackgroundResource(R.drawable.zx_hq_select_kindstyle);
					b.setTag("0");
					iv.setVisibility(View.INVISIBLE);
					aa.setId(0);
				}
			}else{
				allchoosedTwo=true;
				for(int i=0;i<alliv2.size();i++){
					View aa = alliv2.get(i);
					ImageView iv = (ImageView)aa.findViewById(R.id.iv);
					Button b = (Button)aa.findViewById(R.id.kind1);
					b.setBackgroundResource(R.drawable.zx_hq_select_kind2);
					b.setTag("1");
					iv.setVisibility(View.VISIBLE);
					aa.setId(1);
				}
			}
			
		}
	}
		
	
	class gozxhqselect implements Button.OnClickListener{
		@Override
		public void onClick(View v) {
			// Starts the case 3 task, which fetches or re-parses the filter data and builds the
			// grid on first success.
			whereTask=3;
			mTask=new MyTask();
			mTask.execute("");		
		}
	}


	class goSalePub implements Button.OnClickListener{
		@Override
		public void onClick(View v) {
			SharedUtils sharedUtils=new SharedUtils(getApplicationContext());
			rz = sharedUtils.getInt("rz");
			System.out.println("--------rz--:" + rz);
			Log.v("mylog", "goSalePub--------rz--:" + rz);
			
			// Only an rz value of 1 opens the publish screen, with atW 1 for a sale post; any
			// other value shows the no-permission dialog.
			if(rz==1){
				Intent intent = new Intent();
				intent.putExtra("whichActivity","flagship");
				intent.putExtra("atW", 1);
				intent.putExtra("departmentid", departmentID);
				intent.putExtra("flagshippzid", flagshipPZID);
				intent.setClass(FlagshipConActivity.this, Flagship_Con_publishActivity.class);
				startActivity(intent);
			}else{
				dialog();
			}
		}
	}
	class exitVertical implements Button.OnClickListener{
		@Override
		public void onClick(View v) {
			// Sets the shared ScreenOrientation flags before forcing landscape, then hides the
			// bottom menu of the Zx_MainActivity above (the direct parent from "indexAdv", two
			// levels up otherwise, as in onCreate) and closes this screen.
			ScreenOrientation.flag = true;
			ScreenOrientation.removeFlag = true;
			FlagshipConActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			Zx_MainActivity zx = (Zx_MainActivity)(whichActivity.equals("indexAdv") ? FlagshipConActivity.this.getParent()
					: FlagshipConActivity.this.getParent().getParent());
			zx.setBottomMenuUnVisible();
			FlagshipConActivity.this.finish();
		}
		
		
	}
	class goPurchasesPub implements Button.OnClickListener{
		@Override
		public void onClick(View v) {
			Log.v("mylog", "goPurchasesPub");
			SharedUtils sharedUtils=new SharedUtils(getApplicationContext());
			rz = sharedUtils.getInt("rz");
			System.out.println("--------rz--:" + rz);
			// Same check as goSalePub, but it opens the publish screen with atW 2 for a purchase
			// post.
			if(rz==1){
				Intent intent = new Intent();
				intent.putExtra("whichActivity","flagship");
				intent.putExtra("atW", 2);
				intent.putExtra("departmentid", departmentID);
				intent.putExtra("flagshippzid", flagshipPZID);
				intent.setClass(FlagshipConActivity.this, Flagship_Con_publishActivity.class);
				startActivity(intent);
			}else{
				dialog();
			}
		}
	}
}
