package com.torvivo.metalapp.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.view.View;

import com.torvivo.metalapp.AppTest;
import com.torvivo.metalapp.R;
import com.torvivo.metalapp.activity.GB_UserCenterActivity;
import com.torvivo.metalapp.activity.extra.ExtraAskShezhiActivity;
import com.torvivo.metalapp.activity.users.UsersProofActivity;
import com.torvivo.metalapp.activity.users.UsersToProofActivity;
import com.torvivo.metalapp.activity.users.UsersUpdateInfoActivity;
import com.torvivo.metalapp.activity.users.UsersUpdatePwdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/** J-UC-1..8: the user centre and the profile screens it holds. */
public class UserCenterTest extends AppTest {

    /** Opens the user centre from Home and waits for the profile to show this text. */
    GB_UserCenterActivity hub(int uid, int rz, final String shown) throws Exception {
        loggedIn(uid, rz);
        final GB_UserCenterActivity a = Robolectric.buildActivity(GB_UserCenterActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(a).contains(shown);
            }
        });
        return a;
    }

    /** The profile screen inside the hub (hub → inner hub → profile). */
    static Activity profile(GB_UserCenterActivity a) {
        return inner(a).getLocalActivityManager().getActivity("profile");
    }

    /** The hub's own screen: from Home it sits inside one more copy of itself. */
    static ActivityGroup inner(GB_UserCenterActivity a) {
        return (ActivityGroup) a.getLocalActivityManager().getActivity("hub");
    }

    private Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void hubShowsUserAndOpensMeScreens() throws Exception {
        GB_UserCenterActivity a = hub(1401, 1, "会员编号：1401  0571-5550101");
        assertTrue(profile(a) instanceof UsersProofActivity);
        Activity hub = inner(a);
        assertEquals("com.torvivo.metalapp.activity.GB_ME_MyCIActivity", click(hub, R.id.gb_uc_btn_myci).getComponent().getClassName());
        assertEquals("com.torvivo.metalapp.activity.GB_ME_MyIInfosActivity", click(hub, R.id.gb_uc_btn_myiinfos).getComponent().getClassName());
        assertEquals("com.torvivo.metalapp.activity.GB_ME_PubSMActivity", click(hub, R.id.gb_uc_btn_pubsm).getComponent().getClassName());
        assertEquals(ExtraAskShezhiActivity.class.getName(), click(hub, R.id.gb_uc_btn_shezhi).getComponent().getClassName());
    }
}
