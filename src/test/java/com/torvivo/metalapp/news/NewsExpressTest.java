package com.torvivo.metalapp.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.torvivo.metalapp.R;
import com.torvivo.metalapp.activity.Zx_oneActivity;
import com.torvivo.metalapp.activity.Zx_threeActivity;
import com.torvivo.metalapp.activity.Zx_twoActivity;
import com.torvivo.metalapp.activity.Zx_zxActivity;

import org.junit.Test;

import java.util.Arrays;

/** 资讯快递 (Zx_zxActivity): the news screen and its four sub-tabs. */
public class NewsExpressTest extends NewsTest {

    // J-NEWS-1: the main screen's 资讯快递 button shows the news screen on 最新行情
    @Test
    public void opens() throws Exception {
        Zx_zxActivity zx = news();
        assertTrue(texts(zx).containsAll(Arrays.asList("资讯快递-最新行情", "最新行情", "趋势预判", "库存变动", "钢厂调价")));
        assertEquals("资讯快递", main.getNewView());
        hosted(zx, Zx_oneActivity.class);
    }

    // J-NEWS-2: each sub-tab switches the content and tells the main screen
    @Test
    public void switchesSubTabs() throws Exception {
        Zx_zxActivity zx = news();
        TextView title = (TextView) zx.findViewById(R.id.title);
        zx.findViewById(R.id.radio_button_three).performClick();
        assertEquals("资讯快递-库存变动", title.getText().toString());
        assertEquals("库存变动", main.getNewView());
        assertEquals(3, main.getWhichHp());
        hosted(zx, Zx_threeActivity.class);
        zx.findViewById(R.id.radio_button_two).performClick();
        assertEquals("资讯快递-趋势预判", title.getText().toString());
        assertEquals("趋势预判", main.getNewView());
        hosted(zx, Zx_twoActivity.class);
        zx.findViewById(R.id.radio_button_one).performClick();
        assertEquals(1, main.getWhichHp());
        hosted(zx, Zx_oneActivity.class);
        // 钢厂调价 has no screen of its own in the app (see Zx_zxActivity)
        zx.findViewById(R.id.radio_button_four).performClick();
        assertEquals("资讯快递-钢厂调价", title.getText().toString());
        assertEquals("钢厂调价", main.getNewView());
        assertEquals(2, main.getWhichHp());
        assertEquals("four", zx.getTabHost().getCurrentTabTag());
    }
}
