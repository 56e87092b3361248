/*
 * Keeps one shared Toast; cancelling the previous toast before creating the next stops toasts from
 * queuing up.
 */
package com.torvivo.metalapp.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 只保留一个 Toast：新的提示替换还在显示的旧提示。
 */
public class ToastMaster {

    private static Toast sToast;

    public static Toast makeText(Context context, CharSequence text, int duration) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context, text, duration);
        // Nothing is shown until the caller calls show() on this Toast.
        return sToast;
    }
}
