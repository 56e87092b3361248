/*
 * Runs the app's home screen. On creation it checks a stored privacy-consent flag, starts a
 * version check, measures the screen, uploads any stored error report, then sizes a banner
 * carousel, two logos and a grid of menu buttons filtered by a stored permission list. Carousel
 * entries arrive from a Volley JSON request whose callback fills listResIds and builds the pages;
 * between onStart and onStop a scheduled single-thread executor advances currentItem every 3
 * seconds and posts to a main-thread Handler that moves the ViewPager. Login state is the user_id
 * preference, checked in onStart and onRestart and on each menu tap, with login screens opened
 * when it is not positive. findViewById and getWindowSize must run before initPageControlPosition,
 * because the sizing code dereferences the bound views and scales from windowW.
 */
package com.torvivo.metalapp.activity;

import com.torvivo.metalapp.constants.URLConstants;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.torvivo.metalapp.R;
import com.torvivo.metalapp.activity.base.BaseActivity;
import com.torvivo.metalapp.activity.extra.GB_ME_Set_PrivacyActivity;
import com.torvivo.metalapp.adapter.HomeViewPageAdapter;
import com.torvivo.metalapp.baidupush.DemoApplication;
import com.torvivo.metalapp.baidupush.Utils;
import com.torvivo.metalapp.tools.CheckTools;
import com.torvivo.metalapp.tools.HttpUtil;
import com.torvivo.metalapp.tools.VSHelper;
import com.torvivo.metalapp.utils.OtherTools;
import com.torvivo.metalapp.utils.SharedUtils;
import com.torvivo.metalapp.utils.StrUtils;
import com.torvivo.metalapp.utils.UpdateManager;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements CheckTools.ILoginCallback so that CheckTools.checkRz can report its result through
 * showLogin; the static instance field lets other code reach the live activity through
 * getInstance.
 */
public class HomeActivity extends BaseActivity implements Serializable, CheckTools.ILoginCallback {
    /**
     * 首页类
     */
    private static final long serialVersionUID = 2L;
    protected final String TAG = "HZ3Yan Home";   //---LogCat

    // 首页按钮
    private Button btnShujuFenxi;
    private Button btnCelueYanjiu;
    private Button btnZhejinQingbao;
    private Button btnFenxiBaogao;
    private Button btnZhejinQijiandian;
    private Button btnUsers;

    // 主页分页显示广告
    private ViewPager mViewPager; // android-support-v4中的滑动组件
    /**
     * Holds one indicator ImageView per carousel image, added in setViewPager in the same order as
     * the pages, so setCurrentPager can recolor the child whose index equals the page position.
     */
    private LinearLayout mListLayout;
    HomeViewPageAdapter adapter;// 自定义的适配器
    // 页面列表list
    List<View> viewPagerlist = new ArrayList<View>(); //广告
    /**
     * Each entry is a three-element array {type, uid, full image URL}. setValue creates the list
     * in onCreate before onStart schedules ScrollTask, so until the response arrives the timer
     * sees an empty list rather than null.
     */
    List<String[]> listResIds; //图片id
    /**
     * Written by ScrollTask on the timer thread and by the page-change listener on the main
     * thread; the Handler reads it at handling time to choose the page to show.
     */
    private int currentItem = 0;   //当前页面

    /**
     * Created in every onStart and shut down in every onStop, so the carousel advances
     * automatically only while the screen is started.
     */
    private ScheduledExecutorService scheduledExecutorService;

    /**
     * Sent as the uid query parameter of the verification request built in initFive.
     */
    private int uid = -1;
    private int userid = -1;
    /**
     * Set by initFive: 1 when the request returns nothing or throws, 2 when the server's status is
     * false, 3 when it is true.
     */
    private int verifyStatus = 0;
    /**
     * Selects what MyTask does in the background; only the value 1 runs initFive.
     */
    private int whereTask = 0;
    private String imie = "";
    /**
     * Holds the server's msg text when verification fails, or an empty string when the message is
     * absent.
     */
    private String initFivemsg = "";
    private boolean homein = false;
    /**
     * -1 means not yet measured; setViewPager reads the pager container's height once and keeps
     * it.
     */
    private int pagerHeight = -1;     //自适应背景坐标
    /**
     * Screen width in pixels, set by getWindowSize; the banner, both logos and the carousel image
     * resize are all scaled from it.
     */
    private int windowW = -1;         //自适应背景长，宽
    private int m_screenWidth = -1; //获取手机分辨率的长
    private int m_screenHeight = -1;//获取手机分辨率的宽
    private DisplayMetrics dm; //Display中的属性
    private LinearLayout m_xieyi; //隐私政策框架
    private ImageView m_topLogo, m_bottomLogo;
    private AlertDialog.Builder builder;
    private MyTask mTask;
    /**
     * Latch for goLogin: once true, later calls skip the logout and the re-login screen, so that
     * screen opens at most once per instance.
     */
    public boolean haveSee = false;     //是否已经提示重新登录
    /**
     * Latch for showLogin so that only one LoginActivity is started per pass; onRestart resets it
     * before calling CheckOnline again.
     */
    private boolean isGoLogin = false;
    private boolean newhave = false;

