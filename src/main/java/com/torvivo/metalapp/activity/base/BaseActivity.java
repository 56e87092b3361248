/*
 * Base activity that adds toast helpers, a required-field check and routing of navigation to a
 * hosting box container. When the parent is a BaseBoxActivity or BaseBoxTabActivity,
 * startActivity, startActivityForResult and finish go to that parent, which pushes or pops views
 * in its own stack instead of opening or closing real windows. With a
 * BaseBoxTabActivityForFlagship parent, only startActivity is routed, and it goes to the
 * grandparent. handleActivityResult lets a box parent pass results back into onActivityResult.
 */
package com.torvivo.metalapp.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.torvivo.metalapp.utils.IMEUtills;
import com.torvivo.metalapp.utils.Log;
import com.torvivo.metalapp.utils.StrUtils;
import com.torvivo.metalapp.utils.ToastMaster;

import net.tsz.afinal.FinalActivity;

public class BaseActivity extends FinalActivity implements ResultCallBack {

    private static final String TAG = "AppTrace BA";

    /**
     * Takes a View so it can be named in a layout onClick attribute; the view is ignored.
     */
    public void finish(View v) {
        finish();
    }

    public void alertOnUi(final String msg) {
        alertOnUi(msg, Toast.LENGTH_SHORT);
    }

    /**
     * Posts to the UI thread so background threads can call it; empty messages are then dropped by
     * alert.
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
    public void alert(String msg, int duration) {
        if (msg == null || msg.length() == 0) {
            return;
        }

        ToastMaster.makeText(this, msg, duration).show();
    }

    /**
     * Checks fields in order and stops at the first whose trimmed text is empty; errors needs an
     * entry for each index of ets. With fields {name, phone} and phone holding only spaces,
     * errors[1] is shown, phone gets focus and true is returned.
     */
    public boolean isNull(EditText[] ets, String[] errors) {
        EditText et;
        String val;
        for (int i = 0; i < ets.length; i++) {
            et = ets[i];
            val = StrUtils.trim(et.getText().toString());

            if (TextUtils.isEmpty(val)) {
                alert(errors[i]);
                et.requestFocus();
                return true;
            }
        }
        return false;
    }

    /**
     * Throws NumberFormatException for text such as "12a" or "".
     */
    public int parseInt(CharSequence charSequence) throws NumberFormatException {
        return Integer.parseInt(charSequence.toString());
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    public void startActivity(Intent intent) {

        // An embedded screen asks its container to start the next screen, so it is pushed onto the
        // container's view stack.
        Activity mParent = getParent();
        if (mParent instanceof BaseBoxActivity || mParent instanceof BaseBoxTabActivity) {
            mParent.startActivity(intent);
        } else if(mParent instanceof BaseBoxTabActivityForFlagship){
            // The flagship tab container is skipped and its own parent starts the intent.
            mParent.getParent().startActivity(intent);
        }else {
            super.startActivity(intent);
        }
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        if (intent == null) {
            throw new com.torvivo.metalapp.exception.NullPointerException("intent不能为NULL");
        }

        // Only the two box types are routed here; any other parent falls back to a normal start.
        Activity mParent = getParent();
        if (mParent instanceof BaseBoxActivity || mParent instanceof BaseBoxTabActivity) {
            mParent.startActivityForResult(intent, requestCode);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void finish() {

        Log.i(TAG, "BaseActivity finish");

        // Hides the soft keyboard before the screen goes away.
        IMEUtills ime = new IMEUtills(this);
        ime.hide();

        //如果父类是BaseBoxTab，则不做finish操作，通知父容器进行View移除操作
        Activity mParent = getParent();
        if (mParent instanceof BaseBoxActivity || mParent instanceof BaseBoxTabActivity) {
            Log.i(TAG, "----flagship_con_newsale---01");
            mParent.finish();
        } else {
            Log.i(TAG, "----flagship_con_newsale---02");
            super.finish();
        }
    }
}
