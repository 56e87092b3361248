/*
 * Paged list built on GB_FenxiBaogaoListActivity. The overrides supply a fixed title, the CLFXURL
 * address with the page number, a detail intent carrying the row id as "srid", and the empty-list
 * text.
 */
package com.torvivo.metalapp.activity;

import android.content.Intent;

import com.torvivo.metalapp.constants.URLConstants;

/**
 * 策略研究目录：分页列出策略研究，点击一条打开 GB_CelueYanjiuActivity（srid）。
 */
public class GB_CelueYanjiuMuluActivity extends GB_FenxiBaogaoListActivity {

    @Override
    protected String navTitle(String typeName) {
        return "策略研究";
    }

    @Override
    protected String listUrl(int page) {
        // Example: page 2 gives PATH + CLFXURL + "&page=2".
        return URLConstants.PATH + URLConstants.CLFXURL + "&page=" + page;
    }

    @Override
    protected Intent infoIntent(String id) {
        return new Intent(this, GB_CelueYanjiuActivity.class).putExtra("srid", id);
    }

    @Override
    protected String emptyText() {
        return "暂无策略研究信息";
    }
}
