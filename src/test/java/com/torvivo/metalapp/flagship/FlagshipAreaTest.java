package com.torvivo.metalapp.flagship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.torvivo.metalapp.AppTest;
import com.torvivo.metalapp.R;
import com.torvivo.metalapp.RealTabs;
import com.torvivo.metalapp.activity.Zx_FlagshipsActivity;
import com.torvivo.metalapp.activity.Zx_MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** The flagship tab of Zx_MainActivity, opened as Home's flagship button opens it. */
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Tabs.class})
public abstract class FlagshipAreaTest extends AppTest {

    protected Zx_MainActivity main;
    protected Zx_FlagshipsActivity fs;

    /** Opens the flagship tab for this user and waits for its departments. */
    protected Zx_FlagshipsActivity flagshipTab(int uid, int rz) throws Exception {
        if (uid > 0) {
            loggedIn(uid, rz);
        }
        Intent i = new Intent(context(), Zx_MainActivity.class).putExtra("type", R.id.radio_button4);
        main = Robolectric.buildActivity(Zx_MainActivity.class, i).setup().get();
        fs = (Zx_FlagshipsActivity) top(main);
        return fs;
    }

    protected Zx_FlagshipsActivity departments() throws Exception {
        flagshipTab(1001, 1);
        waitFor(() -> texts(fs).contains("杭州螺纹部"));
        return fs;
    }

    /** The screen shown on top inside a host. */
    protected static Activity top(ActivityGroup host) {
        return host.getLocalActivityManager().getCurrentActivity();
    }

    /** Taps the visible view that shows this text (or its clickable row). */
    protected static void tap(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Checks that the screen shows each of these texts (within its views' texts). */
    protected static void shows(Activity a, String... parts) {
        String all = texts(a).toString();
        for (String p : parts) {
            assertTrue(p + " in " + all, all.contains(p));
        }
    }

    /** How many times the text shows on the screen (e.g. a row's button). */
    protected static int count(Activity a, String text) {
        return Collections.frequency(texts(a), text);
    }

    /** Pulls the list down and lets go, as a user refreshes it. */
    protected static void pull(View list) {
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 600, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 600, 0));
    }

    /** The server's flagship data. */
    protected JSONObject store() throws Exception {
        return server.data.getJSONObject("flagship");
    }

    /** Waits for the call log entry and the dialer with this number. */
    protected void dialed(String phone, int phoneid) throws Exception {
        waitFor(() -> store().getJSONArray("calls").length() == 1);
        JSONObject call = store().getJSONArray("calls").getJSONObject(0);
        assertEquals(1001, call.getInt("uid"));
        assertEquals(0, call.getInt("type"));
        assertEquals(phone, call.getString("phone"));
        assertEquals(phoneid, call.getInt("phoneid"));
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:" + phone), dial.getData());
    }

    /** The visit records with this code. */
    protected JSONArray visits() throws Exception {
        return server.data.getJSONObject("home").getJSONArray("visits");
    }
}
