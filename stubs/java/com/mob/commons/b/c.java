// Stand-in for the share SDK's com.mob.commons.b.c (no registry serves it): its shared instance
// a() and a(Throwable), which records a caught error (here: to the log).
package com.mob.commons.b;

import android.util.Log;

public class c {

    private static final c INSTANCE = new c();

    public static c a() {
        return INSTANCE;
    }

    public void a(Throwable t) {
        Log.w("MobSDK", t);
    }
}
