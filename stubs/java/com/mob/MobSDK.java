/*
 * Stand-in for MobSDK (ShareSDK's core; served by no registry). Only the member the app calls:
 * getContext() gives the running application's context, as the real SDK holds it after start-up.
 */
package com.mob;

import android.content.Context;

public class MobSDK {

    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
