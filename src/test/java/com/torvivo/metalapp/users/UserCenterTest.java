/*
 * Robolectric tests for the user centre hub, the profile screen it embeds and the hub as a tab of
 * the main activity. In these tests, rz 1 leads to the verified profile (UsersProofActivity) and
 * rz 0 to UsersProofNotActivity. hub() logs in, opens GB_UserCenterActivity and waits for given
 * text. profile() and inner() then reach the nested screens through LocalActivityManager, going
 * from the outer hub to its child "hub" and then to that child's "profile". click() and target()
 * turn a view click into the started intent and its class name, and SettingsTest uses them too.
 * Some tests change server data before or after opening the hub to change what the screens
 * receive.
 */
package com.torvivo.metalapp.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.view.View;

import com.torvivo.metalapp.AppTest;
import com.torvivo.metalapp.R;
import com.torvivo.metalapp.RealTabs;
import com.torvivo.metalapp.activity.Zx_MainActivity;
import com.torvivo.metalapp.activity.GB_ME_MyCIActivity;
import com.torvivo.metalapp.activity.GB_ME_MyIInfosActivity;
import com.torvivo.metalapp.activity.GB_ME_PubSMActivity;
import com.torvivo.metalapp.activity.GB_UserCenterActivity;
import com.torvivo.metalapp.activity.extra.ExtraAskShezhiActivity;
import com.torvivo.metalapp.activity.users.UsersProofActivity;
import com.torvivo.metalapp.activity.users.UsersProofNotActivity;
import com.torvivo.metalapp.activity.users.UsersToProofActivity;
import com.torvivo.metalapp.activity.users.UsersUpdateInfoActivity;
import com.torvivo.metalapp.activity.users.UsersUpdatePwdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

/** J-UC-1..8: the user centre and the profile screens it holds. */
public class UserCenterTest extends AppTest {

