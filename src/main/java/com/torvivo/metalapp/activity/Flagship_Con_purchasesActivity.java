/*
 * Purchase list that keeps all row, paging, refresh and contact behaviour of
 * Flagship_Con_saleActivity. It only retitles the header and supplies QGSSURL through listPath.
 */
package com.torvivo.metalapp.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.torvivo.metalapp.R;
import com.torvivo.metalapp.constants.URLConstants;

/**
 * 旗舰店采购信息：FlagshipConActivity 的采购页。行、分页、下拉刷新、联系和收藏都同出售信息，
 * 只换列表地址（Want.ashx）和标题。
 */
public class Flagship_Con_purchasesActivity extends Flagship_Con_saleActivity {

	private static final long serialVersionUID = 1L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.sx_title)).setText("采购信息");
	}

	@Override
	protected String listPath() {
		return URLConstants.QGSSURL;
	}
}
