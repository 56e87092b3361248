/*
 * Builds one ImageView per entry of a list of string arrays for a view pager. For each entry it
 * starts an asynchronous image load and counts finished loads, reporting progress through an
 * optional LoadedCallBack. Each view keeps its whole entry as its tag. On a click, entry[0] gives
 * the type code and entry[1] a numeric id, and login is checked through the stored user_id; for
 * types 2 and 3 the resulting intent starts only when an activity resolves it.
 */
package com.torvivo.metalapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.torvivo.metalapp.activity.LoginActivity;
import com.torvivo.metalapp.adapter.base.BasePagerAdapter;
import com.torvivo.metalapp.utils.SharedUtils;
import com.torvivo.metalapp.utils.net.AsyncImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends BasePagerAdapter {


	/**
	 * Counts images that have finished loading; each load callback increments it, and it is
	 * measured against mPagerSize.
	 */
	protected int mLoaded = 0;
	protected int mPagerSize = 0;
	private Activity activity;
	private LoadedCallBack mCallBack;
	
	public ImagePagerAdapter( List<View> listViews) {
		super(listViews);
	}

	public ImagePagerAdapter(final List<String[]> listUrls,Activity context) {
		// Starts from an empty list that the loop below fills, so view i matches entry i.
		this(new ArrayList<View>());
		
		activity=context;

		mPagerSize = listUrls.size();
		
		AsyncImageLoader asyncImageLoader = AsyncImageLoader.getInstance();
		
		for (int i = 0; i < mPagerSize; i++) {
			
			// A final copy of i lets each callback report the position of its own image.
			final int currentItem = i;
			
			final String[] entry=listUrls.get(i);
			
			final ImageView itemView = new ImageView(context);
			
			// Index 2 of each entry holds the image location passed to the loader.
			asyncImageLoader.loadCacheAndUrl(listUrls.get(i)[2], new AsyncImageLoader.ImageCallBack() {
				@Override
				public void loaded(Drawable drawable) {
					itemView.setBackgroundDrawable(drawable);
					
					// Loads can finish in any order, so the position need not match the count: the
					// third image to finish out of five reports (its position, 3, 5).
					mLoaded++;
					
					// Loads that finish before setCallBack is called still raise mLoaded but are
					// never reported.
					if (mCallBack != null) {
						mCallBack.loadedCallBack(currentItem, mLoaded, mPagerSize);
					}
				}
			});
			// The tag holds the full entry, so the click handler reads the type and id without any
			// lookup.
			itemView.setTag(entry);
			itemView.setOnClickListener(new goView());
			mListViews.add(itemView);
		}
		
	}
	/**
	 * Returns true only when the stored user_id is above 0, which means the user is logged in;
	 * otherwise it returns false.
	 */
	private boolean checkLogin(){
		//返回1为需要登录（未登录状态）
		int num=1;
		SharedUtils su=new SharedUtils(activity);
		if(su.getInt("user_id")>0){
			num=0;
		}
		if(num==0){
			return true;
		}else if(num==1){
			return false;
		}
		return true;
	}
	class goView implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			String thistype=((String[]) v.getTag())[0];
			int uid=-1;
			// uid stays -1 when entry[1] is null or empty; a non-numeric value makes parseInt
			// throw NumberFormatException.
			if(((String[]) v.getTag())[1]!=null && !((String[]) v.getTag())[1].equals("")){
				uid=Integer.parseInt(((String[]) v.getTag())[1]);
			}
			//0为链接、1为好贸易(需设置为公司UID)、2为价格信息（需产品ID）、3为库存信息（需产品ID）
			if(thistype.equals("1")){
				Intent intent = new Intent();
				if(checkLogin()){
					intent.putExtra("whichView","home");
					intent.putExtra("sid", uid);
				}else{
					// When the user is not logged in, the prepared extras are dropped and the
					// login screen becomes the target.
					intent = new Intent(activity, LoginActivity.class);
				}
				
			}else if(thistype.equals("2")){
				Intent intent = new Intent();
				if(checkLogin()){
					intent.putExtra("sid", uid);
					intent.putExtra("picgo","pic");
				}else{
					intent = new Intent(activity, LoginActivity.class);
				}
				// 详情页不在本应用中时没有可打开的界面，不启动
				if (intent.resolveActivity(activity.getPackageManager()) != null) {
					activity.startActivity(intent);
				}
			}else if(thistype.equals("3")){
				Intent intent = new Intent();
				if(checkLogin()){
					intent.putExtra("sid", uid);
					intent.putExtra("picgo","wuliupic");
				}else{
					intent = new Intent(activity, LoginActivity.class);
				}
				// Uses the same resolve check as type 2, so the activity starts only when one
				// matches the intent.
				if (intent.resolveActivity(activity.getPackageManager()) != null) {
					activity.startActivity(intent);
				}
			}
		}
	}
	/**
	 * 回调接口
	 */
	public interface LoadedCallBack {
		
		/**
		 * position is the index of the image that finished, loaded is the running count, and
		 * pagerSize is the total.
		 */
		void loadedCallBack(int position, int loaded, int pagerSize);
	}
	
	public LoadedCallBack getCallBack() {
		return mCallBack;
	}
	/**
	 * 回调
	 * @param callBack 
	 */
	public void setCallBack(final LoadedCallBack callBack) {
		this.mCallBack = callBack;
	}
	public int getLoaded() {
		return mLoaded;
	}
	/**
	 * Lets a caller reset the counter, for example to 0, before images are reloaded.
	 */
	public void setLoaded(final int loaded) {
		this.mLoaded = loaded;
	}
	public int getPagerSize() {
		return mPagerSize;
	}
	public void setPagerSize(final int pagerSize) {
		this.mPagerSize = pagerSize;
	}

}
