/*
 * Stores the push bind flag as boolean "bind_flag" in SharedUtils.
 */
package com.torvivo.metalapp.baidupush;

import android.content.Context;

import com.torvivo.metalapp.utils.SharedUtils;

/**
 * 推送相关的本地设置。
 */
public class Utils {

    /** 记录是否与推送服务绑定 */
    public static void setBind(Context context, boolean flag) {
        new SharedUtils(context).put("bind_flag", flag);
    }
}
