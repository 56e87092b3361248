package com.torvivo.metalapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

/**
 * Lets activities embedded by a LocalActivityManager (ActivityGroup, TabActivity, the box hosts)
 * run under Robolectric as on a device: ActivityThread.startActivityNow stops at a check for
 * SDK-sandbox activities that Robolectric cannot answer (the flag is turned off here), and
 * Robolectric's getParent() reads its own field, so it is given the parent that Android set.
 */
final class ChildActivities {

    static void enable(Application app) throws Exception {
        final Class<?> flags = Class.forName("com.android.sdksandbox.flags.Flags");
        final Object orig = ReflectionHelpers.getStaticField(flags, "FEATURE_FLAGS");
        if (!Proxy.isProxyClass(orig.getClass())) {
            Class<?> ff = Class.forName("com.android.sdksandbox.flags.FeatureFlags");
            ReflectionHelpers.setStaticField(flags, "FEATURE_FLAGS", Proxy.newProxyInstance(ff.getClassLoader(), new Class<?>[]{ff},
                    (p, m, args) -> m.getName().equals("sandboxActivitySdkBasedContext") ? Boolean.FALSE : m.invoke(orig, args)));
        }
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityPreCreated(Activity a, Bundle b) {
                Activity parent = ReflectionHelpers.getField(a, "mParent");
                if (parent != null) {
                    shadowOf(a).setParent(parent);
                }
            }
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
    }
}
