/*
 * Lists a user's sell or buy postings, fetched page by page from the usercenter service, and binds
 * each posting map to a row through the parallel mFrom and mTo arrays. getNextData(kid) clears the
 * rows and loads page 1. The scroll listener loads more when the list comes to rest on its last
 * item, using the stored mPage, mHasNext and mKid. Responses of both types are mapped onto the
 * same keys, so one row layout serves both. A custom binder wires copy and update buttons to each
 * row's pid and formats the date and validity.
 */
package com.torvivo.metalapp.adapter;

import com.torvivo.metalapp.constants.URLConstants;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivo.metalapp.R;
import com.torvivo.metalapp.adapter.base.BaseSimpleAdapter;
import com.torvivo.metalapp.utils.Log;
import com.torvivo.metalapp.utils.ToastMaster;
import com.torvivo.metalapp.utils.json.IJsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsersReleaseAdpater extends BaseSimpleAdapter {

	/**
	 * mFrom[i] is bound to view mTo[i], so both arrays must keep the same length and order; "pid"
	 * appears twice so both buttons get the id.
	 */
	static final String[] mFrom = new String[] { "pid", "pid", "kind", "factory", "date", "type",
			"specification", "weight", "price", "addr", "valid" };

	static final int[] mTo = new int[] { R.id.m_item_users_release_btn_copy,
			R.id.m_item_users_release_btn_update, R.id.m_item_users_release_txt_kind,
			R.id.m_item_users_release_txt_factory, R.id.m_item_users_release_txt_date,
			R.id.m_item_users_release_txt_type, R.id.m_item_users_release_txt_specification,
			R.id.m_item_users_release_txt_weight, R.id.m_item_users_release_txt_price,
			R.id.m_item_users_release_txt_addr, R.id.m_item_users_release_txt_valid };

	/**
	 * 发布类型：出售为1
	 */
	public static final int TYPE_SELL = 1;

	/**
	 * 发布类型：购买为2
	 */
	public static final int TYPE_BUY = 2;

	/**
	 * Keys of each row map: sell responses use these same names, while buy responses are mapped
	 * onto them from other field names.
	 */
	public static final String JSON_ID = "pid";
	public static final String JSON_KIND = "kind";
	public static final String JSON_FACTORY = "factory";
	public static final String JSON_DATE = "date";
	public static final String JSON_TYPE = "type";
	public static final String JSON_SPECIFICATION = "specification";
	public static final String JSON_WEIGHT = "weight";
	public static final String JSON_PRICE = "price";
	public static final String JSON_ADDR = "addr";
	public static final String JSON_VALID = "valid";
	public static final String JSON_TIME = "time";

	private FinalHttp mFinalHttp = new FinalHttp();
	private Context context;

	/**
	 * Selects both the endpoint and the parsing; it defaults to TYPE_SELL.
	 */
	private int mType = TYPE_SELL;
	private int mUid;

	/**
	 * Paging state from the last request and response, read by the scroll listener to request the
	 * next page.
	 */
	public int mPage;
	public boolean mHasNext;
	public int mKid = -1;

	public UsersReleaseAdpater(Context context, int uid, int type) {
		super(context, new ArrayList<Map<String, Object>>(), R.xml.m_item_users_release, mFrom, mTo);

		this.context = context;
		this.mUid = uid;
		this.mType = type;

		// The binder returns true only for the four view ids it binds itself, and false for all
		// others.
		this.setBaseViewBinder(new BaseViewBinder() {

			@Override
			public boolean setViewValue(View view, Object o, View vp, Map<String, ?> map) {

				boolean bindOK = false;

				switch (view.getId()) {

				case R.id.m_item_users_release_btn_copy:

					// The pid is stored on the button so a click sends the id of the row the
					// button was last bound to, even after the row is recycled.
					view.setTag(map.get(JSON_ID));
					view.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// With uid 7 and pid 15, this gives PATH +
							// "/usercenter.ashx?type=compey&uid=7&id=15".
							String urlCopy = URLConstants.PATH + "/usercenter.ashx?type=compey&uid="
									+ mUid + "&id=" + v.getTag();
							mFinalHttp.get(urlCopy, new AjaxCallBack<String>() {
								@Override
								public void onSuccess(String data) {

									// An empty body or a parse error shows a copy error; otherwise
									// status true means success and false means failure.
									if (TextUtils.isEmpty(data)) {
										alert("复制异常");
										return;
									}

									try {
										IJsonObject objRoot = new IJsonObject(data);

										if (objRoot.getBoolean("status")) {
											alert("复制成功");
										} else {
											alert("复制失败");
										}

									} catch (JSONException e) {
										e.printStackTrace();
										alert("复制异常");
									}

								}
							});
						}
					});
					bindOK = true;
					break;

				case R.id.m_item_users_release_btn_update:

					view.setTag(map.get(UsersReleaseAdpater.JSON_ID));
					view.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							Intent intent = new Intent();

							intent.putExtra("sid", v.getTag().toString());
							// whichView carries mType, which is 1 for sell and 2 for buy.
							intent.putExtra("whichView",mType);
						}
					});

					bindOK = true;

					break;

				case R.id.m_item_users_release_txt_date:

					((TextView) view).setText(map.get(JSON_DATE) + " " + map.get(JSON_TIME));
					bindOK = true;
					break;

				case R.id.m_item_users_release_txt_valid:

					((TextView) view).setText(((Boolean) map.get(JSON_VALID)) ? "有效" : "无效");
					bindOK = true;
					break;
				}

				return bindOK;
			}
		});
	}

	/**
	 * 从第一页开始请求数据，会自动清空数据。
	 * 
	 * @param kid 品种 ID
	 */
	public void getNextData(int kid) {

		// Rows are cleared at once, before the response arrives, so page 1 replaces the old data.
		this.getData().clear();
		this.getNextData(kid, 1, true);
	}

	/**
	 * 请求指定页数的数据。不会自动清空数据。
	 * 
	 * @param kid 品种 ID
	 * @param page 页码
	 * @param hasNext 是否有下一页
	 */
	public void getNextData(int kid, int page, boolean hasNext) {

		// getUrl returns null when hasNext is false, which ends paging without a request.
		String urlGetData = getUrl(hasNext, page, kid);
		if (urlGetData == null) {
			return;
		}
		Log.i("type:" + mType + "  url:" + urlGetData);
		mFinalHttp.get(urlGetData, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String data) {

				if (TextUtils.isEmpty(data)) {
					return;
				}

				// A raw cast reuses the base adapter's data list; rows added here appear once
				// notifyDataSetChanged runs.
				List<Map<String, Object>> listData = (List<Map<String, Object>>) (List) getData();
				try {
					IJsonObject objRoot = new IJsonObject(data);

					if (objRoot.getBoolean("status")) {

						// The scroll listener requests exactly this page number next, so the page
						// value the server returns decides which page is loaded after this one.
						mPage = objRoot.getInt("page");
						mHasNext = objRoot.getBoolean("hasnext");

						JSONArray arrayList = objRoot.getJSONArray("data");

						for (int i = 0; i < arrayList.length(); i++) {
							Map<String, Object> mapData = new HashMap<String, Object>();

							JSONObject objSell = arrayList.getJSONObject(i);
							IJsonObject iobjSell = new IJsonObject(objSell);

							// Buy responses use the names id, mills, material, stock and places in
							// place of the sell names, and a buy row gets no price.
							if (mType == TYPE_SELL) {

								mapData.put(JSON_ID, iobjSell.getInt(JSON_ID));
								mapData.put(JSON_VALID, iobjSell.getBoolean(JSON_VALID));
								mapData.put(JSON_KIND, iobjSell.getString(JSON_KIND));
								mapData.put(JSON_FACTORY, iobjSell.getString(JSON_FACTORY));
								mapData.put(JSON_TYPE, iobjSell.getString(JSON_TYPE));
								mapData.put(JSON_SPECIFICATION,
										iobjSell.getString(JSON_SPECIFICATION));
								mapData.put(JSON_WEIGHT, iobjSell.getInt(JSON_WEIGHT));
								mapData.put(JSON_PRICE, iobjSell.getInt(JSON_PRICE));
								mapData.put(JSON_ADDR, iobjSell.getString(JSON_ADDR));
								mapData.put(JSON_TIME, iobjSell.getString(JSON_TIME));
								mapData.put(JSON_DATE, iobjSell.getString(JSON_DATE));

								listData.add(mapData);
							} else if (mType == TYPE_BUY) {

								mapData.put(JSON_ID, iobjSell.getInt("id"));
								mapData.put(JSON_VALID, iobjSell.getBoolean(JSON_VALID));
								mapData.put(JSON_KIND, iobjSell.getString(JSON_KIND));
								mapData.put(JSON_FACTORY, iobjSell.getString("mills"));
								mapData.put(JSON_TYPE, iobjSell.getString("material"));
								mapData.put(JSON_SPECIFICATION,
										iobjSell.getString(JSON_SPECIFICATION));
								mapData.put(JSON_WEIGHT, iobjSell.getInt("stock"));
								mapData.put(JSON_ADDR, iobjSell.getString("places"));
								mapData.put(JSON_TIME, iobjSell.getString(JSON_TIME));
								mapData.put(JSON_DATE, iobjSell.getString(JSON_DATE));

								listData.add(mapData);
							}
						}
					} else {
						// When status is false, the server's msg is shown; alert ignores an empty
						// message.
						alert(objRoot.getString("msg"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Runs even after a JSON error, so rows parsed before the failing element stay in
				// the list.
				notifyDataSetChanged();
			}
		});
	}

	private String getUrl(boolean hasNext, int page, int kid) {

		// Clearing mHasNext stops the scroll listener from requesting more pages.
		if (!hasNext) {
			mHasNext = false;
			return null;
		}

		// A page of 0 or less becomes 1, so 0 gives 1 and 3 stays 3.
		if (page > 0) {
			mPage = page;
		} else {
			mPage = 1;
		}

		String urlGetData;
		if (mType == TYPE_BUY) {
			urlGetData = URLConstants.PATH + "/usercenter.ashx?type=buyList";
		} else {
			urlGetData = URLConstants.PATH + "/usercenter.ashx?type=sealList";
		}

		urlGetData += "&uid=" + mUid + "&page=" + mPage;

		// A kid of -1 means no filter; for sell with uid 7, page 2 and kid 5, this gives PATH +
		// "/usercenter.ashx?type=sealList&uid=7&page=2&kid=5".
		if (kid != -1) {
			mKid = kid;

			urlGetData += "&kid=" + mKid;
		} else {
			mKid = -1;
		}

		return urlGetData;
	}

	/**
	 * 滑动事件
	 */
	public AbsListView.OnScrollListener getScrollListener() {

		return new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads only when scrolling has stopped and the last position is visible, so a
				// fling through the list triggers at most one request when it settles.
				if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					Log.i("getNextData..    hasNext:" + mHasNext);
					if (mHasNext) {
						UsersReleaseAdpater.this.getNextData(mKid, mPage, mHasNext);

					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {

			}
		};
	}

	private void alert(String msg) {
		// Null or empty messages are ignored, so no empty toast appears.
		if (msg == null || msg.length() == 0) {
			return;
		}

		ToastMaster.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
