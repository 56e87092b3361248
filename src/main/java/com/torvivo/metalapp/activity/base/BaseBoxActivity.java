package com.torvivo.metalapp.activity.base;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.torvivo.metalapp.R;
import com.torvivo.metalapp.entity.ScreenOrientation;
import com.torvivo.metalapp.utils.IMEUtills;
import com.torvivo.metalapp.utils.Log;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;

/**
 * ActivityGroup that keeps a stack of screens inside one window. Each started activity's decor
 * view is pushed into one FrameLayout, and only the top view is visible.
 */
public class BaseBoxActivity extends ActivityGroup implements ResultCallBack {

    public static final String Data_IsDialog = "dialog";
    private FrameLayout mFrame;
    private final LinkedList<View> mStack = new LinkedList<View>();
    // LocalActivityManager ID of each pushed view's activity
    private final Map<View, String> mIds = new HashMap<View, String>();

    public void setContentView(int resID) {

        // The caller's layout is not set as content. The box frame becomes the content, and resID
        // becomes the base stack entry. This must run before any start, because mFrame is assigned
        // here.
        super.setContentView(R.xml.m_activity_box);
        mFrame = (FrameLayout) findViewById(R.id.m_box_frame);

        addLastView(getLayoutInflater().inflate(resID, null));
    }

    /**
     * 重写startActivity使用LocalActivtyManager模拟多屏堆栈，单屏切换的效果。
     * <b>intent</b>:如果该Intent设置了 <b>“dialog“ = true</b>
     * ，那么该动作会跳过使用LocalActivtyManager，来模拟其它屏，直接在当前屏显示一个Dialog。意为：类似于对话框的效果。
     */
    public void startActivity(Intent intent) {

        if (intent == null) {
            throw new com.torvivo.metalapp.exception.NullPointerException("intent不能为NULL");
        }

        // With the extra "dialog" set to true, or for a screen outside the app (no component, such
        // as the dialer), the intent takes the normal activity start and is not embedded.
        boolean isDialog = intent.getBooleanExtra(Data_IsDialog, false) || intent.getComponent() == null;
        if (isDialog) {
            Log.i("AppTrace", "BaseBoxTab startActivity isDialog");
            super.startActivity(intent);
        } else {
            Log.i("AppTrace", "BaseBoxTab startActivity is not Dialog");
            // setFlags replaces any flags the caller had already set on the intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // 以随机数作为 LocalActivityManager 中新的 Activity ID
            View view = getLocalActivityManager().startActivity("box" + new Random().nextInt(), intent).getDecorView();
            if (view == null) {
                throw new com.torvivo.metalapp.exception.NullPointerException("View不能为NULL: \n\t getLocalActivityManager().startActivity(Intent intent).getDecorView()获取为空");
            }
            Log.i("AppTrace", "是添加了一个新的么");
            mIds.put(view, getLocalActivityManager().getCurrentId());
            addLastView(view);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The activity of the view on top (none for the base view, which is the group's own).
        Activity current = getLocalActivityManager().getActivity(mIds.get(mStack.getLast()));

        // Results arrive at the group. They are passed on only to that embedded activity if it
        // implements ResultCallBack and is not the group itself.
        if (!equals(current) && current instanceof ResultCallBack) {
            ((ResultCallBack) current).handleActivityResult(requestCode, resultCode, data);
            // These resets only affect the log line below, but clearing the extras changes the
            // Intent that was already handed on.
            requestCode = resultCode = -1;
            if (data != null) {
                data.replaceExtras((Bundle) null);
            }
            data = null;
        }

        Log.i("BaseBoxTab " + "onActivityResult" + " req:" + requestCode+ "  res:" +resultCode+ "  data:" +data);
    }


    /**
     * 重写Finish方法，将上一个模拟的屏移除。
     */
    public void finish() {
        Log.i("AppTrace", "BaseBox finish");
        Log.i("AppTrace", "----到这里了么，刚设置了横屏  07" + getCount());
        IMEUtills ime = new IMEUtills(this);
        ime.hide();

        // The base view is never popped. With only the base left, the group itself finishes.
        // removeFlag is cleared before each pop.
        if (getCount() > 1) {
            Log.i("AppTrace", "----到这里了么，刚设置了横屏  05");
            ScreenOrientation.removeFlag=false;
            removeLastView();
        } else {
            Log.i("AppTrace", "----到这里了么，刚设置了横屏  06");
            super.finish();
        }
    }

    public void finish(View v) {
        finish();
    }

    public void addLastView(View view) {
        Log.i("mylog", "----到这里了么，刚设置了横屏  09 -- " + mStack.size());
        // 将当前的View隐藏
        if (mStack.size() > 0) {
            // Lower views stay attached but invisible, so popping shows them again as they were.
            mStack.getLast().setVisibility(View.INVISIBLE);
        }
        // 添加新的View至Frame
        mFrame.addView(view);
        // 将刚添加的View添加至堆栈
        mStack.addLast(view);
        // 显示刚添加的View
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Needs at least two views. If the stack empties, getLast after removal throws
     * NoSuchElementException.
     */
    public void removeLastView() {
        // 移除最后的View
        mFrame.removeView(mStack.getLast());
        // The popped view's activity is destroyed with it (a view added without an activity has no ID)
        getLocalActivityManager().destroyActivity(mIds.remove(mStack.getLast()), true);
        // 将View从堆栈移除
        mStack.removeLast();
        // 显示前一个View
        mStack.getLast().setVisibility(View.VISIBLE);
    }

    public int getCount() {
        return mStack.size();
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }
}
