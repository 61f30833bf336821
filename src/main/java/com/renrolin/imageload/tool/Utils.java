/*
 * Static helpers for the image loader: choosing a bitmap config from screen density against heap
 * size, telling network URLs from local ones, file extensions, dp-to-px conversion, a cached GIF
 * badge with its spacing, and readable byte sizes. Several results are computed on first use and
 * kept in static fields, so they reflect the Context passed in that first call.
 */
package com.renrolin.imageload.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.renrolin.imageload.R;

import java.math.BigDecimal;

public class Utils {
    public final static long KBYTE_SIZE = 1024;
    /**
     * Heap limit in MB and densityDpi, both filled lazily by dpiRatioMemory; zero means not yet
     * computed.
     */
    public static float maxMemory = 0;
    public static float dpi = 0;
    public static int gifGap = 0;
    public static Bitmap bitmapGIF;

    public static Bitmap.Config getBitmapsConfig(Context context) {
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        float ratio = dpiRatioMemory(context);
        // For example, 480 dpi with a 128 MB heap gives 3.75, so RGB_565 is chosen at 2 bytes per
        // pixel instead of 4. The same screen with a 512 MB heap gives about 0.94 and keeps
        // ARGB_8888.
        if (ratio > 3.3F) {
            config = Bitmap.Config.RGB_565;//这个可以占用更少的内存
        } else {
            config = Bitmap.Config.ARGB_8888;
        }
        return config;
    }


    public static float dpiRatioMemory(Context context) {
        if (maxMemory <= 0) {
            maxMemory = (float) (Runtime.getRuntime().maxMemory() * 1.0 / (1024 * 1024));//(单位MB)
        }
        if (dpi <= 0) {
            dpi = context.getResources().getDisplayMetrics().densityDpi;
        }
        // Guards the division; returning 0 leads getBitmapsConfig to ARGB_8888.
        if (maxMemory != 0) {
            return dpi / maxMemory;
        }
        return 0;
    }

    /**
     * 判断是否是网络环境，不是就是本地环境
     *
     * @param url
     * @return
     */
    public static boolean isNetWorkUrl(String url) {
        boolean is = false;
        if (url == null) {
            return is;
        }
        // Any string that begins with "http" counts, so both schemes already pass the first test.
        if (url.startsWith("http") || url.startsWith("https")) {
            is = true;
        }
        return is;
    }


    /**
     * 获取扩展名
     *
     * @param url
     * @return
     */
    public static String getExt(String url) {
        String ext = "jpg";
        if (TextUtils.isEmpty(url)) {
            return ext;
        }
        // Without a dot, lastIndexOf gives -1, so the whole string comes back lowercased; "jpg" is
        // returned only for null or empty input.
        ext = url.substring(url.lastIndexOf('.') + 1);
        return ext.toLowerCase();
    }


    /**
     * 将dip或dp值转换为px值，保证尺寸大小不变
     *
     * @param context
     * @param dipValue
     * @return
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 5 dp at density 2.75 is 13.75, which becomes 14
        // px.
        return (int) (dipValue * scale + 0.5f);
    }

    public static Bitmap getGIFIconBitmap(Context mContext) {
        // Decoded once and then shared for the life of the process.
        if (bitmapGIF == null) {
            bitmapGIF = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_gif);
        }
        return bitmapGIF;
    }

    public static int getGifGap(Context context) {
        if (gifGap <= 0) {
            gifGap = dip2px(context, 5);
        }
        return gifGap;
    }


    public static String getFormatSize(long size) {
        double kiloByte = (double) size / KBYTE_SIZE;
        // Zero or negative sizes give "0M". 500 bytes gives "500Byte(s)", and 1536 bytes is 1.5
        // KB, printed as "1.50KB".
        if (kiloByte <= 0) {
            return "0M";
        }
        if (kiloByte < 1) {
            return size + "Byte(s)";
        }
        double megaByte = kiloByte / KBYTE_SIZE;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }
        double gigaByte = megaByte / KBYTE_SIZE;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }
        double teraByte = gigaByte / KBYTE_SIZE;
        if (teraByte < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraByte);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

}
