/*
 * Converts a Drawable to a Bitmap, returning a BitmapDrawable's own bitmap object when it has one.
 */
package com.torvivo.metalapp.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 视图与图片的小工具。
 */
public class ViewUtil {

	/** 把 Drawable 画到一张同样大小的位图上 */
	public static Bitmap drawToBmp(Drawable drawable) {
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables such as plain colors report -1 intrinsic size, and createBitmap rejects sizes
		// below 1, so these fall back to a 1x1 bitmap.
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bmp;
	}
}
