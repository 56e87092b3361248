/*
 * Miscellaneous helpers: dp and px conversion using screen density, an emulator check on Build
 * fields, and checkZx, which reads the stored zx flag and sends the user to login through
 * HomeActivity.
 */
package com.torvivo.metalapp.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.torvivo.metalapp.activity.HomeActivity;

public class OtherTools {

    /** 服务器回复中的 zx：该账号已在别处登录，本机登录失效 */
    public static final int ZX_OFFLINE = 1;

    /**
     * Only swaps the argument order for dp2px.
     */
    public static int dip2px(int dip, Context context) {
        return dp2px(context, dip);
    }

    public static int dp2px(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel; for example, 3 dp at density
        // 1.5 is 4.5, which becomes 5.
        return (int) (dp * scale + 0.5f);
    }

    public static int px2dp(Context context, int px) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    /** 根据设备信息判断是否运行在模拟器中 */
    public static boolean isEmulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
    }

    /**
     * 调用前已存下回复中的 zx。zx 表示登录已失效时，经首页转到重新登录的提示。
     */
    public static void checkZx(Activity activity) {
        // getInt returns -1 when zx was never stored, so a missing flag never triggers. Nothing
        // happens while HomeActivity.instance is null.
        if (new SharedUtils(activity).getInt("zx") == ZX_OFFLINE && HomeActivity.instance != null) {
            HomeActivity.instance.goLogin("");
        }
    }
}
