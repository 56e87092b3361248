/*
 * Loads images from URLs into Drawables, checking a disk cache (FileCache) and an in-memory map of
 * soft references before it starts a background download. Each download runs on a new Thread and
 * reports back through an ImageCallBack, delivered by a Handler on the thread that made the call.
 * The constructor arguments w and h decide how loadImageFromUrl rewrites non-PNG URLs into a
 * thumb.php request, and w also picks the width-aware FileCache lookup. clearCache drops the
 * cached references, while closeCache also recycles their bitmaps.
 */
package com.torvivo.metalapp.tools;

import com.torvivo.metalapp.constants.URLConstants;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AsyncImageLoaderTwo {
	/**
	 * Requested width and height. When both are 0, the default 300-wide thumbnail is used; when
	 * both are -1, the URL is fetched unchanged.
	 */
	private int w = 0;
	private int h = 0;

	public AsyncImageLoaderTwo() {

	}

	/**
	 * A 0 argument is ignored, so w stays 0 and the default width applies.
	 */
	public AsyncImageLoaderTwo(int w) {
		if (w != 0) {
			this.w = w;
		}
	}

	/**
	 * Both values are kept only if both are nonzero. Otherwise w and h stay 0, so (200, 0) behaves
	 * like the no-argument constructor.
	 */
	public AsyncImageLoaderTwo(int w, int h) {
		if (w != 0 && h != 0) {
			this.w = w;
			this.h = h;
		}
	}

	/**
	 * Memory cache keyed by the original URL. It is a concurrent map because download threads
	 * write to it while the caller's thread reads it. Soft references let the collector reclaim
	 * drawables when memory is short.
	 */
	public Map<String, SoftReference<Drawable>> imageCache = new ConcurrentHashMap<String, SoftReference<Drawable>>();

	/**
	 * Serves the FileCache copy straight away when it exists. Otherwise it downloads the image,
	 * saves the drawable into FileCache as a bitmap, and then calls back.
	 */
	public void loadFile(final String imageUrl,
			final FileCallBack fileCallBack) {
		File file = FileCache.getInstance().getImgFile(imageUrl);
		if (file != null && file.exists()) {
			fileCallBack.fileLoaded(file);
		} else {
			loadDrawable(imageUrl, new ImageCallBack() {
				@Override
				public void imageLoaded(Drawable imageDrawable) {
					if (imageDrawable != null) {
						FileCache.getInstance().savaBmpData(imageUrl,
								ViewUtil.drawToBmp(imageDrawable));
						fileCallBack.fileLoaded(file);
					} else {
						fileCallBack.fileLoaded(null);
					}
				}
			});
		}
	}

	public Drawable loadDrawable(final String imageUrl,
			final ImageCallBack imageCallBack) {
		// The no-argument Handler constructor binds to the calling thread's Looper. Callers must
		// therefore be on a Looper thread, such as the main thread, and imageLoaded runs there.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				imageCallBack.imageLoaded(message.obj == null ? null
						: (Drawable) message.obj);
			}
		};
		new Thread() {
			@Override
			public void run() {
				Drawable drawable = loadImageFromUrl(imageUrl);
				if (drawable != null) {
					imageCache.put(imageUrl, new SoftReference<Drawable>(
							drawable));
				}
				Message message = handler.obtainMessage(0, drawable);
				handler.sendMessage(message);
			}
		}.start();
		// Always returns null; the drawable arrives only through the callback.
		return null;
	}

	public Drawable loadImageFromUrl(String url) {
		Drawable drawable = null;
		try {
			// PNG URLs, checked case-insensitively, are fetched as given, and all others go
			// through thumb.php. Example: with w=200 from the one-argument constructor, "x.jpg"
			// becomes PATH/thumb.php?w=200&t=f&url= followed by the encoded URL.
			if (!url.toLowerCase().endsWith(".png")) {
				if (w == 0 && h == 0) {
					url = URLConstants.PATH + "/thumb.php" + "?w=300&t=f&url=" + Uri.encode(url);
				} else if (w > 0) {
					url = URLConstants.PATH + "/thumb.php" + "?w=" + w + "&t=f&url=" + Uri.encode(url);
				} else if (w == -1 && h == -1) {

				} else {
					// Reached for negative sizes other than -1/-1; it sends both h and w with t=c.
					url = URLConstants.PATH + "/thumb.php" + "?t=c&h=" + h + "&w=" + w
							+ "&url=" + Uri.encode(url);
				}
			}
			InputStream is = (InputStream) new URL(url).getContent();
			try {
				drawable = Drawable.createFromStream(is, "src");
			} finally {
				is.close();
			}
		} catch (Exception e) {
			// Any failure or out-of-memory error is only logged, and drawable stays null.
			Log.d("AsyncImageLoader", "loadImageFromUrl  e：" + e.getMessage());
		} catch (OutOfMemoryError e) {
			Log.d("AsyncImageLoader", "loadImageFromUrl  溢出...");
		}
		return drawable;
	}

	/**
	 * Looks in the disk cache first (width-aware when w > 0) and then in the memory cache. It
	 * returns null when neither holds the image and never downloads.
	 */
	public Drawable loadCache(String imageUrl) {
		try {
			Bitmap bitmap = null;
			if (w > 0) {
				bitmap = FileCache.getInstance().getBmp(imageUrl, w);
			} else {
				bitmap = FileCache.getInstance().getBmp(imageUrl);
			}
			if (bitmap != null) {
				return new BitmapDrawable(bitmap);
			}
			if (imageCache.containsKey(imageUrl)) {
				SoftReference<Drawable> softReference = imageCache
						.get(imageUrl);
				Drawable drawable = softReference.get();
				if (drawable != null) {
					return drawable;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Does the same cache lookups as loadCache. Only on a miss does it start a download and return
	 * null, passing the result to imageCallBack later.
	 */
	public Drawable loadCacheAndUrl(final String imageUrl,
			final ImageCallBack imageCallBack) {
		Bitmap bitmap = null;
		if (w > 0) {
			bitmap = FileCache.getInstance().getBmp(imageUrl, w);
		} else {
			bitmap = FileCache.getInstance().getBmp(imageUrl);
		}
		if (bitmap != null) {
			return new BitmapDrawable(bitmap);
		}
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Drawable> softReference = imageCache.get(imageUrl);
			Drawable drawable = softReference.get();
			if (drawable != null) {
				return drawable;
			}
		}
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				imageCallBack.imageLoaded((Drawable) message.obj);
			}
		};
		new Thread() {
			@Override
			public void run() {
				Drawable drawable = loadImageFromUrl(imageUrl);
				imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
				Message message = handler.obtainMessage(0, drawable);
				handler.sendMessage(message);
			}
		}.start();
		return null;
	}

	// 清除缓存
	public void clearCache() {
		imageCache.clear();
	}

	/**
	 * Recycles the bitmap of every cached drawable that is still reachable, then empties the map.
	 * Views still showing these bitmaps must not draw them again. clearCache, by contrast, only
	 * drops the references.
	 */
	public void closeCache() {
		Collection<SoftReference<Drawable>> c = imageCache.values();
		Iterator<SoftReference<Drawable>> i = c.iterator();
		while (i.hasNext()) {
			SoftReference<Drawable> s = i.next();
			Drawable d = s.get();
			if (d != null) {
				Bitmap b = ((BitmapDrawable) d).getBitmap();
				if (b != null && !b.isRecycled()) {
					b.recycle();
				}
			}
		}
		imageCache.clear();
	}

	// 回调接口
	public interface ImageCallBack {
		public void imageLoaded(Drawable imageDrawable);
	}

	public interface FileCallBack {
		public void fileLoaded(File file);
	}

}
