/*
 * Pull-to-refresh ScrollView. The constructor builds an inner vertical LinearLayout holding a
 * hidden header, and onFinishInflate moves inflated children into it. Touch handling applies only
 * while a listener is set and no refresh is running. A drag that begins at scroll 0 moves the
 * header down by half the finger travel, and releasing past headerHeight enters REFRESHING and
 * calls onRefresh. The view then ignores pulls until onRefreshComplete is called.
 */
package com.torvivo.metalapp.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 可下拉刷新的滚动容器：内容放在内部的竖直 LinearLayout 中，第一项是刷新提示头。
 * 在顶部下拉超过提示头的高度后松开，即回调 OnRefreshListener.onRefresh()。
 */
public class ElasticScrollView extends ScrollView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	private final LinearLayout innerLayout;
	private final TextView header;
	private final int headerHeight;
	private final int touchSlop;
	private OnRefreshListener refreshListener;
	/**
	 * Moves DONE -> PULL_TO_REFRESH <-> RELEASE_TO_REFRESH -> REFRESHING; only onRefreshComplete
	 * leaves REFRESHING, because both touch handlers skip their logic while refreshing.
	 */
	private int state = DONE;
	/**
	 * -1 means no pull is in progress, because the gesture did not start at the top.
	 */
	private float startY = -1;

	public ElasticScrollView(Context context) {
		this(context, null);
	}

	public ElasticScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		innerLayout = new LinearLayout(context);
		innerLayout.setOrientation(LinearLayout.VERTICAL);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setHeight(headerHeight);
		header.setText("下拉刷新");
		// Negative top padding equal to the header height pushes the text out of view.
		// updateHeader later sets the padding to pull - headerHeight, so a pull of headerHeight
		// shows the header fully.
		header.setPadding(0, -headerHeight, 0, 0);
		header.setVisibility(View.GONE);
		innerLayout.addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// ScrollView holds one direct child, so innerLayout becomes that child and all content
		// goes inside it.
		super.addView(innerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 布局中写在本容器下的子视图移到内部布局中
		while (getChildCount() > 1) {
			View child = getChildAt(1);
			removeViewAt(1);
			innerLayout.addView(child);
		}
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	/** 在内容末尾加入一项 */
	public void addChild(View child) {
		innerLayout.addView(child);
	}

	/** 在内容的 position 处加入一项（0 是刷新提示头） */
	public void addChild(View child, int position) {
		innerLayout.addView(child, position);
	}

	/** 刷新完毕，收起提示头 */
	public void onRefreshComplete() {
		state = DONE;
		updateHeader(0);
	}

	/** 在顶部向下拖动超过 touch slop 时接管手势（内容短于屏幕时，手指落在行上也能下拉刷新）；点按等仍交给行 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (refreshListener != null && state != REFRESHING) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				// Recording startY only when already at the top means a drag that starts mid-list
				// never pulls the header.
				startY = getScrollY() == 0 ? ev.getY() : -1;
			} else if (ev.getAction() == MotionEvent.ACTION_MOVE && startY >= 0 && ev.getY() - startY > touchSlop) {
				// Taking over only after a downward move larger than touchSlop lets taps and
				// sideways moves reach the rows. For example, with a slop of 16 px and startY 200,
				// the view takes over once y exceeds 216.
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshListener != null && state != REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = getScrollY() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag that began below the top starts pulling once the content scrolls back to
				// 0, using that event's y as the origin.
				if (startY < 0 && getScrollY() == 0) {
					startY = ev.getY();
				}
				if (startY >= 0) {
					// Halving the finger travel adds resistance. With headerHeight 150 px (50 dp
					// at density 3), the finger must move 300 px before the state becomes
					// RELEASE_TO_REFRESH.
					int pull = (int) ((ev.getY() - startY) / 2);
					if (pull > 0) {
						state = pull >= headerHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
						updateHeader(pull);
						// Consuming the move keeps the ScrollView from also scrolling while the
						// header is pulled.
						return true;
					}
					// Dragging back above the origin cancels the pull and hides the header, and
					// the event then falls through to normal scrolling.
					state = DONE;
					updateHeader(0);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				startY = -1;
				// ACTION_CANCEL is handled like UP, so a cancelled gesture past the threshold also
				// starts a refresh.
				if (state == RELEASE_TO_REFRESH) {
					state = REFRESHING;
					// The header stays fully shown, with zero top padding, for the whole refresh.
					updateHeader(headerHeight);
					refreshListener.onRefresh();
					return true;
				}
				state = DONE;
				updateHeader(0);
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Padding of pull - headerHeight slides the header in from above. The text is read from state,
	 * so callers set state before calling this.
	 */
	private void updateHeader(int pull) {
		header.setVisibility(pull > 0 ? View.VISIBLE : View.GONE);
		header.setPadding(0, pull - headerHeight, 0, 0);
		header.setText(state == REFRESHING ? "正在刷新..." : state == RELEASE_TO_REFRESH ? "松开刷新" : "下拉刷新");
	}
}
