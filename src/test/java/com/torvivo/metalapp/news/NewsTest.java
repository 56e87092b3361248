package com.torvivo.metalapp.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;

import com.torvivo.metalapp.R;
import com.torvivo.metalapp.activity.Zx_MainActivity;
import com.torvivo.metalapp.activity.Zx_zxActivity;
import com.torvivo.metalapp.home.HomeAreaTest;
import com.torvivo.metalapp.RealTabs;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The way to news express: Home, the main screen, its bottom 资讯快递 button, then a sub-tab. */
@Config(shadows = RealTabs.Tabs.class)
public abstract class NewsTest extends HomeAreaTest {

    protected Zx_MainActivity main;

    /** The news screen as the main screen hosts it, reached from Home by a logged-in user. */
    protected Zx_zxActivity news() throws Exception {
        loggedIn(1001, 1);
        home().get().findViewById(R.id.m_home_btn_sjfx).performClick();
        main = Robolectric.buildActivity(Zx_MainActivity.class, next(Zx_MainActivity.class)).setup().get();
        main.findViewById(R.id.radio_button5).performClick();
        return hosted(main, Zx_zxActivity.class);
    }

    /** Starts the host's current tab screen, as its TabHost does (Robolectric's TabHost starts none). */
    protected static <T extends Activity> T hosted(TabActivity host, Class<T> screen) {
        Intent i = shadowOf(shadowOf(host.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(screen, i);
        shadowOf(c.get()).setParent(host);
        return c.setup().get();
    }

    /** Taps a sub-tab button of the news screen and returns the screen it shows. */
    protected <T extends Activity> T subTab(int button, Class<T> screen) throws Exception {
        Zx_zxActivity zx = news();
        zx.findViewById(button).performClick();
        return hosted(zx, screen);
    }
}
