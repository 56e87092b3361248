/*
 * Turns raw flings into one of four direction codes. Buile wraps a SimpleOnGestureListener in a
 * new GestureDetector, and the caller must feed its touch events to that detector for onFling to
 * run. The dominant axis is chosen first, then both distance and speed along it must exceed 100.
 */
package com.torvivo.metalapp.tools;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 手势识别：左右滑动超过最小距离和速度时，把方向回调给 OnGestureResult。
 */
public class BuileGestureExt {

	public static final int GESTURE_UP = 0;
	public static final int GESTURE_DOWN = 1;
	public static final int GESTURE_LEFT = 2;
	public static final int GESTURE_RIGHT = 3;

	private static final int MIN_DISTANCE = 100;
	private static final int MIN_VELOCITY = 100;

	private final Context context;
	private final OnGestureResult onGestureResult;

	public interface OnGestureResult {
		void onGestureResult(int direction);
	}

	public BuileGestureExt(Context context, OnGestureResult onGestureResult) {
		this.context = context;
		this.onGestureResult = onGestureResult;
	}

	public GestureDetector Buile() {
		return new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (e1 == null || e2 == null) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				float dy = e2.getY() - e1.getY();
				// Ties go to the horizontal axis. For example, dx = -150, dy = 40 and velocityX =
				// -800 report GESTURE_LEFT, while the same drag at velocityX = -80 reports nothing
				// and returns false.
				if (Math.abs(dx) >= Math.abs(dy)) {
					if (Math.abs(dx) > MIN_DISTANCE && Math.abs(velocityX) > MIN_VELOCITY) {
						onGestureResult.onGestureResult(dx < 0 ? GESTURE_LEFT : GESTURE_RIGHT);
						return true;
					}
				} else if (Math.abs(dy) > MIN_DISTANCE && Math.abs(velocityY) > MIN_VELOCITY) {
					onGestureResult.onGestureResult(dy < 0 ? GESTURE_UP : GESTURE_DOWN);
					return true;
				}
				return false;
			}
		});
	}
}
