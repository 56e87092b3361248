/*
 * Application that stores itself in a static field on creation. It builds one Volley RequestQueue
 * on first use and lets callers add and cancel requests by tag. It also wraps the default
 * uncaught-exception handler, so a crash's stack trace and a "needPushError" flag are written to
 * SharedUtils before the previous handler runs.
 */
package com.torvivo.metalapp.baidupush;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.torvivo.metalapp.utils.SharedUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 应用入口：持有全局唯一的 Volley 请求队列；未捕获的异常记下来，下次打开首页时上报。
 */
public class DemoApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null before the application is created.
     */
    private static DemoApplication instance;

    private RequestQueue mRequestQueue;

    public static synchronized DemoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The previous handler is kept so that a crash still reaches it after being recorded.
        final Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                StringWriter trace = new StringWriter();
                e.printStackTrace(new PrintWriter(trace));
                SharedUtils su = new SharedUtils(DemoApplication.this);
                // Saved before the previous handler is called, because that handler normally ends
                // the process.
                su.put("errorMess", trace.toString());
                su.put("needPushError", "yes");
                if (next != null) {
                    next.uncaughtException(t, e);
                }
            }
        });
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag becomes "DemoApplication".
        req.setTag(TextUtils.isEmpty(tag) ? "DemoApplication" : tag);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // Without a queue nothing was ever added, so there is nothing to cancel.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
}