    /** Opens the user centre from Home and waits for the profile to show this text. */
    GB_UserCenterActivity hub(int uid, int rz, final String shown) throws Exception {
        // The uid picks the server user whose profile loads. Waiting for the given text ensures
        // the profile has filled in before a test reads or clicks it.
        loggedIn(uid, rz);
        final GB_UserCenterActivity a = Robolectric.buildActivity(GB_UserCenterActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(a).contains(shown);
            }
        });
        return a;
    }

    /** The profile screen inside the hub. */
    static Activity profile(GB_UserCenterActivity a) {
        // Gives null if the inner group has no child with the id "profile".
        return inner(a).getLocalActivityManager().getActivity("profile");
    }

    /** The hub's own screen: from Home it sits inside one more copy of itself. */
    static ActivityGroup inner(GB_UserCenterActivity a) {
        // In hubAsMainTabHoldsProfile, the hub that the main tab holds keeps "profile" directly,
        // with no inner "hub" step.
        return (ActivityGroup) a.getLocalActivityManager().getActivity("hub");
    }

    static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so repeated clicks on
        // one activity each return their own intent. If the click started nothing, this gives null
        // and target() would fail.
        return shadowOf(a).getNextStartedActivity();
    }

    static String target(Intent i) {
        // Only explicit intents have a component, so the dial tests check the action and data
        // instead of calling this.
        return i.getComponent().getClassName();
    }

    @Test
    public void hubShowsUserAndOpensMeScreens() throws Exception {
        GB_UserCenterActivity a = hub(1401, 1, "会员编号：1401  0571-5550101");
        assertTrue(profile(a) instanceof UsersProofActivity);
        Activity hub = inner(a);
        assertEquals(GB_ME_MyCIActivity.class.getName(), target(click(hub, R.id.gb_uc_btn_myci)));
        assertEquals(GB_ME_MyIInfosActivity.class.getName(), target(click(hub, R.id.gb_uc_btn_myiinfos)));
        assertEquals(GB_ME_PubSMActivity.class.getName(), target(click(hub, R.id.gb_uc_btn_pubsm)));
        assertEquals(ExtraAskShezhiActivity.class.getName(), target(click(hub, R.id.gb_uc_btn_shezhi)));
    }

    @Test
    @Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Tabs.class})
    public void hubAsMainTabHoldsProfile() throws Exception {
        loggedIn(1401, 1);
        Intent i = new Intent(context(), Zx_MainActivity.class).putExtra("type", -1);
        Zx_MainActivity main = Robolectric.buildActivity(Zx_MainActivity.class, i).setup().get();
        // Here the main activity's current tab activity is cast to the hub.
        final GB_UserCenterActivity hub = (GB_UserCenterActivity) main.getLocalActivityManager().getCurrentActivity();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(hub).contains("王五 先生");
            }
        });
        // The tab's hub holds the profile directly, unlike the path that hub() and inner() take.
        Intent dial = click(hub.getLocalActivityManager().getActivity("profile"), R.id.m_users_proof_txt_tel);
        assertEquals("tel:0571-5550101", dial.getDataString());
    }

    @Test
    public void verifiedProfileShowsItsFields() throws Exception {
        List<String> t = texts(hub(1401, 1, "王五 先生"));
        // Each expected value is checked on its own, with the value as the message, so a failure
        // names the missing one.
        for (String s : new String[]{"1401", "10001", "浙江 杭州", "螺纹钢,热卷", "wang@example.com", "2027-06-30", "示例钢铁", "杭州市示例路1号"}) {
            assertTrue(s, t.contains(s));
        }
    }

    @Test
    public void editOpensPrefilledForm() throws Exception {
        // The edit button should open the update form with the current name, qq and tel as extras,
        // so the form starts filled in.
        Intent i = click(profile(hub(1401, 1, "王五 先生")), R.id.gb_uc_edit);
        assertEquals(UsersUpdateInfoActivity.class.getName(), target(i));
        assertEquals("王五", i.getStringExtra("name"));
        assertEquals("10001", i.getStringExtra("qq"));
        assertEquals("0571-5550101", i.getStringExtra("tel"));
    }

    @Test
    public void changePasswordOpensItsForm() throws Exception {
        Intent i = click(profile(hub(1401, 1, "王五 先生")), R.id.m_users_proof_btn_update_pwd);
        assertEquals(UsersUpdatePwdActivity.class.getName(), target(i));
    }

    @Test
    public void logoutClosesTheCentre() throws Exception {
        GB_UserCenterActivity a = hub(1401, 1, "王五 先生");
        profile(a).findViewById(R.id.m_users_proof_btn_out).performClick();
        // Logout resets user_id to -1 and finishes the inner hub group, which is the one checked
        // here.
        assertEquals(-1, prefs().getInt("user_id"));
        assertTrue(inner(a).isFinishing());
    }

    @Test
    public void logoutWithoutReplyShowsTimeout() throws Exception {
        GB_UserCenterActivity a = hub(1401, 1, "王五 先生");
        // The "users" data is removed only after hub() has loaded the profile, so only the logout
        // request goes unanswered and the timeout toast appears.
        server.data.remove("users");
        profile(a).findViewById(R.id.m_users_proof_btn_out).performClick();
        waitForToast("网络超时！");
    }

    @Test
    public void phoneNumberDials() throws Exception {
        Intent i = click(profile(hub(1401, 1, "王五 先生")), R.id.m_users_proof_txt_tel);
        assertEquals(Intent.ACTION_DIAL, i.getAction());
        assertEquals("tel:0571-5550101", i.getDataString());
    }

    @Test
    public void unverifiedProfileShowsItsFields() throws Exception {
        GB_UserCenterActivity a = hub(1402, 0, "采购部");
        assertTrue(profile(a) instanceof UsersProofNotActivity);
        List<String> t = texts(a);
        assertTrue(t.contains("示例物流") && t.contains("经理") && t.contains("普通会员") && t.contains("13800001402"));
        assertEquals(View.VISIBLE, profile(a).findViewById(R.id.gb_uc_rz).getVisibility());
    }

    @Test
    public void pendingVerificationHidesVerify() throws Exception {
        // Setting level1status to 1 for user 1402 before the hub opens hides the verify button;
        // without it, gb_uc_rz is VISIBLE, as unverifiedProfileShowsItsFields checks.
        server.user(1402).put("level1status", 1);
        GB_UserCenterActivity a = hub(1402, 0, "采购部");
        assertEquals(View.GONE, profile(a).findViewById(R.id.gb_uc_rz).getVisibility());
    }

    @Test
    public void refusedProfileHidesTheLoadingOverlay() throws Exception {
        // User 1499 opens UsersProofNotActivity directly, without the hub, and the test passes
        // once the loading overlay is no longer visible.
        loggedIn(1499, 0);
        final Activity a = Robolectric.buildActivity(UsersProofNotActivity.class).setup().get();
        waitFor(() -> a.findViewById(R.id.novip_mess_loadMorePro).getVisibility() != View.VISIBLE);
    }

    @Test
    public void unverifiedButtonsWork() throws Exception {
        GB_UserCenterActivity a = hub(1402, 0, "采购部");
        Activity p = profile(a);
        Intent i = click(p, R.id.m_users_proof_not_btn_proof);
        assertEquals(UsersToProofActivity.class.getName(), target(i));
        // Reading with getCharSequenceExtra and then toString works whether the extra was put as a
        // String or as another CharSequence.
        assertEquals("赵六", i.getCharSequenceExtra("realname").toString());
        assertEquals("采购部", i.getCharSequenceExtra("orgname").toString());
        assertEquals(UsersUpdatePwdActivity.class.getName(), target(click(p, R.id.m_users_proof_not_btn_update_pwd)));
        p.findViewById(R.id.m_users_proof_not_btn_out).performClick();
        assertEquals(-1, prefs().getInt("user_id"));
        assertTrue(inner(a).isFinishing());
    }
}
