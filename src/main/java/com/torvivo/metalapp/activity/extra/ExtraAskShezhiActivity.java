/*
 * Settings screen that shows the app version and sends taps to the About, privacy,
 * password-change, update-check and push-message screens or dialogs. Background work runs through
 * MyTask, whose behavior is chosen by the shared whereTask field. With 1, set in onCreate, it
 * shows a spinner and then fills the version label on the main thread. With 2, set after the user
 * confirms logout, it calls the loginout endpoint through init() and closes the activity
 * afterwards. init() records the server outcome in resultCode (1 failure, 2 status false, 3 status
 * true) and, when status is false, stores the zx value in shared preferences.
 */
package com.torvivo.metalapp.activity.extra;

import com.torvivo.metalapp.constants.URLConstants;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivo.metalapp.R;
import com.torvivo.metalapp.activity.users.UsersUpdatePwdActivity;
import com.torvivo.metalapp.tools.HttpUtil;
import com.torvivo.metalapp.utils.OtherTools;
import com.torvivo.metalapp.utils.SharedUtils;
import com.torvivo.metalapp.utils.UpdateManager;

import org.json.JSONObject;

/*
 * 设置
 */
public class ExtraAskShezhiActivity extends Activity {
    protected final String TAG = "HZ3Yan Set";
    /**
     * whereTask must be set before each mTask.execute, because onPreExecute, doInBackground and
     * onPostExecute all read it to decide what to do.
     */
    private int whereTask = 0;      // 提示当前任务在哪里
    /**
     * init() writes this on the background thread and onPostExecute reads it; 0 means no request
     * has completed yet.
     */
    private int resultCode = 0;
    private RelativeLayout xxshezhi;
    private TextView banben;
    private RelativeLayout about, update,m_modifyPass,m_privacy;
    private Button out;
    private RelativeLayout loading;
    private MyTask mTask;
    private int uid = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shezhi_main);
        // The uid is read only once, here; the logout request later uses this cached value even
        // though ExitSys resets the stored user_id to -1 before starting the task.
        uid = new SharedUtils(getApplicationContext()).getInt("user_id");

        findViewById();
        setListener();

        whereTask = 1;
        // An AsyncTask instance can be executed only once, so a new MyTask is created for every
        // run.
        mTask = new MyTask();
        mTask.execute("");
    }

    public void finish(View v) {
        finish();
    }

    private void findViewById() {

        loading = (RelativeLayout) findViewById(R.id.shezhi_one_loadMorePro);
        banben = (TextView) findViewById(R.id.shezhi_banben);
        about = (RelativeLayout) findViewById(R.id.shezhi_about);
        xxshezhi = (RelativeLayout) findViewById(R.id.shezhi_xx);
        update = (RelativeLayout) findViewById(R.id.shezhi_update);
        out = (Button) findViewById(R.id.shezhi_out);
        m_modifyPass = (RelativeLayout) findViewById(R.id.shezhi_modifypass);
        m_privacy = (RelativeLayout) findViewById(R.id.shezhi_privacy);

    }

    private void setListener() {
        out.setOnClickListener(new out());
        about.setOnClickListener(new goabout());
        update.setOnClickListener(new goupdate());
        xxshezhi.setOnClickListener(new goshezhi());
        m_modifyPass.setOnClickListener(new goModifyPass());
        m_privacy.setOnClickListener(new goToPrivacy());

    }

    /**
     * Builds the version label as versionName + "." + versionCode, so name "2.1" and code 7 give
     * "2.1.7". If both package lookups fail, the label becomes "" + "." + -1, which is ".-1".
     */
    private void setview() {
        new SharedUtils(this);
        String app_Name = getVerName(this);
        int versionCode = getVerCode(this);
        banben.setText(app_Name + "." + versionCode);

    }

    // 获取版本号(内部识别号)
    public static int getVerCode(Context context) {
        // Looks up this app's own package by its fixed name and returns -1 when the lookup throws
        // NameNotFoundException.
        int verCode = -1;
        try {
            verCode = context.getPackageManager().getPackageInfo(
                    "com.torvivo.metalapp", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("msg", e.getMessage());
        }
        return verCode;
    }

    // 获取版本名
    public static String getVerName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(
                    "com.torvivo.metalapp", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("msg", e.getMessage());
        }
        return verName;
    }

    /**
     * Both buttons only dismiss the dialog; this code does not store or send the choice anywhere.
     */
    private void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否接收推送信息？");
        builder.setTitle("消息设置");
        builder.setPositiveButton("接收",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();

                    }
                });
        builder.setNegativeButton("不接收",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    private void init() {
        resultCode = 0;
        try {
            // The uid is appended as a query parameter; with uid -1 the request is still sent, as
            // uid=-1.
            String urlAPI = URLConstants.PATH + "/index.ashx?type=loginout&uid=" + uid;
            JSONObject jsonObject = HttpUtil.parseJsonByUrl(urlAPI, this);
            System.out.println(urlAPI);

            // A null parse result counts as a failure, and gets the same code that the catch block
            // sets.
            if (jsonObject == null) {
                resultCode = 1;
            } else {
                if (!jsonObject.getBoolean("status")) {
                    resultCode = 2;
                    int _zx = -1;
                    // zx defaults to -1 when the field is absent or JSON null, and the value is
                    // saved either way, so later reads see the latest server answer.
                    if (!jsonObject.isNull("zx")) {
                        _zx = jsonObject.getInt("zx");
                    }
                    SharedUtils sharedUtils = new SharedUtils(getApplicationContext());
                    sharedUtils.put("zx", _zx);
                } else {
                    resultCode = 3;
                }
            }
        } catch (Exception e) {
            resultCode = 1;
            Log.d(TAG, "parseJSON Error：" + e.getMessage());
        }
    }

    private class MyTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            if (whereTask == 1) {
                loading.setVisibility(RelativeLayout.VISIBLE);
            }
        }

        @Override
        protected String doInBackground(
                String... params) {
            try {
                // Case 1 has no background work, because its UI update happens in onPostExecute.
                // Exceptions are logged and the task still returns null.
                switch (whereTask) {
                    case 1:
                        break;
                    case 2:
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

            // Runs on the main thread after doInBackground. Case 1 fills the version label and
            // hides the spinner; case 2 closes the activity once the logout request has returned.
            switch (whereTask) {
                case 1:
                    setview();
                    if (resultCode == 2) {
                        OtherTools.checkZx(ExtraAskShezhiActivity.this);
                    }
                    loading.setVisibility(RelativeLayout.INVISIBLE);
                    break;
                case 2:
                    finish();
                    break;
            }
        }
    }

    class goToPrivacy implements View.OnClickListener {
        public void onClick(View v) {
            Intent it = new Intent();
            // The privacy screen loads the privacy page when type is "privacy" and the user
            // agreement page for any other value.
            it.putExtra("type", "privacy");
            it.setClass(ExtraAskShezhiActivity.this, GB_ME_Set_PrivacyActivity.class);
            startActivity(it);
        }
    }

    class goModifyPass implements View.OnClickListener {
        public void onClick(View v) {
            Intent it = new Intent();
            it.setClass(ExtraAskShezhiActivity.this, UsersUpdatePwdActivity.class);
            startActivity(it);
        }
    }

    class goabout implements View.OnClickListener {
        public void onClick(View v) {
            Intent it = new Intent();
            it.setClass(ExtraAskShezhiActivity.this,
                    ExtraAskAboutActivity.class);
            startActivity(it);
        }
    }

    class NoExitSys implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    class ExitSys implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            // Clears the stored login before the logout request starts; the request still
            // identifies the user being logged out because it uses the uid cached in onCreate.
            SharedUtils mSu = new SharedUtils(ExtraAskShezhiActivity.this);
            mSu.edit()
                    .putInt("user_id", -1)
                    .putBoolean("verified", false)
                    .commit();

            // whereTask is switched to 2 before execute, so the new task makes the logout call and
            // then finishes the activity.
            whereTask = 2;
            mTask = new MyTask();
            mTask.execute("");

            finish();
        }
    }

    class out implements View.OnClickListener {

        public void onClick(View v) {
            AlertDialog.Builder _outAD = new AlertDialog.Builder(ExtraAskShezhiActivity.this);
            _outAD.setMessage("确定要退出系统？");
            _outAD.setPositiveButton("退出", new ExitSys());
            _outAD.setNegativeButton("再想想", new NoExitSys());
            _outAD.create().show();
        }
    }

    class goupdate implements View.OnClickListener {

        public void onClick(View v) {
            UpdateManager manger = new UpdateManager(ExtraAskShezhiActivity.this);
            // 检查软件更新
            manger.checkVersion();

        }

    }

    class goshezhi implements View.OnClickListener {

        public void onClick(View v) {
            // 弹出消息设置对话框

            dialog();

        }

    }

}
