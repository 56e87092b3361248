package com.torvivo.metalapp.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TableLayout;

import com.torvivo.metalapp.R;
import com.torvivo.metalapp.utils.IMEUtills;
import com.torvivo.metalapp.utils.Log;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;

/**
 * Tab activity with the same view stack. Its base entry is the tab content already in the layout,
 * not an inflated view.
 */
public class BaseBoxTabActivity extends BaseTabActivity {

    private FrameLayout mFrame;
    private final LinkedList<View> mStack = new LinkedList<View>();
    // LocalActivityManager ID of each pushed view's activity
    private final Map<View, String> mIds = new HashMap<View, String>();

    public void setContentView(int resID) {
        super.setContentView(resID);
        initFrame(R.id.boxtabcontent);
    }

    private void initFrame(int id) {
        // 初始化Frame
        View view = getLayoutInflater().inflate(R.xml.m_activity_box, null);
        // The box layout must have a background, or this throws. Full transparency lets the tab
        // layout show through the overlaid frame.
        view.getBackground().setAlpha(0); // 使背景全透明
        // MATCH_PARENT, so the frame covers the whole window.
        addContentView(view, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT));
        mFrame = (FrameLayout) findViewById(R.id.m_box_frame);

        // 获取 ContentView
        View contentView = findViewById(id);
        if (contentView == null) {
            // Falls back to the standard tab content when the layout has no boxtabcontent.
            contentView = findViewById(android.R.id.tabcontent);
        }

        // 添加 Box 基础页
        mStack.addLast(contentView);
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

        boolean isDialog = intent.getBooleanExtra(BaseBoxActivity.Data_IsDialog, false);
        if (isDialog) {
            Log.i("BaseBoxTab startActivity isDialog");
            super.startActivity(intent);
        } else {
            Log.i("BaseBoxTab startActivity " +intent);

            // Overwrites any flags the caller set, leaving only FLAG_ACTIVITY_CLEAR_TOP.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // 以随机数作为 LocalActivityManager 中新的 Activity ID
            View view = getLocalActivityManager().startActivity("box" + new Random().nextInt(), intent).getDecorView();
            if (view == null) {
                throw new com.torvivo.metalapp.exception.NullPointerException("View不能为NULL: \n\t getLocalActivityManager().startActivity(Intent intent).getDecorView()获取为空");
            }
            mIds.put(view, getLocalActivityManager().getCurrentId());
            addLastView(view);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The activity of the view on top: a pushed screen's, or on the base entry the current tab's.
        String id = mIds.get(mStack.getLast());
        Activity current = getLocalActivityManager().getActivity(id != null ? id : getTabHost().getCurrentTabTag());

        // Passes the result on only to that embedded activity if it implements ResultCallBack.
        // Clearing the extras afterwards also empties the Intent the receiver got.
        if (!equals(current) && current instanceof ResultCallBack) {
            ((ResultCallBack) current).handleActivityResult(requestCode, resultCode, data);
            // 数据抹零操作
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

        Log.i("BaseBoxTab " + "finish" );

        IMEUtills ime = new IMEUtills(this);
        ime.hide();

        // The base tab content is never removed. With one entry left, the tab activity itself
        // finishes.
        if (getCount() > 1) {
            removeLastView();
        } else {
            super.finish();
        }
    }

    public void addLastView(View view) {
        // 将当前的View隐藏
        if (mStack.size() > 0) {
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
     * Needs at least two entries, or getLast after removal throws NoSuchElementException.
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

}
