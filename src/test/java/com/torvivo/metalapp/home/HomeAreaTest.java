package com.torvivo.metalapp.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.torvivo.metalapp.AppTest;
import com.torvivo.metalapp.activity.HomeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

/** Shared steps of the start, home and main-tab tests. */
public abstract class HomeAreaTest extends AppTest {

    protected ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /** Waits for the next screen that the app starts and checks its class. */
    protected Intent next(Class<?> screen) throws Exception {
        final Intent[] got = {null};
        waitFor(() -> (got[0] = app().getNextStartedActivity()) != null);
        assertEquals(screen.getName(), got[0].getComponent().getClassName());
        return got[0];
    }

    /** Home with the privacy notice already agreed to. */
    protected ActivityController<HomeActivity> home() {
        context().getSharedPreferences("PrivacyStatus", Context.MODE_PRIVATE).edit().putBoolean("Agree", true).commit();
        return Robolectric.buildActivity(HomeActivity.class).setup();
    }

    /** The visit records (vs.ashx) the server has stored with this type. */
    protected int visits(String type, int userid) throws Exception {
        JSONArray all = server.data.getJSONObject("home").getJSONArray("visits");
        int n = 0;
        for (int i = 0; i < all.length(); i++) {
            JSONObject v = all.getJSONObject(i);
            n += v.getString("type").equals(type) && v.getInt("userid") == userid ? 1 : 0;
        }
        return n;
    }

    protected interface Steps {
        void run() throws Exception;
    }

    /** Runs the steps while every connection goes to a closed local port, as with the network down. */
    protected void networkDown(Steps body) throws Exception {
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        final Proxy nowhere = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(closed.getInetAddress(), closed.getLocalPort()));
        closed.close();
        ProxySelector before = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(nowhere);
            }

            public void connectFailed(URI uri, SocketAddress sa, java.io.IOException e) {
            }
        });
        try {
            body.run();
        } finally {
            ProxySelector.setDefault(before);
        }
    }
}
