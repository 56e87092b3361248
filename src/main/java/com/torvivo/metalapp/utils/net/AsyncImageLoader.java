/*
 * Loads images by URL and keeps decoded drawables in one process-wide map of soft references. The
 * synchronous loaders read the map first and fall back to a blocking download that adds to it. The
 * callback loaders download on a new thread and pass the result back through a Handler to the
 * thread that called them. The ImageView overload does not use the map; it sets a scaled bitmap on
 * the view. clearCache only empties the map, while recycleCache also frees each bitmap still held.
 */
package com.torvivo.metalapp.utils.net;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.torvivo.metalapp.tools.ImageTool;
import com.torvivo.metalapp.utils.Log;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 异步图片加载
 *
 */
public class AsyncImageLoader {
	
	/**
	 * Soft references let the garbage collector reclaim cached images under memory pressure; the
	 * map is filled from the download threads while the UI thread reads it, so it is concurrent.
	 */
	private final Map<String, SoftReference<Drawable>> imageCache = new ConcurrentHashMap<String, SoftReference<Drawable>>();
	
	/**
	 * The holder class creates the instance on the first getInstance call, and class
	 * initialization makes that thread-safe.
	 */
	private static class SingletonHolder {
		static final AsyncImageLoader INSTANCE = new AsyncImageLoader();
	}
	
	/**
	 * 静态单例模式
	 * @return
	 */
	public static AsyncImageLoader getInstance(){
		return SingletonHolder.INSTANCE;
	}
	
	private AsyncImageLoader() {}
	
	/*
	 * 从缓存中加载图片
	 * @param url
	 * @return
	 */
	public Drawable loadCache(final String url) {
		// 软应用map
		try {
			// A key whose soft reference has been cleared yields null here, the same as a miss, so
			// callers fall back to downloading.
			if (imageCache.containsKey(url)) {
				SoftReference<Drawable> softReference = imageCache.get(url);
				Drawable drawable = softReference.get();
				if (drawable != null) {
					// The cast holds because loadUrl stores only BitmapDrawable values.
					Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
					if (bmp != null && bmp.isRecycled()) {
						bmp.recycle();
						drawable = null;
					}
				}
				return drawable;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/*
	 * 从服务器加载图片
	 * @param url
	 * @return
	 */
	public Drawable loadUrl(final String url) {
		Log.i("loadUrl:" + url);
		Drawable drawable = null;
		try {
			URL aURL = new URL(url);
			// This is a blocking network read, so call this overload off the main thread, as the
			// callback overloads do.
			InputStream is = (InputStream) aURL.getContent();
			if (is != null) {
				try {
					Bitmap bmp = BitmapFactory.decodeStream(new FlushedInputStream(is)); // decodeStream直接解析图片会报错，换种解析方式
					if (bmp != null) {
						// Only a decoded image is cached. Failures, including OutOfMemoryError,
						// return null and leave the map unchanged.
						drawable = new BitmapDrawable(bmp);
						drawable.setCallback(null);//利于垃圾回收
						imageCache.put(url, new SoftReference<Drawable>(drawable));
					}
				} finally {
					is.close();
				}
			}
		} catch (Exception e) {
			Log.e("AsyncImageLoader", "loadDrawable  e：" + e.getMessage());
		}catch (OutOfMemoryError error){
			Log.e("AsyncImageLoader", "loadImageFromUrl  溢出...");
		}
		return drawable;
	}
	
	/*
	 * 先本地加载，再服务器加载
	 * @param url
	 * @return
	 */
	public Drawable loadCacheAndUrl(final String url) {
		// 软应用map
		Drawable drawable = loadCache(url);
		if(drawable == null){
			drawable = loadUrl(url);
		}
		return drawable;
	}
	
	/*
	 * 先本地加载，再服务器加载
	 * @param url
	 */
	public void loadCacheAndUrl(final String url,final ImageCallBack callBack) {
		// 软应用map
		Drawable drawable = loadCache(url);
		if(drawable != null){
			callBack.loaded(drawable);
		}
		// The download runs even on a cache hit, so the callback may run twice. It runs first
		// synchronously with the cached drawable, then again from the Handler, with null if the
		// download fails.
		loadUrl(url, callBack);
	}
	
	/*
	 * 先本地加载，再服务器加载
	 * @param url
	 */
	public void loadCacheAndUrl(final String url,final ImageCallBack callBack,final ImageView imgV,final int w,final int h) {
		// 软应用map
		Drawable drawable = loadCache(url);
		if(drawable != null){
			callBack.loaded(drawable);
		}
		loadUrl(url, callBack,imgV, w, h);
	}
	
	/**
	 * 服务器加载图片
	 * @param url
	 */
	@SuppressLint("HandlerLeak")
	public void loadUrl(final String url,final ImageCallBack callBack) {
		
		// The Handler is created on the calling thread, so that thread needs a Looper and receives
		// the callback. The background thread only posts the drawable to it.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				callBack.loaded(message.obj == null? null : (Drawable)message.obj);
			}
		};
		new Thread(){
			public void run() {
				Drawable drawable = loadUrl(url);
				Message message = handler.obtainMessage(0, drawable);
				handler.sendMessage(message);
			};
		}.start();
		
	}
	
	/**
	 * 服务器加载图片
	 * @param url
	 */
	@SuppressLint("HandlerLeak")
	public void loadUrl(final String url,final ImageCallBack callBack,final ImageView imgV,final int w,final int h) {
		
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				// A null bitmap leaves the ImageView unchanged, and the result is never added to
				// imageCache.
				if(message.obj!= null){
					//处理成固定大小的图片缓冲图片
					Bitmap blogImg = ImageTool.zoomBitmap(ImageTool.comp((Bitmap) message.obj), w, h);
					if(blogImg != null){
						imgV.setImageBitmap(blogImg);
					}
				}
			}
		};
		
