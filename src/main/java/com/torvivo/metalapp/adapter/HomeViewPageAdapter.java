/*
 * Home banner pager that passes its view list to BasePagerAdapter, one page per view.
 */
package com.torvivo.metalapp.adapter;

import android.content.Context;
import android.view.View;

import com.torvivo.metalapp.adapter.base.BasePagerAdapter;

import java.util.List;

/**
 * 首页广告轮播：每页是给定列表中的一个视图。
 */
public class HomeViewPageAdapter extends BasePagerAdapter {

	public HomeViewPageAdapter(Context context, List<View> views) {
		super(views);
	}
}
