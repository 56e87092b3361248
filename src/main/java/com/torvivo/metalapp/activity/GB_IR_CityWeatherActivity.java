/*
 * Reuses the GB_ShujuFenxiActivity page screen but loads the cityweather page for the "cityid"
 * extra, plus the query from HttpUtil.getSignStr.
 */
package com.torvivo.metalapp.activity;

import com.torvivo.metalapp.constants.URLConstants;
import com.torvivo.metalapp.tools.HttpUtil;

/**
 * 城市天气：浙金情报页面调用 android.gotoCityView(cityid) 时打开。
 */
public class GB_IR_CityWeatherActivity extends GB_ShujuFenxiActivity {

    @Override
    protected String pageUrl(String url) {
        return URLConstants.ROOTPATH + "/h5/ir/cityweather.aspx?cityid=" + getIntent().getStringExtra("cityid")
                + "&" + HttpUtil.getSignStr(this);
    }
}