		new Thread(){
			public void run() {
				System.out.println("url1： " + url);
				Bitmap bm = ImageTool.getbitmap(url);
				Message message = handler.obtainMessage(0, bm);
				handler.sendMessage(message);
			};
		}.start();
		
	}
	
	/**
	 * 清理缓存内存
	 */
	public void clearCache() {
		imageCache.clear();
	}

	/**
	 * 回收图片和缓存
	 */
	public void recycleCache() {
		// Recycled bitmaps cannot be drawn again, so any drawable handed out earlier must be out
		// of use before this runs.
		Collection<SoftReference<Drawable>> c = imageCache.values();
		Iterator<SoftReference<Drawable>> it = c.iterator();
		while (it.hasNext()) {
			SoftReference<Drawable> softReference = it.next();
			Drawable drawable = softReference.get();
			if (drawable != null) {
				Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
				if (bmp != null && !bmp.isRecycled()) {
					bmp.recycle();
				}
			}
		}
		imageCache.clear();
	}
	
	/**
	 * 接口回调 - 异步加载图片
	 */
	public interface ImageCallBack {
		/**
		 * 加载完成
		 * @param drawable
		 */
		public void loaded(Drawable drawable);
	}
	
	/**
	 * 修正skip一次未能跳过全部字节的问题
	 */
	final class FlushedInputStream extends FilterInputStream {
        public FlushedInputStream(InputStream inputStream) {
            super(inputStream);
        }

        @Override
        public long skip(long n) throws IOException {
            long totalBytesSkipped = 0L;
            // Keeps skipping until n bytes are skipped or the stream ends. When in.skip returns 0,
            // one byte is read to tell a stalled skip from the end of the stream. For n = 10,
            // skips of 4 and then 0 followed by a byte read give 5 so far, and the loop goes on.
            while (totalBytesSkipped < n) {
                long bytesSkipped = in.skip(n - totalBytesSkipped);
                if (bytesSkipped == 0L) {
                	  int bytes = read();
                	  if (bytes < 0) {
                	      break;
                	  } else {
                	      bytesSkipped = 1;
                	  }
                }
                totalBytesSkipped += bytesSkipped;
            }
            return totalBytesSkipped;
        }
    }
}
