package com.torvivo.metalapp;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets tab screens run their tabs as on a device: Robolectric's own TabHost, TabSpec and
 * TabActivity shadows keep a detached TabHost whose tabs start no screens. With these (and
 * ChildActivities, which AppTest enables) each tab's activity is started by the LocalActivityManager
 * inside its host. Use with {@code @Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class,
 * RealTabs.Tabs.class})}; read started screens from the application's shadow.
 */
public class RealTabs {

    /** TabHost runs its own code. */
    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    /** A tab's indicator and content are kept by the TabSpec itself. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    /** TabActivity.getTabHost returns the TabHost of its layout. */
    @Implements(TabActivity.class)
    public static class Tabs extends ShadowActivityGroup {
    }
}
