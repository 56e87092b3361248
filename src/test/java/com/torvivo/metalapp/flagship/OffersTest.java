package com.torvivo.metalapp.flagship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.torvivo.metalapp.R;
import com.torvivo.metalapp.activity.FlagshipConActivity;
import com.torvivo.metalapp.activity.Flagship_Con_saleActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** A category's offers (FlagshipConActivity and its Flagship_Con_saleActivity tabs). */
public class OffersTest extends FlagshipAreaTest {

    private FlagshipConActivity con;

    /** Opens category 1 (rebar, id 34) as user 1001 with this rz, and waits for its first page. */
    private Activity offers(int rz) throws Exception {
        server.user(1001).put("rz", rz);
        flagshipTab(1001, rz);
        waitFor(() -> texts(fs).contains("杭州螺纹部"));
        fs.findViewById(R.id.m_flagship_menu_tab_1).performClick();
        con = (FlagshipConActivity) top(fs);
        final Activity list = top(con);
        waitFor(() -> count(list, "联系") == 5);
        return list;
    }

    private static String novip() {
        return RuntimeEnvironment.getApplication().getString(R.string.text_novip);
    }

    private static void novipDialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(novip(), ((TextView) d.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void saleAndPurchaseTabs() throws Exception { // J-FLAG-6
        offers(1);
        assertEquals(View.VISIBLE, con.findViewById(R.id.flagship_con_xs_fb).getVisibility());
        con.findViewById(R.id.flagship_con_menu_purchases).performClick();
        assertEquals("flagship_purchases", con.getTabHost().getCurrentTabTag());
        final Activity tab = top(con);
        assertEquals(Flagship_Con_saleActivity.class, tab.getClass());
        assertEquals(View.GONE, con.findViewById(R.id.flagship_con_xs_fb).getVisibility());
        assertEquals(View.VISIBLE, con.findViewById(R.id.flagship_con_buy_fb).getVisibility());
        waitFor(() -> count(tab, "联系") == 5);
        con.findViewById(R.id.flagship_con_menu_sale).performClick();
        assertEquals("flagship_sale", con.getTabHost().getCurrentTabTag());
    }

    @Test
    public void publishRefusedWithoutCertification() throws Exception { // J-FLAG-7, rz != 1
        offers(0);
        con.findViewById(R.id.flagship_con_xs_fb).performClick();
        novipDialog();
        assertEquals(1, con.getCount());
    }

    @Test
    public void publishGoesOnWhenCertified() throws Exception { // J-FLAG-7, rz == 1
        offers(1);
        con.findViewById(R.id.flagship_con_menu_purchases).performClick();
        con.findViewById(R.id.flagship_con_buy_fb).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(2, con.getCount());
        final Activity next = top(con);
        assertEquals(Flagship_Con_saleActivity.class, next.getClass());
        assertEquals("flagship", next.getIntent().getStringExtra("whichActivity"));
        waitFor(() -> count(next, "联系") == 5);
    }

    @Test
    public void exitVerticalGoesLandscape() throws Exception { // J-FLAG-8
        departments();
        tap(fs, "杭州螺纹部");
        top(fs).findViewById(R.id.department_exithorizontal).performClick();
        con = (FlagshipConActivity) top(fs);
        main.setBottomMenuVisible();
        con.findViewById(R.id.flagship_con_exitvertical).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        assertEquals(View.GONE, main.findViewById(R.id.main_tab).getVisibility());
        assertEquals(2, fs.getCount());
    }

    @Test
    public void backCloses() throws Exception { // J-FLAG-9
        offers(1);
        assertEquals(2, fs.getCount());
        con.findViewById(R.id.flagship_con_back).performClick();
        assertEquals(1, fs.getCount());
    }

    @Test
    public void pagesMoreAndRefresh() throws Exception { // J-FLAG-10
        final Activity list = offers(1);
        shows(list, "螺纹钢", "马钢", "HRB400", "Φ16", "70吨", "3860", "浙钢贸易二", "V1002", "宁波（现货）", "电议");
        Drawable vip = ((TextView) list.findViewById(R.id.xs_list_no)).getCompoundDrawables()[0];
        assertEquals(R.drawable.vip_two, org.robolectric.Shadows.shadowOf(vip).getCreatedFromResId());
        tap(list, "加载更多");
        waitFor(() -> count(list, "联系") == 6);
        shows(list, "120吨");
        assertEquals(0, count(list, "加载更多"));
        pull(list.findViewById(R.id.sell_content_tc));
        waitForToast("已刷新！");
        assertEquals(5, count(list, "联系"));
    }

    @Test
    public void callsSeller() throws Exception { // J-FLAG-11
        Activity list = offers(1);
        tap(list, "联系");
        dialed("13800001006", 1002);
    }

    @Test
    public void favouriteOnceThenMessage() throws Exception { // J-FLAG-12
        Activity list = offers(1);
        tap(list, "收藏");
        waitForToast("收藏成功！");
        JSONObject fav = store().getJSONArray("favorites").getJSONObject(0);
        assertEquals(1001, fav.getInt("uid"));
        assertEquals(506, fav.getInt("id"));
        tap(list, "收藏");
        waitForToast("您已经收藏过该信息！");
        assertEquals(1, store().getJSONArray("favorites").length());
    }

    @Test
    public void listPublishNeedsCertification() throws Exception { // J-FLAG-13
        Activity list = offers(0);
        list.findViewById(R.id.sx_fb).performClick();
        novipDialog();
        ShadowAlertDialog.reset();
        prefs().put("rz", 1);
        list.findViewById(R.id.sx_fb).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
