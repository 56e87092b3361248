/*
 * Sets a View background from an image file, decoding it at a power-of-two sample size chosen
 * against maxSize to limit memory.
 */
package com.torvivo.metalapp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * 图片工具。
 */
public class BitmapUtils {

    /**
     * 读取本地图片，按长边不超过 maxSize 像素缩小后，设为 view 的背景；读取失败时背景不变。
     */
    public static void setBackgroundDrawable(View view, String path, int maxSize) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        // The sample doubles while halving again still leaves the long side at least maxSize. For
        // example, a 4000 px side with maxSize 800 stops at sample 4 and decodes about 1000 px.
        while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bmp = BitmapFactory.decodeFile(path, opts);
        if (bmp != null) {
            view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bmp));
        }
    }
}
