/*
 * Custom picker view that draws text from a WheelAdapter in rows of itemHeight, with the current
 * item in black between two lines. Dragging adds pixels to scrollingOffset, and scrollBy turns
 * whole rows into changes of currentItem. A fling drives a Scroller, and computeScroll feeds each
 * new Scroller position to the same scrollBy. When movement stops, snap rounds any leftover
 * part-row. Changes made through setCurrentItem notify the listeners.
 */
package com.torvivo.metalapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.torvivo.metalapp.adapter.base.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: shows a few items around the current one; dragging or flinging turns the
 * wheel one item per row height, and every change of the current item is told to the listeners.
 */
public class WheelView extends View {

	/** Told whenever the current item changes. */
	public interface OnWheelChangedListener {
		void onChanged(WheelView wheel, int oldValue, int newValue);
	}

	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Twice the text size. For example, 18 sp at density 2 is 36 px text and 72 px rows, so
	 * onMeasure asks for 360 px of height plus padding.
	 */
	private final int itemHeight;
	/** Drag distance not yet turned into whole items. */
	private float scrollingOffset;
	private float lastY;
	private final GestureDetector gestureDetector;
	private final Scroller scroller;
	/**
	 * Last Scroller position already applied, so computeScroll passes only the change since the
	 * previous frame.
	 */
	private int lastScrollY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
		itemPaint.setTextSize(textSize);
		itemPaint.setColor(Color.GRAY);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint.setTextSize(textSize);
		currentPaint.setColor(Color.BLACK);
		currentPaint.setTextAlign(Paint.Align.CENTER);
		itemHeight = (int) (textSize * 2);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				// The fling is bounded to plus or minus itemHeight times the item count, starting
				// from 0. Because velocity is negated, an upward fling (negative velocityY)
				// produces rising positions, which show later items.
				scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -itemHeight * getItemsCount(), itemHeight * getItemsCount());
				postInvalidate();
				return true;
			}
		});
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/** Sets the items; the current item is kept when it is still in range. */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		int count = getItemsCount();
		// Only an index past the new end is pulled back, without notifying listeners. For example,
		// current 7 with a 5-item adapter becomes 4, and an empty adapter gives 0.
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// Out-of-range or unchanged indexes are ignored, so listeners fire only on a real change.
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
		invalidate();
	}

	/** Text of the current item, or null when there is none. */
	public String getCurrentTextItem() {
		return adapter == null ? null : adapter.getItem(currentItem);
	}

	/** Id of the current item. */
	public int getCurrentTextidItem() {
		// Requires an adapter to be set.
		return adapter.getItemid(currentItem);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		// The width fits the widest item text plus one row height of margin, which calls getItem
		// once for every item.
		for (int i = 0; i < getItemsCount(); i++) {
			String text = adapter.getItem(i);
			if (text != null) {
				width = Math.max(width, (int) currentPaint.measureText(text));
			}
		}
		width += itemHeight + getPaddingLeft() + getPaddingRight();
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		float x = getWidth() / 2f;
		// Shifting by half of ascent plus descent centres the text vertically on each row's
		// centre.
		float baseline = -(currentPaint.ascent() + currentPaint.descent()) / 2;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, itemPaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, itemPaint);
		// Draws one extra row on each side (3 above and 3 below for 5 visible), so rows sliding in
		// during a drag are already drawn. getItem is called here with indexes outside 0 to count
		// - 1, and a null result skips that row.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			String text = adapter == null ? null : adapter.getItem(currentItem + i);
			if (text != null) {
				// For example, with scrollingOffset 20 every row is drawn 20 px higher, toward the
				// next item.
				float y = centerY + i * itemHeight - scrollingOffset + baseline;
				canvas.drawText(text, x, y, i == 0 ? currentPaint : itemPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops a running fling and keeps the offset reached so far.
			scroller.forceFinished(true);
			lastY = event.getY();
			// Stops parents such as a ScrollView from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving up gives a positive distance, which shows later items.
			scrollBy(lastY - event.getY());
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The detector sees UP to recognise a fling. With no fling, or a fling that already
			// ended, the wheel snaps at once; otherwise computeScroll snaps when the Scroller
			// stops.
			if (!gestureDetector.onTouchEvent(event) || scroller.isFinished()) {
				snap();
			}
			return true;
		}
		gestureDetector.onTouchEvent(event);
		return true;
	}

	/** Moves the wheel by a distance in pixels (positive shows later items). */
	private void scrollBy(float distance) {
		scrollingOffset += distance;
		// The int cast truncates toward zero, so an item changes only after a full row. With 72 px
		// rows, an offset of 150 moves two items and leaves 6 px, and -80 moves one item back and
		// leaves -8 px.
		int steps = (int) (scrollingOffset / itemHeight);
		int target = Math.max(0, Math.min(getItemsCount() - 1, currentItem + steps));
		if (target != currentItem) {
			scrollingOffset -= (target - currentItem) * itemHeight;
			setCurrentItem(target);
		}
		// At either end, any offset beyond the edge is dropped, so the wheel cannot be pulled past
		// the first or last item.
		if ((currentItem == 0 && scrollingOffset < 0) || (currentItem == getItemsCount() - 1 && scrollingOffset > 0)) {
			scrollingOffset = 0;
		}
		invalidate();
	}

	/** Rounds a part-turn to the nearest item. */
	private void snap() {
		// More than half a row left over advances one more item through scrollBy. With 72 px rows,
		// 40 advances and 30 does not, and either way the offset is then cleared.
		if (Math.abs(scrollingOffset) > itemHeight / 2f) {
			scrollBy(scrollingOffset > 0 ? itemHeight : -itemHeight);
		}
		scrollingOffset = 0;
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			// Passes the change since the last frame. postInvalidate keeps computeScroll running
			// each frame until the fling ends and snap runs.
			scrollBy(y - lastScrollY);
			lastScrollY = y;
			if (scroller.isFinished()) {
				snap();
			} else {
				postInvalidate();
			}
		}
	}
}
