package com.torvivo.metalapp;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Lets screens host screens as the platform does (TabActivity, ActivityGroup): Robolectric's own
 * shadows keep tab contents from starting and give every activity a null parent. Use with
 * {@code @Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Child.class,
 * RealTabs.Group.class, RealTabs.Tabs.class})} and call {@link #allow()} before starting one.
 */
public class RealTabs {

    /** TabHost runs its own code: it starts each tab's activity through the LocalActivityManager. */
    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    /** A tab's indicator and content are kept by the TabSpec itself. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    /** getParent answers the activity that hosts this one. */
    @Implements(android.app.Activity.class)
    public static class Child extends ShadowActivity {
        @RealObject
        private android.app.Activity real;

        @Implementation
        protected android.app.Activity getParent() {
            return ReflectionHelpers.getField(real, "mParent");
        }
    }

    /** ActivityGroup runs its own code (getCurrentActivity is its LocalActivityManager's). */
    @Implements(ActivityGroup.class)
    public static class Group extends Child {
    }

    /** TabActivity.getTabHost returns the TabHost of its layout. */
    @Implements(TabActivity.class)
    public static class Tabs extends Group {
    }

    /**
     * An activity started inside another (LocalActivityManager) passes a check for SDK-sandbox
     * activities that needs a system context Robolectric does not build; that check sits behind a
     * platform feature flag, switched off here.
     */
    public static void allow() throws Exception {
        Class<?> flags = Class.forName("com.android.sdksandbox.flags.Flags");
        Class<?> fake = Class.forName("com.android.sdksandbox.flags.FakeFeatureFlagsImpl");
        Object off = fake.getConstructor(Class.forName("com.android.sdksandbox.flags.FeatureFlags"))
                .newInstance(Class.forName("com.android.sdksandbox.flags.FeatureFlagsImpl").getConstructor().newInstance());
        fake.getMethod("setFlag", String.class, boolean.class).invoke(off, "com.android.sdksandbox.flags.sandbox_activity_sdk_based_context", false);
        java.lang.reflect.Field field = flags.getDeclaredField("FEATURE_FLAGS");
        field.setAccessible(true);
        field.set(null, off);
    }
}
