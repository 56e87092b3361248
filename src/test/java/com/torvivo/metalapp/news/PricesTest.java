package com.torvivo.metalapp.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.torvivo.metalapp.R;
import com.torvivo.metalapp.activity.Zx_oneActivity;
import com.torvivo.metalapp.constants.URLConstants;

import org.junit.Test;

import java.util.List;

/** 最新行情 (Zx_oneActivity): price cards, a page at a time. */
public class PricesTest extends NewsTest {

    private Zx_oneActivity open() throws Exception {
        final Zx_oneActivity a = subTab(R.id.radio_button_one, Zx_oneActivity.class);
        waitFor(() -> texts(a).contains("加载更多"));
        return a;
    }

    // J-NEWS-3: price cards; more adds page 2; pull down reloads page 1
    @Test
    public void moreAndPull() throws Exception {
        final Zx_oneActivity a = open();
        List<String> t = texts(a);
        assertTrue(t.toString(), t.containsAll(java.util.Arrays.asList("螺纹钢", "上海市场", "12-17 09:30", "线材", "杭州市场")));
        assertTrue(t.contains("17日, Φ18-25/HRB400E 螺纹钢, 沙钢, 3520元/吨, 涨30; 永钢, 3490元/吨, 跌20; 中天, 3480元/吨, 平。"));
        assertTrue(t.contains("17日, Φ6.5/HPB300 线材, 马钢, 3650元/吨, 涨10。"));
        // the tap on the text lands on its row, which holds the listener
        ((View) a.findViewById(R.id.listview_more).getParent()).performClick();
        waitFor(() -> texts(a).contains("热卷"));
        assertFalse(texts(a).contains("加载更多"));
        StockTest.drag(a.findViewById(R.id.zx_one_sc), 10, 600);
        waitForToast("已刷新！");
        assertFalse(texts(a).contains("热卷"));
        assertTrue(texts(a).contains("加载更多"));
    }

    // J-NEWS-4: setselectview(url) shows the search results from page 1
    @Test
    public void selectView() throws Exception {
        final Zx_oneActivity a = open();
        a.setselectview(URLConstants.PATH + "/information.ashx?Type=getprice&city=上海");
        waitFor(() -> texts(a).contains("热卷"));
        List<String> t = texts(a);
        assertFalse(t.contains("线材"));
        assertEquals(2, t.stream().filter("上海市场"::equals).count());
    }

    // J-NEWS-3: "more" tapped while a pull still loads; the pull still ends as a refresh
    @Test
    public void moreDuringPull() throws Exception {
        final Zx_oneActivity a = open();
        StockTest.drag(a.findViewById(R.id.zx_one_sc), 10, 600);
        ((View) a.findViewById(R.id.listview_more).getParent()).performClick();
        waitForToast("已刷新！");
        waitFor(() -> texts(a).contains("热卷"));
    }
}
