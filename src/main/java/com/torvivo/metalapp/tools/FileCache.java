/*
 * Own singleton of utils.FileCache with no extra behaviour, sharing the same cache directory.
 */
package com.torvivo.metalapp.tools;

/**
 * 图片文件缓存（与 utils.FileCache 同一个目录）。
 */
public class FileCache extends com.torvivo.metalapp.utils.FileCache {

	private static final FileCache INSTANCE = new FileCache();

	public static FileCache getInstance() {
		return INSTANCE;
	}
}
