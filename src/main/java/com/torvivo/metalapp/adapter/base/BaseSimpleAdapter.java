/*
 * List adapter that turns each Map row into a row view. getView inflates the layout only when no
 * recycled row is given. It then walks mTo with the key at the same index in mFrom. Each view goes
 * first to the optional BaseViewBinder and otherwise gets the default binding.
 */
package com.torvivo.metalapp.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 简单列表适配器：每行一个 Map，把 from 中各键的值绑到行布局里 to 中对应的视图上。
 * 设置了 BaseViewBinder 时先交给它绑定，它返回 false 才按默认方式绑定
 * （Checkable 设选中，TextView 设文字，ImageView 设图片资源）。
 */
public class BaseSimpleAdapter extends BaseAdapter {

	/**
	 * 自定义绑定：view 是要绑定的视图，data 是它对应的值，parentView 是整行，map 是整行数据。
	 * 返回 true 表示已绑定。
	 */
	public interface BaseViewBinder {
		boolean setViewValue(View view, Object data, View parentView, Map<String, ?> map);
	}

	/**
	 * Held by reference, so getData returns the same list the rows are drawn from.
	 */
	private final List<? extends Map<String, ?>> mData;
	private final int mResource;
	/**
	 * Paired by index with mTo. The loop runs over mTo's length, so mFrom must be at least that
	 * long.
	 */
	private final String[] mFrom;
	private final int[] mTo;
	private final LayoutInflater mInflater;
	private BaseViewBinder mViewBinder;

	public BaseSimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
			String[] from, int[] to) {
		mData = data;
		mResource = resource;
		mFrom = from;
		mTo = to;
		mInflater = LayoutInflater.from(context);
	}

	public List<? extends Map<String, ?>> getData() {
		return mData;
	}

	public void setBaseViewBinder(BaseViewBinder viewBinder) {
		mViewBinder = viewBinder;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is, and its bound views are set again below.
		View row = convertView != null ? convertView : mInflater.inflate(mResource, parent, false);
		Map<String, ?> map = mData.get(position);
		for (int i = 0; i < mTo.length; i++) {
			View v = row.findViewById(mTo[i]);
			// Ids missing from the row layout are skipped.
			if (v == null) {
				continue;
			}
			Object data = map.get(mFrom[i]);
			// A binder that returns true takes over this view, and the default binding is skipped.
			if (mViewBinder != null && mViewBinder.setViewValue(v, data, row, map)) {
				continue;
			}
			// Checkable is tested before TextView, so a CheckBox, which is both, gets a checked
			// state rather than text. Null data gives unchecked, "" text, and an untouched image.
			if (v instanceof Checkable) {
				((Checkable) v).setChecked(data instanceof Boolean && (Boolean) data);
			} else if (v instanceof TextView) {
				((TextView) v).setText(data == null ? "" : data.toString());
			} else if (v instanceof ImageView && data instanceof Integer) {
				((ImageView) v).setImageResource((Integer) data);
			}
		}
		return row;
	}
}
