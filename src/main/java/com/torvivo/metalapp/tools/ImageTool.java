/*
 * Static bitmap helpers. changePhotoSize and comp shrink images proportionally through zoomBitmap,
 * which scales with a filtering Matrix. getbitmap downloads over a blocking URL stream, so on
 * Android it must run off the main thread.
 */
package com.torvivo.metalapp.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.torvivo.metalapp.utils.Log;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 图片处理：下载、缩放、压缩。
 */
public class ImageTool {

	/**
	 * 把 jpg 文件缩到长边不超过 size 像素后写回原文件。
	 */
	public static void changePhotoSize(int size, String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// The bounds-only decode reads the size without allocating pixels. A missing or
		// undecodable file reports -1 for both sizes, so the longSide <= size check returns early.
		BitmapFactory.decodeFile(path, opts);
		int longSide = Math.max(opts.outWidth, opts.outHeight);
		if (longSide <= size) {
			return;
		}
		Bitmap bmp = BitmapFactory.decodeFile(path);
		if (bmp == null) {
			return;
		}
		// For example, a 3000x2000 photo with size 1000 gives scale 1/3 and a 1000x667 bitmap,
		// saved as JPEG at quality 90 over the original file.
		float scale = (float) size / longSide;
		Bitmap small = zoomBitmap(bmp, Math.round(bmp.getWidth() * scale), Math.round(bmp.getHeight() * scale));
		try {
			FileOutputStream out = new FileOutputStream(path);
			small.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			Log.e("ImageTool", "changePhotoSize " + e.getMessage());
		}
	}

	/**
	 * 压缩：大于 480x800 的图按比例缩小到其内。
	 */
	public static Bitmap comp(Bitmap image) {
		if (image == null) {
			return null;
		}
		// The smaller ratio keeps both limits. For example, 960x1000 gives min(0.5, 0.8) = 0.5 and
		// becomes 480x500, while images already inside 480x800 are returned as the same object.
		float scale = Math.min(480f / image.getWidth(), 800f / image.getHeight());
		if (scale >= 1) {
			return image;
		}
		return zoomBitmap(image, Math.round(image.getWidth() * scale), Math.round(image.getHeight() * scale));
	}

	/**
	 * 缩放到 w x h。
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
		// Non-positive targets return the input unchanged instead of attempting a zero-size
		// bitmap.
		if (bitmap == null || w <= 0 || h <= 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postScale((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 下载图片，失败时返回 null。
	 */
	public static Bitmap getbitmap(String url) {
		try {
			InputStream is = new URL(url).openStream();
			Bitmap bmp = BitmapFactory.decodeStream(is);
			is.close();
			return bmp;
		} catch (Exception e) {
			Log.e("ImageTool", "getbitmap " + e.getMessage());
			return null;
		}
	}
}
