/*
 * Web page screen built on GB_IR_SMInfoActivity. Its pageUrl picks one of two signed pages from
 * the intent extras.
 */
package com.torvivo.metalapp.activity;

import com.torvivo.metalapp.constants.URLConstants;
import com.torvivo.metalapp.tools.HttpUtil;

/**
 * 数据分析：source=index 为首页标签页（数据分析首页），source=myci 为“我的自定义指标”中某一指标（id）的图表。
 * 与市场情报详情同一个网页界面，只是加载的页面不同。
 */
public class GB_ShujuFenxiActivity extends GB_IR_SMInfoActivity {

    @Override
    protected String pageUrl(String url) {
        int ciID = getIntent().getIntExtra("id", -1);
        // The chart page is used only when source is "myci" and id is above 0. Example: "myci"
        // with id 0, or with no id (-1), falls back to dataindex.aspx.
        if ("myci".equals(getIntent().getStringExtra("source")) && ciID > 0) {
            return URLConstants.ROOTPATH + "/h5/da/cichart.aspx?id=" + ciID
                    + "&" + HttpUtil.getSignStr(this);
        }
        return URLConstants.ROOTPATH + "/h5/da/dataindex.aspx?" + HttpUtil.getSignStr(this);
    }
}
