/*
 * A horizontal scroll view that snaps to evenly spaced sections when a touch ends. On release it
 * rounds the scroll offset to a section index and hands that index and the width to a stop
 * callback. The default callback jumps to index * (sectionWidth + 1), the same spacing
 * setCurrentItem scrolls to smoothly.
 */
package com.torvivo.metalapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class HorizontalScrollSectionView extends HorizontalScrollView {
    public interface CallBackScrollStop {
        void handleStop(int currentItem, int sectionWidth);
    }

    private final int DEFULT_SECTION_WIDTH = 60;
    /**
     * Stays 60 until setSectionWidth accepts a new value.
     */
    private int sectionWidth = DEFULT_SECTION_WIDTH;

    /**
     * Jumps without animation; currentItem * sectionWidth + currentItem equals currentItem *
     * (sectionWidth + 1).
     */
    private CallBackScrollStop scrollStop = new CallBackScrollStop() {
        @Override
        public void handleStop(int currentItem, int sectionWidth) {
            scrollTo(currentItem * sectionWidth + currentItem);
        }
    };

    public HorizontalScrollSectionView(Context context) {
        this(context, null);
    }

    public HorizontalScrollSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollSectionView(Context context, AttributeSet attrs,
                                       int defStyle) {
        super(context, attrs, defStyle);
    }

    // On release, snap to the nearest section boundary.
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Down and move events keep normal scrolling; only the release is taken over.
        if (ev.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(ev);
        }
        int distanceX = this.getScrollX();
        // Round to the nearest section; sections lie sectionWidth + 1 apart, as in setCurrentItem.
        // Width 60, scrollX 152 gives 2 with remainder 30, so it stays at 2.
        int skipCount = distanceX / (sectionWidth + 1);
        int skipLeft = distanceX % (sectionWidth + 1);
        // An exact half rounds down: with width 60, a remainder of 30 keeps the lower index.
        if (skipLeft > sectionWidth / 2) {
            skipCount += 1;
        }
        scrollStop.handleStop(skipCount, sectionWidth);
        // Because super never sees the release, the base class gets no chance to fling from it.
        return true;
    }

    public void scrollTo(int distanceX) {
        scrollTo(distanceX, getScrollY());
    }

    public void smoothScrollTo(int distanceX) {
        super.smoothScrollTo(distanceX, getScrollY());
    }

    public void setCurrentItem(final int currentItem) {

        // Posting defers the scroll to the view's message queue instead of running it now.
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(currentItem * (sectionWidth + 1));
            }
        });
    }

    public void setSectionWidth(int sectionWidth) {
        // Needs a first child; values of zero or below, or not smaller than that child's width,
        // are ignored.
        if (sectionWidth > 0 && sectionWidth < getChildAt(0).getWidth()) {
            this.sectionWidth = sectionWidth;
        }
    }

    /**
     * A replacement callback decides the scroll on release; the view does none itself.
     */
    public void setCallBckScrollStop(CallBackScrollStop scrollStop) {
        this.scrollStop = scrollStop;
    }

}
