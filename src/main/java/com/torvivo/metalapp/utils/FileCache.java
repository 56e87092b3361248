/*
 * Disk cache for bitmaps. getImgFile maps any name, even a full URL, to a flattened file name
 * under an img folder in the app's cache directory. savaBmpData writes through it and both getBmp
 * overloads read through it, so saving and loading must use the same name. The directory is found
 * through DemoApplication.getInstance, which must be set before any call.
 */
package com.torvivo.metalapp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.torvivo.metalapp.baidupush.DemoApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件缓存：按名字（或图片地址）把位图存进应用的缓存目录，再按名字读回。
 */
public class FileCache {

	private static final FileCache INSTANCE = new FileCache();

	public static FileCache getInstance() {
		return INSTANCE;
	}

	protected FileCache() {
	}

	/** 缓存目录（外部缓存目录，没有时用内部缓存目录） */
	public static String getCacheDir() {
		DemoApplication app = DemoApplication.getInstance();
		File dir = app.getExternalCacheDir();
		if (dir == null) {
			dir = app.getCacheDir();
		}
		return dir.getAbsolutePath();
	}

	/** 名字对应的缓存文件（不一定存在）；地址里的 / : ? 等换成 _ */
	public File getImgFile(String name) {
		File dir = new File(getCacheDir(), "img");
		dir.mkdirs();
		// Every character other than a letter, digit, dot, underscore or dash becomes _, so names
		// that differ only in such characters share one file.
		return new File(dir, name.replaceAll("[^A-Za-z0-9._-]", "_"));
	}

	/** 存位图：名字以 .png 结尾存 PNG，否则存 JPEG */
	public boolean savaBmpData(String name, Bitmap bmp) {
		if (bmp == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(getImgFile(name));
			// The quality of 100 has no effect on PNG. The check lowercases the name, so "x.PNG"
			// is also saved as PNG.
			return bmp.compress(name.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
					: Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			Log.e("FileCache", "savaBmpData " + e.getMessage());
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** 读缓存的位图，没有时返回 null */
	public Bitmap getBmp(String name) {
		File file = getImgFile(name);
		return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
	}

	/** 读缓存的位图，宽度缩到不超过 w 的 2 倍（按 2 的幂取样），没有时返回 null */
	public Bitmap getBmp(String name, int w) {
		File file = getImgFile(name);
		if (!file.exists()) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
		int sample = 1;
		// For example, a 1200 px wide file with w = 300 samples at 4 and decodes 300 px wide,
		// while any w <= 0 keeps the full size.
		while (w > 0 && opts.outWidth / (sample * 2) >= w) {
			sample *= 2;
		}
		// A new Options clears inJustDecodeBounds, so this second decode returns pixels.
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
	}
}