    //错误信息推送
    public static final String ERRORURL = System.getProperty("metalapp.errorlog", "http://errorlog.example") + "/collenterror.ashx?";
    protected static final int GUIUPDATEIDENTIFIERTHREE = 200;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at the activity being
     * destroyed, so tearing down an older instance never wipes a newer one.
     */
    public static HomeActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before getWindowSize and initPageControlPosition size them, setValue
        // then starts the carousel request, and setOnClick attaches the listeners last, after
        // every button field is assigned.
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.mactivity_home);
        instance = this;//对象
        SharedUtils su = new SharedUtils(getApplicationContext());
        userid = su.getInt("user_id");
        Log.d(TAG, "HZ3Yan Home:onCreate: " + userid);       //用户id
        //获取用户隐私政策勾选状态
        if (!checkPrivacyAgree()) {
            ShowPrivacyView();    //隐私政策协议
        }

        //软件升级
        UpdateManager mUpdateManager = new UpdateManager(HomeActivity.this);
        mUpdateManager.checkVersion();

        findViewById();
        // 获取屏幕分辨率
        getWindowSize();

        // 是否需要推送异常信息
        SharedUtils sharedSu = new SharedUtils(HomeActivity.this);
        // When needPushError reads yes, the stored errorMess is queued for upload and the flag is
        // set to no straight away, so the report is queued once whether or not the request later
        // succeeds.
        if (sharedSu.getString("needPushError").equals("yes")) {
            String errorMess = sharedSu.getString("errorMess");
            postErrorMess(errorMess, this.getPackageName(), "android");
            sharedSu.put("needPushError", "no");
        }

        initPageControlPosition();//广告
        // With whereTask set to 2, MyTask's background step skips initFive, since only 1 runs it.
        whereTask = 2;
        mTask = new MyTask();
        mTask.execute("");

        setValue();//数据
        setOnClick();
        homein = true;
    }

    /**
     * Asks EasyPermissions for storage, network-state, internet, Wi-Fi-state and camera
     * permissions under request code 10001, and only when at least one of them is not yet held.
     */
    private void CheckPermission() {
        Log.d(TAG, "CheckPermission: ");
        String[] permissions = {
                "android.permission.WRITE_EXTERNAL_STORAGE", //SD Card读写
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.ACCESS_NETWORK_STATE", //联网状态判断
                "android.permission.INTERNET", //联网
                "android.permission.ACCESS_WIFI_STATE",//联网
                "android.permission.CAMERA"//摄像头使用权限
        };
        boolean hasPermissions = EasyPermissions.hasPermissions(this, permissions);
        if (!hasPermissions) {
            EasyPermissions.requestPermissions(this, "请授予相关权限，否则影响部分使用功能。", 10001, permissions);
        }
    }

    /**
     * Hands the grant results to EasyPermissions with this activity as the receiver, so it can
     * match them against request code 10001.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Builds the consent dialog. The text from gb_xieyi_dialog gets two fixed clickable character
     * ranges, 104–110 and 111–117, which open GB_ME_Set_PrivacyActivity with type agreement and
     * privacy. The offsets must stay in step with that string resource.
     */
    private void ShowPrivacyView() {
        final AlertDialog.Builder _xieyiAD = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT); //对话框主题
        final View mTitleView = getLayoutInflater().inflate(R.layout.dialog_xieyi_yinsi_title, null);
        m_xieyi = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_xieyi_yinsi_style, null);    //布局文件
        SpannableStringBuilder _spannableString = new SpannableStringBuilder(); //可变的字符序列
        _spannableString.append(getResources().getString(R.string.gb_xieyi_dialog));
        ForegroundColorSpan _foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#1ca2ff"));
        ClickableSpan _clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent _intent = new Intent();
                _intent.putExtra("type", "agreement");
                _intent.setClass(HomeActivity.this, GB_ME_Set_PrivacyActivity.class);
                startActivity(_intent);
            }
        };
        // EXCLUSIVE_INCLUSIVE means text inserted right after character 110 would become part of
        // the link, while text inserted at 104 would not.
        _spannableString.setSpan(_clickableSpan, 104, 110, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); //文本范围
        _foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#1ca2ff"));
        _clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent _intent = new Intent();
                _intent.putExtra("type", "privacy");
                _intent.setClass(HomeActivity.this, GB_ME_Set_PrivacyActivity.class);
                startActivity(_intent);
            }
        };
        _spannableString.setSpan(_clickableSpan, 111, 117, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        TextView _txtView = m_xieyi.findViewById(R.id.tv_content);
        _txtView.setText(_spannableString);
        // Without LinkMovementMethod the TextView does not deliver taps to its ClickableSpans.
        _txtView.setMovementMethod(LinkMovementMethod.getInstance()); //使链接可点击
        _txtView.setHighlightColor(Color.parseColor("#1ca2ff"));

        _xieyiAD.setCustomTitle(mTitleView);
        _xieyiAD.setView(m_xieyi);
        // The positive button stores the Agree flag; the negative button dismisses the dialog and
        // finishes the activity.
        _xieyiAD.setPositiveButton("同意", new AgreementXieYi()); //同意回调类
        _xieyiAD.setNegativeButton("暂不使用", new NoAgreementXieYi());
        _xieyiAD.create(); //创建对话框
        _xieyiAD.show();  //显示
    }

    /**
     * Runs initFive off the main thread because it makes a blocking HTTP call; onPostExecute
     * returns to the main thread but takes no action for any whereTask value.
     */
    private class MyTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {   //耗时操作之前
        }

        @Override
        protected String doInBackground(String... params) { //后台任务完成耗时操作
            try {
                if (whereTask == 1) {             // 认证相关信息
                    initFive();
                }
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            switch (whereTask) {
                case 1:
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads Agree from the private PrivacyStatus preferences file; it reads false until
     * AgreementXieYi writes true.
     */
    private boolean checkPrivacyAgree() {
        SharedPreferences _sharedPreferences = getSharedPreferences("PrivacyStatus", MODE_PRIVATE);    //卸载失效
        return _sharedPreferences.getBoolean("Agree", false); //获得布尔值状态
    }

    /*
     *   适配背景logo
     *   Width从系统获得
     *   Height根据Width和原始文件的高宽比例确定
     * */
    private int setLogoInfo(int _bannerHeight) {
        //上部banner
        int _width = windowW;
        // The top logo is half the screen width, with its height from a 240:50 width-to-height
        // ratio: for windowW 1080 the width is 540 and the height 540*50/240 = 112 after integer
        // division.
        double _w = _width * 0.5;//宽度为屏幕50%
        int _height = 0;
        _width = (int) Math.round(_w);
        _height = Math.round((_width * 50) / 240); //根据比例换算出高度
        //边距自适应问题
        LinearLayout.LayoutParams _params = new LinearLayout.LayoutParams(_width, _height);
        _params.gravity = Gravity.CENTER_HORIZONTAL;
        // A negative top margin of bannerHeight minus 60 pulls the logo up over the banner: a 450
        // px banner gives a margin of -390.
        _params.topMargin = (_bannerHeight - 60) * -1;//（高宽之内（背景屏幕），防遮挡）
        m_topLogo.setLayoutParams(_params);
        Drawable _dw = getResources().getDrawable(R.drawable.top_logo_v2);
        m_topLogo.setImageDrawable(_dw);

        //Logo
        _width = windowW;
        // The bottom logo is 60% of the screen width with a 320:40 ratio: for 1080 px that is 648
        // by 648*40/320 = 81. This height is returned so the button grid can subtract it.
        _w = _width * 0.6;//宽度为屏幕60%
        _width = (int) Math.round(_w);
        _height = Math.round((_width * 40) / 320);
        _params = new LinearLayout.LayoutParams(_width, _height);
        _params.gravity = Gravity.CENTER_HORIZONTAL;
        m_bottomLogo.setLayoutParams(_params);
        _dw = getResources().getDrawable(R.drawable.bottom_logo_v2);
        m_bottomLogo.setImageDrawable(_dw);
        return _height;
    }

    //获取图标大小
    //mParentHeight（logoLayout） + bottomLogoHeight(logo)
    public void ReSetMainBtnSize(int mParentHeight, int bottomLogoHeight) {
        // Sizes square menu buttons and places them in a two-column RelativeLayout grid. Only
        // buttons allowed by the stored permission list take a slot, and the user-center button
        // always takes the next one.
        int _iconWidth = 0;
        int iconHeight = 0;

        /*横向保留了屏幕左半部分（1/2或2:4）
         * 纵向去除bottom，并且将竖直空间分成3份
         * 剩余宽度/2 >PK< 剩余高度/3，保留较小的那个
         * */
        iconHeight = (m_screenHeight - mParentHeight - bottomLogoHeight) / 3;
        iconHeight -= OtherTools.dip2px(12, this);
        _iconWidth = m_screenWidth / 2;
        if (_iconWidth >= iconHeight) {
            _iconWidth = iconHeight;
        }

        //按钮显示权限
        String _strPermission = new SharedUtils(getApplicationContext()).getString("permission");
        JSONArray _permission = null;
        if (!StrUtils.isEmpty(_strPermission)) {
            try {
                _permission = new JSONArray(_strPermission);
            } catch (Exception _Err) {
                _permission = null;
            }
        }
        // Records the view id placed in each visible slot k. Even k aligns left and odd k aligns
        // right, and from k=2 on the button goes BELOW the id two slots back, the button directly
        // above it in the same column. For example, with sr hidden: da takes slot 0, ir slot 1, ar
        // slot 2 below da.
        int[] _rules = {-1, -1, -1, -1, -1, -1}; //数组长度与按钮数量保持一致
        int _k = 0;
        RelativeLayout.LayoutParams _layoutParams;
        //------按钮尺寸
        //数据分析-da
        if (!CheckTools.checkPermission(_permission, "da")) {
            btnShujuFenxi.setVisibility(View.GONE);
        } else {
            btnShujuFenxi.setVisibility(View.VISIBLE);
            _layoutParams = (RelativeLayout.LayoutParams) btnShujuFenxi.getLayoutParams();
            _layoutParams.width = _iconWidth;
            _layoutParams.height = _iconWidth;
            _rules[_k] = R.id.m_home_btn_sjfx;
            // Old rules are removed before new ones are added because the same layout params are
            // reused when onRestart re-runs this method, and a rule from an earlier placement
            // would otherwise stay on the button.
            _layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);//删除规则
            _layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            if (_k % 2 == 0) _layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);//添加规则
            else _layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            _layoutParams.removeRule(RelativeLayout.BELOW);
            if (_k > 1) _layoutParams.addRule(RelativeLayout.BELOW, _rules[_k - 2]);//规则
            btnShujuFenxi.setLayoutParams(_layoutParams);//设置新规则的布局
            _k++;
        }
        //策略研究-sr
        if (!CheckTools.checkPermission(_permission, "sr")) {
            btnCelueYanjiu.setVisibility(View.GONE);
        } else {
            btnCelueYanjiu.setVisibility(View.VISIBLE);
            _layoutParams = (RelativeLayout.LayoutParams) btnCelueYanjiu.getLayoutParams();
            _layoutParams.width = _iconWidth;
            _layoutParams.height = _iconWidth;
            _rules[_k] = R.id.m_home_btn_clyj;
            _layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            _layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            if (_k % 2 == 0) _layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            else _layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            _layoutParams.removeRule(RelativeLayout.BELOW);
            if (_k > 1) _layoutParams.addRule(RelativeLayout.BELOW, _rules[_k - 2]);
            btnCelueYanjiu.setLayoutParams(_layoutParams);
            _k++;
        }
        //指金情报-ir
        if (!CheckTools.checkPermission(_permission, "ir")) {
            btnZhejinQingbao.setVisibility(View.GONE);
        } else {
            btnZhejinQingbao.setVisibility(View.VISIBLE);
            _layoutParams = (RelativeLayout.LayoutParams) btnZhejinQingbao.getLayoutParams();
            _layoutParams.width = _iconWidth;
            _layoutParams.height = _iconWidth;
            _rules[_k] = R.id.m_home_btn_zjqb;
            _layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            _layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            if (_k % 2 == 0) _layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            else _layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            _layoutParams.removeRule(RelativeLayout.BELOW);
            if (_k > 1) _layoutParams.addRule(RelativeLayout.BELOW, _rules[_k - 2]);
            btnZhejinQingbao.setLayoutParams(_layoutParams);
            _k++;
        }
        //分析报告-ar
        if (!CheckTools.checkPermission(_permission, "ar")) {
            btnFenxiBaogao.setVisibility(View.GONE);
        } else {
            btnFenxiBaogao.setVisibility(View.VISIBLE);
            _layoutParams = (RelativeLayout.LayoutParams) btnFenxiBaogao.getLayoutParams();
            _layoutParams.width = _iconWidth;
            _layoutParams.height = _iconWidth;
            _rules[_k] = R.id.m_home_btn_fxbg;
            _layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            _layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            if (_k % 2 == 0) _layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            else _layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            _layoutParams.removeRule(RelativeLayout.BELOW);
            if (_k > 1) _layoutParams.addRule(RelativeLayout.BELOW, _rules[_k - 2]);
            btnFenxiBaogao.setLayoutParams(_layoutParams);
            _k++;
        }
        //fs
        if (!CheckTools.checkPermission(_permission, "fs")) {
            btnZhejinQijiandian.setVisibility(View.GONE);
        } else {
            btnZhejinQijiandian.setVisibility(View.VISIBLE);
            _layoutParams = (RelativeLayout.LayoutParams) btnZhejinQijiandian.getLayoutParams();
            _layoutParams.width = _iconWidth;
            _layoutParams.height = _iconWidth;
            _rules[_k] = R.id.m_home_btn_zjqjd;
            _layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            _layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            if (_k % 2 == 0) _layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            else _layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            _layoutParams.removeRule(RelativeLayout.BELOW);
            if (_k > 1) _layoutParams.addRule(RelativeLayout.BELOW, _rules[_k - 2]);
            btnZhejinQijiandian.setLayoutParams(_layoutParams);
            _k++;
        }
        //用户中心-R.id.m_home_btn_users
        _layoutParams = (RelativeLayout.LayoutParams) btnUsers.getLayoutParams();
        _layoutParams.width = _iconWidth;
        _layoutParams.height = _iconWidth;
        _rules[_k] = R.id.m_home_btn_users;
        _layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        _layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        if (_k % 2 == 0) _layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        else _layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        _layoutParams.removeRule(RelativeLayout.BELOW);
        if (_k > 1) _layoutParams.addRule(RelativeLayout.BELOW, _rules[_k - 2]);
        btnUsers.setLayoutParams(_layoutParams);
        _k++;
        //--按钮区
        RelativeLayout _leftBtnLayout = (RelativeLayout) findViewById(R.id.left_btnLayout);

        // The container is sized to two icons wide and three tall, enough for six slots in two
        // columns.
        ViewGroup.LayoutParams _pp = _leftBtnLayout.getLayoutParams();
        _pp.width = _iconWidth * 2;
        _pp.height = _iconWidth * 3;
        _leftBtnLayout.setLayoutParams(_pp);
        _leftBtnLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Returns null before any onCreate has run and after the current instance's onDestroy.
     */
    public static HomeActivity getInstance() {
        return instance;
    }

    //---获取屏幕尺寸
    private void getWindowSize() {
        // Stores the display's pixel width and height in fields and under WindowWidth and
        // WindowHight in preferences; any exception is swallowed, which leaves the fields at -1.
        try {
            dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels; //px
            int height = dm.heightPixels;

            m_screenWidth = width;
            m_screenHeight = height;
            windowW = width;

            SharedUtils su = new SharedUtils(getApplicationContext());
            su.put("WindowWidth", m_screenWidth);
            su.put("WindowHight", m_screenHeight);
        } catch (Exception e) {
        }
    }

    //用户认证信息
    private void initFive() {
        try {
            // Blocking HTTP call, reached from MyTask on a background thread. It sets verifyStatus
            // and stores the server's rz value, or 0 when rz is absent, under rz in preferences.
            String _verifyUrl = URLConstants.PATH + "/index.ashx?type=verify&uid=" + uid + "&imie=" + imie;
            JSONObject _jobject = HttpUtil.parseJsonByUrl(_verifyUrl, HomeActivity.this);
            System.out.println("=1=" + _verifyUrl);
            if (_jobject == null) {
                verifyStatus = 1;
            } else {
                if (!_jobject.getBoolean("status")) { // 未认证
                    verifyStatus = 2;            //验证未通过
                    initFivemsg = _jobject.isNull("msg") ? "" : _jobject.getString("msg");
                    int rz = _jobject.isNull("rz") ? 0 : _jobject.getInt("rz");

                    SharedUtils sp = new SharedUtils(getApplicationContext());
                    sp.put("rz", rz);
                } else {
                    verifyStatus = 3;         //验证通过
                    int rz = _jobject.isNull("rz") ? 0 : _jobject.getInt("rz");

                    SharedUtils sp = new SharedUtils(getApplicationContext());
                    sp.put("rz", rz);
                }
            }
        } catch (Exception e) {
            verifyStatus = 1;
            System.out.println("---parseJSON Error：" + e.getMessage());
        }
    }

    //---主页面view
    protected void findViewById() {
        // A no-argument overload of the framework's findViewById(int) that binds every view field;
        // it must run before any sizing or listener code touches those fields.
        mViewPager = (ViewPager) findViewById(R.id.m_home_view_pager);
        mListLayout = (LinearLayout) findViewById(R.id.m_home_view_pager_list);

        btnShujuFenxi = (Button) findViewById(R.id.m_home_btn_sjfx);
        btnCelueYanjiu = (Button) findViewById(R.id.m_home_btn_clyj);
        btnZhejinQingbao = (Button) findViewById(R.id.m_home_btn_zjqb);
        btnFenxiBaogao = (Button) findViewById(R.id.m_home_btn_fxbg);
        btnZhejinQijiandian = (Button) findViewById(R.id.m_home_btn_zjqjd);
        btnUsers = (Button) findViewById(R.id.m_home_btn_users);

        m_topLogo = (ImageView) this.findViewById(R.id.m_top_logo);
        m_bottomLogo = (ImageView) this.findViewById(R.id.m_bottom_logo);
    }

    //广告及按钮尺寸
    protected void initPageControlPosition() {
        // The banner keeps a 480:200 aspect ratio: a 1080 px width gives 1080*200/480 = 450 px.
        // The same height sets the top-logo margin and the button-grid budget. This runs in
        // onCreate and again in onRestart.
        int _imgWidth = 480;
        int _imgHeight = 200;
        int _realHeight = (windowW * _imgHeight) / _imgWidth;//适应高度
        // 设置放在前端mViewPager 的高修改
        LinearLayout.LayoutParams paramss = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, _realHeight);
        int _bottomLogoHeight = setLogoInfo(_realHeight);
        //==按钮大小调整
        ReSetMainBtnSize(_realHeight, _bottomLogoHeight);
        mViewPager.setLayoutParams(paramss);// 给广告设置修改的尺寸
    }

    //获取轮播图数据
    protected void setValue() {
        // Replaces listResIds with an empty list before sending the request. Volley delivers the
        // response on the main thread, where the callback fills the list and calls setViewPager;
        // on error only a log line is written and the carousel stays empty.
        listResIds = new ArrayList<String[]>();
        String url = URLConstants.PATH + "/index.ashx?Type=cycleimages";//地址

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(url, new JSONObject(), new Response.Listener<JSONObject>() { //响应接收
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("setValue  mess:" + response);
                    if (response != null) {
                        if (response.getBoolean("status")) {

                            JSONArray listArr = response.getJSONArray("list");
                            // Entries without a pic are skipped, so listResIds indexes need not
                            // match positions in the server's list.
                            for (int i = 0; (listArr != null) && (i < listArr.length()); i++) {
                                JSONObject listdate = listArr.getJSONObject(i);
                                String pic = listdate.isNull("pic") ? "" : listdate.getString("pic");
                                String[] _tmpArr = new String[3];
                                _tmpArr[0] = listdate.isNull("type") ? "" : listdate.getString("type");
                                _tmpArr[1] = listdate.isNull("uid") ? "" : listdate.getString("uid");
                                // The image URL is ROOTPATH, a slash and the relative pic path.
                                _tmpArr[2] = listdate.isNull("pic") ? "" : URLConstants.ROOTPATH + "/" + pic;
                                if (!TextUtils.isEmpty(pic)) {

                                    listResIds.add(_tmpArr);
                                }
                            }
                        }
                    }
                    // Called even when status is false, which gives an adapter with zero pages.
                    setViewPager();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "" + error);
            }
        });

        //超时20秒，重试1次
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));
        //setTag（tag）：给该请求设置一个tag,tag相同的一起操作，比如：取消
        jsonObjReq.setTag("HomeActivity");
        // Adding request to request queue
        DemoApplication.getInstance().addToRequestQueue(jsonObjReq,
                "HomeActivity");
    }

    //轮播图片及指示点
    public void setViewPager() {
        // For each entry it creates a page ImageView tagged with the entry array and loaded by
        // Picasso, plus one indicator ImageView in mListLayout; then it sets a new adapter over
        // viewPagerlist. Any exception finishes the activity.
        try {
            if (pagerHeight == -1) {
                View view = this.findViewById(R.id.m_home_pager);
                pagerHeight = view.getHeight();
            }
            int _imgWidth = 480; //画面宽度
            int _imgHeight = 200;//画面高度
            int _realHeight = (windowW * _imgHeight) / _imgWidth;//自适应高度

            //获得动态添加图片URL
            for (int i = 0; i < listResIds.size(); i++) {
                ImageView itemView = new ImageView(this);
                String[] type = listResIds.get(i);
                // Picasso resizes the image to the exact banner pixel size, and FIT_XY then
                // stretches it to fill the view.
                Picasso.with(this).load(listResIds.get(i)[2]).resize(windowW, _realHeight).into(itemView);
                itemView.setTag(type);
                itemView.setOnClickListener(new goView());
                itemView.setScaleType(ImageView.ScaleType.FIT_XY);
                viewPagerlist.add(itemView);

                // Indicators start with no background; setCurrentPager gives them the focused or
                // normal drawable once a page is selected.
                ImageView mImageView = new ImageView(this);
                LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                mImageView.setLayoutParams(mLayoutParams);
                mListLayout.addView(mImageView);
                mListLayout.invalidate();
            }
            adapter = new HomeViewPageAdapter(this, viewPagerlist);// 自己定义的适配器
            mViewPager.setAdapter(adapter);// 设置适配器
        } catch (Exception ex) {
            finish();
        }
    }

    //点击事件
    class goView implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tag is the {type, uid, url} array attached in setViewPager.
            String type = ((String[]) v.getTag())[0];
            if (((String[]) v.getTag())[1] != null && !((String[]) v.getTag())[1].equals(""))
                Integer.parseInt(((String[]) v.getTag())[1]);
        }
    }

    //反复启动暂停时数据刷新
    @Override
    protected void onResume() {
        // An AsyncTask instance can run only once, so every resume creates a new MyTask.
        super.onResume();
        whereTask = 2;
        mTask = new MyTask();
        mTask.execute("");
    }

    @Override
    protected void onStart() {
        Log.d(TAG, "onStart调用");

        VSHelper.AccessLog(this, "home", "", "", -1);
        try {

            // A new executor is needed on every onStart because onStop shuts down the previous
            // one, and a shut-down executor rejects new tasks. The first tick comes after 1
            // second, then one every 3 seconds.
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 3, TimeUnit.SECONDS);//每3秒执行
            super.onStart();
            // 检查登录状态
            CheckOnline();

        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        try {
            if (scheduledExecutorService != null) {
                scheduledExecutorService.shutdown();
            }
        } catch (Exception ex) {
        }
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (VSHelper.isAppOnForeground(getApplicationContext())) VSHelper.Leave(this);

    }

    //五个按钮 + 用户中心，初始监听事件
    protected void setOnClick() {
        // The five feature buttons pass a radio_button id, which Zx_MainActivity receives as the
        // type extra; the user button passes its own view id, which MenuClick handles separately.
        btnShujuFenxi.setOnClickListener(new MenuClick(R.id.radio_button0));
        btnCelueYanjiu.setOnClickListener(new MenuClick(R.id.radio_button1));
        btnZhejinQingbao.setOnClickListener(new MenuClick(R.id.radio_button2));
        btnFenxiBaogao.setOnClickListener(new MenuClick(R.id.radio_button3));
        btnZhejinQijiandian.setOnClickListener(new MenuClick(R.id.radio_button4));
        btnUsers.setOnClickListener(new MenuClick(R.id.m_home_btn_users));
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() { // 当ViewPager中的页面改变时更新指示点
            @Override
            public void onPageSelected(int position) {//页面监听
                currentItem = position;
                setCurrentPager(currentItem);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
    }

    /**
     * Logged in means a positive user_id; goLogin logs out by writing -1.
     */
    private boolean checkLogin() {//是否已登录
        SharedUtils su = new SharedUtils(HomeActivity.this);
        int curid = su.getInt("user_id");
        return curid > 0;
    }

    class MenuClick implements View.OnClickListener {//菜单点击
        /**
         * Either a radio_button id, forwarded as the type extra, or m_home_btn_users, which
         * selects the user-center branch.
         */
        private int resId;//因为需要处理的button多，所以需要将resID传入。

        public MenuClick(int resId) {
            this.resId = resId;
        }

        @Override
        public void onClick(View v) {//打开界面
            //判断是否登录
            if (resId == R.id.m_home_btn_users) {
                if (checkLogin()) {
                    Intent intent = new Intent(getApplicationContext(), GB_UserCenterActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                }

                return;
            }

            //---
            Intent intent;
            if (checkLogin()) //已经登录
            {
                intent = new Intent(getApplicationContext(), Zx_MainActivity.class);
                intent.putExtra("type", resId);
            } else {
                intent = new Intent(getApplicationContext(), LoginActivity.class);
            }

            startActivity(intent);
        }
    }

    // 定义一个类,在ViewPager当前页面滑动到最后一页的时候,切换到第一页.
    private class ScrollTask implements Runnable {
        @Override
        public void run() {
            // Runs on the executor thread. For example, with 4 images currentItem cycles 0, 1, 2,
            // 3, 0. Only the index is changed here; the page switch is posted through handler so
            // that the views are touched on the main thread.
            synchronized (mViewPager) {
                // 图片尚未加载时不切换
                if (listResIds.isEmpty()) {
                    return;
                }
                //动态取出图片数量，进行循环展示
                currentItem = (currentItem + 1) % listResIds.size();
                handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
            }
        }
    }

    /**
     * 切换当前显示的图片
     */
    private void setCurrentPager(final int position) {
        // Runs on the UI thread: the indicator at index position gets the focus drawable and every
        // other indicator the normal one.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mListLayout.getChildCount(); i++) {  //返回ViewGroup中子视图的总数。
                    if (i == position) {
                        mListLayout.getChildAt(i).setBackgroundResource(R.drawable.m_banner_select_focus);//选中时视图背景
                    } else {
                        mListLayout.getChildAt(i).setBackgroundResource(R.drawable.m_banner_select); //正常时视图背景
                    }
                }
            }
        });
    }

    /**
     * Exit confirmation: the confirm button calls Utils.setBind(this, false) and then finishes the
     * activity; the cancel button only dismisses the dialog.
     */
    protected void dialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("确认退出吗？");
            builder.setTitle("提示");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Utils.setBind(HomeActivity.this, false);
                    finish();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } catch (Exception e) {
        }
    }

    /**
     * 返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监控/拦截/屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed by returning true, so the activity is finished only through the
            // dialog's confirm button.
            dialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 切换到当前轮播页
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is created on the main thread, so it runs there; ScrollTask sends empty
            // messages, and the target page is read from currentItem when each message is handled.
            mViewPager.setCurrentItem(currentItem);
        }
    };

    /*
     * 发送错误信息
     * GET请求
     * options ={project:工程名字,host:环境(ios,android),error:错误信息}
     * setTag:用来区分请求（一个tag标记只能对该方法取消）
     *
     */
    private void postErrorMess(String error, String _project, String _host) {
        try {
            // Each value is URL-encoded as UTF-8 so that any error text fits in the query string;
            // the tag error lets onDestroy cancel the request.
            String url = ERRORURL + "_project=" + URLEncoder.encode(_project, "utf8") + "&_host=" + URLEncoder.encode(_host, "utf8")
                    + "&_error=" + URLEncoder.encode(error, "utf8");
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(url, new JSONObject(),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // status is read as a string, so both a JSON boolean true and the
                                // string true pass; anything else, including a missing status,
                                // shows a No content toast.
                                String status = response.isNull("status") ? "false" : response.getString("status");
                                if (status.equals("true")) {
                                } else {
                                    Toast.makeText(HomeActivity.this, "No content", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", error.getMessage());
                }
            });

            //超时20秒，重试1次
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));
            //setTag（tag）：给该请求设置一个tag,tag相同的一起操作，比如：取消
            jsonObjReq.setTag("error");
            // Adding request to request queue
            DemoApplication.getInstance().addToRequestQueue(jsonObjReq, "error");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels queued Volley requests under both tags, so their callbacks are not delivered
        // after this activity is destroyed.
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        DemoApplication.getInstance().cancelPendingRequests("HomeActivity");
        DemoApplication.getInstance().cancelPendingRequests("error");
    }

    @Override
    protected void onRestart() {
        // Resets the isGoLogin latch so that returning from a login screen can trigger a fresh
        // check, then re-runs the sizing, which reads the permission preference again.
        super.onRestart();
        Log.i(TAG, "Home 每次都会执行么");
        isGoLogin = false;
        CheckOnline();
        initPageControlPosition();
    }

    //检查登录状态
    public void CheckOnline() {
        // With a positive user_id, CheckTools.checkRz checks the account and reports to showLogin;
        // otherwise showLogin gets an empty message, which opens LoginActivity without a toast.
        Log.d(TAG, "CheckOnline 调用 Home");
        SharedUtils sharedSu = new SharedUtils(getApplicationContext()); //用户sp数据
        userid = sharedSu.getInt("user_id");
        Log.i(TAG, "UserID:" + userid);
        if (userid > 0) {   //用户已经登录
            CheckTools.checkRz(this, this::showLogin);
        } else {      //用户未登录
            showLogin("");
        }
    }

    // 失去连接，要将保存的登录信息清空
    public void goLogin(String msg) {
        // Writes user_id -1 and verified false, then opens TloginActivity with the given message,
        // or a default one when it is empty; after the first call haveSee stays true in this
        // class, so later calls do nothing.
        if (!haveSee) {
            haveSee = true;
            SharedUtils sharedSu = new SharedUtils(this);
            sharedSu.edit().putInt("user_id", -1).putBoolean("verified", false).commit();
            Intent intent = new Intent(getApplicationContext(), TloginActivity.class);
            intent.putExtra("msg", StrUtils.isEmpty(msg) ? "账号登录异常，或已经在其他设备登录，请重新登录" : msg);
            startActivity(intent);
        }
    }

    @Override
    public void showLogin(String msg) {
        // The exact message SUCCESS means the check passed and nothing happens. Any other message
        // opens LoginActivity once until isGoLogin is reset, and only non-empty text is also shown
        // as a toast.
        if (!isGoLogin && !msg.equals("SUCCESS")) {
            isGoLogin = true;
            Log.i(TAG, "应该要显示登录 Home");
            if (!StrUtils.isEmpty(msg)) {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(intent);
        }
    }

    //取消隐私政策
    class NoAgreementXieYi implements DialogInterface.OnClickListener {
        /**
         * Declining leaves Agree false, so the dialog appears again the next time the activity is
         * created.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            finish();
        }
    }

    //同意回调类
    class AgreementXieYi implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // commit writes synchronously, so the flag is saved before the dialog closes, and
            // checkPrivacyAgree returns true from the next creation on.
            SharedPreferences _sharedPreferences = getSharedPreferences("PrivacyStatus", MODE_PRIVATE);    //卸载失效
            _sharedPreferences.edit().putBoolean("Agree", true).commit();
            dialog.dismiss();
        }
    }
}
