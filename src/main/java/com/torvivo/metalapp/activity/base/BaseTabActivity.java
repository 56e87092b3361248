/*
 * Tab-activity counterpart of BaseActivity, with the same toast helpers and required-field check.
 * When its parent is a BaseBoxActivity or BaseBoxTabActivity, startActivity,
 * startActivityForResult and finish are routed to that parent. handleActivityResult lets a
 * container pass results into onActivityResult.
 */
package com.torvivo.metalapp.activity.base;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.torvivo.metalapp.utils.Log;
import com.torvivo.metalapp.utils.ToastMaster;

public class BaseTabActivity extends TabActivity implements ResultCallBack {

    public void finish(View v) {
        finish();
    }

    public void alertOnUi(final String msg) {
        alertOnUi(msg, Toast.LENGTH_SHORT);
    }

    /**
     * Runs alert on the UI thread, so it is usable from worker threads.
     */
    public void alertOnUi(final String msg, final int time) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                alert(msg, time);
            }
        });
    }

    public void alert(String msg) {
        alert(msg, Toast.LENGTH_SHORT);
    }

    /**
     * 显示一个Toast提示
     * @param msg
     * @param duration {@link Toast#LENGTH_SHORT}, {@link Toast#LENGTH_LONG}
     */
    public void alert(String msg,int duration) {
        // Null or empty text shows nothing.
        if (msg == null || msg.length() == 0) {
            return;
        }

        ToastMaster.makeText(this, msg, duration).show();
    }

    public boolean isNull(EditText[] ets, String[] errors) {
        EditText et;
        String val;
        for (int i = 0; i < ets.length; i++) {
            et = ets[i];
            // Strips ASCII and full-width spaces anywhere in the text, so a field of only spaces
            // counts as empty.
            val = et.getText().toString().replaceAll(" ", "").replaceAll("　", "").trim();

            // The first empty field shows the error at its index and takes focus; later fields are
            // not checked.
            if (val.length() == 0) {
                alert(errors[i]);
                et.requestFocus();
                return true;
            }
        }
        return false;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        if (intent == null) {
            throw new com.torvivo.metalapp.exception.NullPointerException("intent不能为NULL");
        }

        Activity mParent = getParent();
        // A BaseBoxTabActivityForFlagship parent is not matched, so it takes the normal start.
        if (mParent instanceof BaseBoxActivity || mParent instanceof BaseBoxTabActivity) {
            mParent.startActivityForResult(intent, requestCode);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    public void startActivity(Intent intent) {

        Activity mParent = getParent();
        if (mParent instanceof BaseBoxActivity || mParent instanceof BaseBoxTabActivity) {
            mParent.startActivity(intent);
        } else {
            super.startActivity(intent);
        }
    }

    @Override
    public void finish() {

        Log.i("BaseTab " + "finish");

        //如果父类是BaseBoxTab，则不做finish操作，通知父容器进行View移除操作
        Activity mParent = getParent();
        // The box parent pops this screen's view while more than its base remains.
        if (mParent instanceof BaseBoxActivity || mParent instanceof BaseBoxTabActivity) {
            mParent.finish();
        } else {
            Log.i("hp","22222222222222");
            super.finish();
        }
    }
}
