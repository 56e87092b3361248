/*
 * Supplies images for Html text. Each image source gets a placeholder IDrawable at once, showing
 * the default drawable, while AsyncImageLoader fetches the real picture from URLConstants.PATH.
 * When the picture arrives, its drawable is swapped into the placeholder and loaded is called, so
 * a subclass can redraw the text.
 */
package com.torvivo.metalapp.utils.net;

import com.torvivo.metalapp.constants.URLConstants;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;

/**
 * 线程页面异步显示图片
 *
 */
public class AsyncImageGetter implements Html.ImageGetter {

	private Drawable defultDrawable;
	/**
	 * d must not be null. Its intrinsic size becomes the placeholder size and the maximum width
	 * for loaded pictures.
	 */
	public AsyncImageGetter(Drawable d) {
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		defultDrawable = d;
	}

	public Drawable getDrawable(String source) {
		final IDrawable idrawable = new IDrawable();
		if (defultDrawable != null) {
			idrawable.setDrawable(defultDrawable);
			idrawable.setBounds(0, 0, defultDrawable.getIntrinsicWidth(),
					defultDrawable.getIntrinsicHeight());
		}
		if (source != null && source.length() > 0) {
			if (source.startsWith("/")) {
				source = source.substring(1);
			}
			// A leading slash is dropped first, so "/img/a.png" becomes PATH + "/img/a.png"
			// without a double slash.
			source = URLConstants.PATH + "/" + source;
			Log.i("AsyncImageGetter", "src:" + source);
			AsyncImageLoader.getInstance().loadCacheAndUrl(
					source,
					new AsyncImageLoader.ImageCallBack() {
						@Override
						public void loaded(Drawable drawable) {
							if (drawable != null) {
								// 计算是否需要调整图片的大小
								if (defultDrawable != null) {
									// 计算可显示的最大宽度
									int maxWidth = defultDrawable
											.getIntrinsicWidth();
									// Scales to the default drawable's width and keeps the aspect
									// ratio: a 600x400 picture with a 300-wide default gets bounds
									// of 300x200.
									int tHeight = (drawable.getIntrinsicHeight()
											* maxWidth / drawable
												.getIntrinsicWidth());
									drawable.setBounds(0, 0, maxWidth, tHeight);
									// The wrapper's bounds decide the space the text layout
									// reserves, while the inner drawable's bounds decide how it
									// draws, so both are set.
									idrawable.setBounds(0, 0, maxWidth,
											tHeight);
								}
								idrawable.setDrawable(drawable);
							}
							// This runs on the thread that called getDrawable, and also when the
							// download gives null, with the placeholder unchanged. On a cache hit
							// it may run twice, as the loader also downloads.
							AsyncImageGetter.this.loaded(idrawable);
						}
					});
		}
		return idrawable; // 返回默认图片
	}

	/**
	 * 图片加载完成后回调，默认空实现
	 */
	public void loaded(IDrawable drawable){
		
	}
	
	/**
	 * 可替换内部图片的Drawable包装类
	 *
	 */
	public class IDrawable extends BitmapDrawable {

		private Drawable mDrawable;
		public IDrawable() {
		}
		public IDrawable(Drawable d) {
			mDrawable = d;
		}

		@SuppressLint("WrongCall")
		@Override
		public void draw(Canvas canvas) {
			if (mDrawable != null) {
				mDrawable.draw(canvas);
			}
		}
		public void setDrawable(Drawable d) {
			mDrawable = d;
		}
	}
	
}
