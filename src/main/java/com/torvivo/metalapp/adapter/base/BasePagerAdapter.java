/*
 * ViewPager adapter over a fixed list of ready-made views. instantiateItem adds the view at a
 * position to the container and returns that view as the page key. isViewFromObject compares keys
 * by identity, and destroyItem removes the view again.
 */
package com.torvivo.metalapp.adapter.base;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager 适配器：每页一个现成的 View。
 */
public class BasePagerAdapter extends PagerAdapter {

	/**
	 * Held by reference, so the page count follows the list size.
	 */
	protected List<View> mListViews;

	public BasePagerAdapter(List<View> listViews) {
		mListViews = listViews;
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mListViews.get(position);
		// A view can have only one parent, so destroyItem must have removed it before the same
		// position is instantiated again; otherwise addView throws.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
