package com.torvivo.metalapp.home;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

/**
 * Lets TabActivity run its own code, so that its TabHost is the one in the screen's layout (the
 * built-in shadow hands out a detached TabHost, whose content view is null). Robolectric's TabHost
 * shadow still keeps the tabs; it starts no child screens.
 */
@Implements(TabActivity.class)
public class RealTabActivity extends ShadowActivityGroup {
}
