/*
 * Robolectric tests for the settings screen, the about screen and the privacy and agreement page,
 * run against the data that AppTest's test server provides. settings() logs in user 1401 and opens
 * the settings screen, and dialogShowing() plus press() let a test wait for an AlertDialog and
 * confirm it. Each test clicks a view by id and then checks dialog text, the next started intent,
 * the stored user_id or whether the activity is finishing. page() opens the privacy activity with
 * a type extra and fetches the URL its WebView loaded. The result lets one assertion check both
 * the query string and the HTML that comes back.
 */
package com.torvivo.metalapp.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.torvivo.metalapp.AppTest;
import com.torvivo.metalapp.R;
import com.torvivo.metalapp.activity.extra.ExtraAskAboutActivity;
import com.torvivo.metalapp.activity.extra.ExtraAskShezhiActivity;
import com.torvivo.metalapp.activity.extra.GB_ME_Set_PrivacyActivity;
import com.torvivo.metalapp.activity.users.UsersUpdatePwdActivity;
import com.torvivo.metalapp.constants.URLConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** J-UC-15..21: settings, about, the privacy and agreement pages, and the version check. */
public class SettingsTest extends AppTest {

    /**
     * Opening the screen as user 1401 and waiting for the version text means that every caller
     * starts only after the screen has filled in its data.
     */
    private ExtraAskShezhiActivity settings() throws Exception {
        loggedIn(1401, 1);
        final ExtraAskShezhiActivity a = Robolectric.buildActivity(ExtraAskShezhiActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // showsVersion calls only this helper, so this condition is that test's whole
                // check.
                return texts(a).contains("android 6.4.95");
            }
        });
        return a;
    }

    private AlertDialog dialogShowing() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // getLatestAlertDialog is null until a dialog has been built, so the null test
                // must come before isShowing. The dialog is fetched again on return rather than
                // kept from this check.
                return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps the dialog's positive button; its listener runs from the main looper. */
    private static void press(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Without this idle, the assertions after press() could see the state from before the
        // button's listener ran.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void showsVersion() throws Exception {
        settings();
    }

    @Test
    public void messageSettingsDialog() throws Exception {
        settings().findViewById(R.id.shezhi_xx).performClick();
        AlertDialog d = dialogShowing();
        assertEquals("是否接收推送信息？", shadowOf(d).getMessage().toString());
        press(d);
        assertFalse(d.isShowing());
    }

    @Test
    public void updateOffersNewerVersion() throws Exception {
        // The server's version data is changed before settings() opens the screen, so the update
        // check reads code 96 and name "android 6.5", and the dialog title carries that name.
        server.data.getJSONObject("usercenter").getJSONObject("version").put("code", 96).put("name", "android 6.5");
        ExtraAskShezhiActivity a = settings();
        a.findViewById(R.id.shezhi_update).performClick();
        AlertDialog d = dialogShowing();
        assertEquals("发现新版本 android 6.5", shadowOf(d).getTitle().toString());
        press(d);
        // The positive button of the update dialog should start a VIEW intent for the APK under
        // ROOTPATH.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(URLConstants.ROOTPATH + "/download/metalapp.apk", i.getDataString());
    }

    @Test
    public void opensPasswordPrivacyAndAbout() throws Exception {
        ExtraAskShezhiActivity a = settings();
        // This reuses the click and target helpers of UserCenterTest from the same package.
        // click() consumes one started intent per call, so the three checks each see their own
        // intent.
        assertEquals(UsersUpdatePwdActivity.class.getName(), UserCenterTest.target(UserCenterTest.click(a, R.id.shezhi_modifypass)));
        Intent p = UserCenterTest.click(a, R.id.shezhi_privacy);
        assertEquals(GB_ME_Set_PrivacyActivity.class.getName(), UserCenterTest.target(p));
        assertEquals("privacy", p.getStringExtra("type"));
        assertEquals(ExtraAskAboutActivity.class.getName(), UserCenterTest.target(UserCenterTest.click(a, R.id.shezhi_about)));
    }

    @Test
    public void logoutAfterConfirm() throws Exception {
        ExtraAskShezhiActivity a = settings();
        a.findViewById(R.id.shezhi_out).performClick();
        AlertDialog d = dialogShowing();
        assertEquals("确定要退出系统？", shadowOf(d).getMessage().toString());
        press(d);
        // Confirming logout should store -1 as user_id and finish the settings activity.
        assertEquals(-1, prefs().getInt("user_id"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aboutShowsPhoneAndFax() throws Exception {
        // Unlike settings(), this test opens the about screen without loggedIn.
        Activity a = Robolectric.buildActivity(ExtraAskAboutActivity.class).setup().get();
        assertTrue(texts(a).contains("电话 : 010-55550101"));
        assertTrue(texts(a).contains("传真 : 010-55550102"));
        a.findViewById(R.id.shezhi_about_back).performClick();
        assertTrue(a.isFinishing());
    }

    /**
     * This logs in, opens the page activity with the given type and reads the last URL loaded into
     * its WebView. That URL must carry _userid=1401 and a sign parameter. The page body is then
     * fetched and appended to the URL, so startsWith tests the address and contains tests the
     * HTML.
     */
    private String page(String type) throws Exception {
        loggedIn(1401, 1);
        Intent i = new Intent().putExtra("type", type);
        Activity a = Robolectric.buildActivity(GB_ME_Set_PrivacyActivity.class, i).setup().get();
        String url = shadowOf((WebView) a.findViewById(R.id.gb_webview_l2)).getLastLoadedUrl();
        // Passing the URL as the message makes a failing check show the URL that was actually
        // loaded.
        assertTrue(url, url.contains("_userid=1401&sign="));
        InputStream in = new URL(url).openStream();
        // The delimiter "\A" matches only at the start of input, so next() returns the whole
        // stream; an empty body makes next() throw NoSuchElementException.
        String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return url + html;
    }

    @Test
    public void privacyAndAgreementPages() throws Exception {
        String p = page("privacy");
        assertTrue(p, p.startsWith(URLConstants.ROOTPATH + "/h5/me/privacy.aspx?") && p.contains("我们只为提供服务收集必要的信息"));
        String g = page("agreement");
        assertTrue(g, g.startsWith(URLConstants.ROOTPATH + "/h5/me/agreement.aspx?") && g.contains("会员应妥善保管账号与密码"));
    }
}
