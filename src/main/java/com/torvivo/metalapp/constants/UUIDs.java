/*
 * Returns a random UUID that survives restarts: the first call reads it from shared preferences
 * or, if none or only blanks is stored, generates and commits one, and the synchronized method
 * caches it in a static field for later calls.
 */
package com.torvivo.metalapp.constants;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvivo.metalapp.utils.SharedUtils;

import java.util.UUID;

/**
 * 生成UUID唯一值。
 */
public class UUIDs {

	public static final String KEY_UUID = "uuid";
	private static String mUuid = null;
	public static final synchronized String getUUID(Context context) {
		if (mUuid == null) {
			SharedPreferences sp = new SharedUtils(context).getSharedPreferences();
			try {
				mUuid = sp.getString(KEY_UUID, "");
				if (mUuid.trim().length() == 0) {
					mUuid = UUID.randomUUID().toString();
					sp.edit().putString(KEY_UUID, mUuid).commit();
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return mUuid;
	}
}
