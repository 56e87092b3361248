/*
 * Hides the soft keyboard for an Activity, using the window token of whichever view currently has
 * focus.
 */
package com.torvivo.metalapp.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具。
 */
public class IMEUtills {

    private final Activity activity;

    public IMEUtills(Activity activity) {
        this.activity = activity;
    }

    /** 收起当前焦点所在的软键盘 */
    public void hide() {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so the call does nothing.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
