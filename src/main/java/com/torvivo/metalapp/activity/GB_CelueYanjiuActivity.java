/*
 * Web page screen that keeps all loading behaviour of GB_ShujuFenxiActivity. It only replaces the
 * address with the srinfo page for the "srid" extra, followed by the query from
 * HttpUtil.getSignStr.
 */
package com.torvivo.metalapp.activity;

import com.torvivo.metalapp.constants.URLConstants;
import com.torvivo.metalapp.tools.HttpUtil;

/**
 * 策略研究：显示一条策略研究（srid），由策略研究目录或主界面（extra srid）打开。
 */
public class GB_CelueYanjiuActivity extends GB_ShujuFenxiActivity {

    @Override
    protected String pageUrl(String url) {
        return URLConstants.ROOTPATH + "/h5/sr/srinfo.aspx?id=" + getIntent().getStringExtra("srid")
                + "&" + HttpUtil.getSignStr(this);
    }
}
