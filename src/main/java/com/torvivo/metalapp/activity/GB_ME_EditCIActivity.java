/*
 * Reuses the GB_ME_EditIInfoActivity form screen and only points it at the signed editcustomindex
 * page under ROOTPATH1.
 */
package com.torvivo.metalapp.activity;

import com.torvivo.metalapp.constants.URLConstants;
import com.torvivo.metalapp.tools.HttpUtil;

/**
 * 添加自定义指标：与发布行业资讯同一个表单界面，页面调用 android.handleSucc 后关闭。
 */
public class GB_ME_EditCIActivity extends GB_ME_EditIInfoActivity {

	@Override
	protected String pageUrl(String url) {
		return URLConstants.ROOTPATH1 + "/h5/me/editcustomindex.aspx?" + HttpUtil.getSignStr(this);
	}
}
