/*
 * Helpers for files on the device: checking that external storage is mounted, writing a Bitmap as
 * JPEG, decoding an image downsampled to about the screen size, summing the bytes under a path and
 * deleting a directory tree. getFileOrFilesSize and recursionDeleteFile both walk directories
 * recursively, and none of the methods keeps state between calls.
 */
package com.melneto.zhixuebao.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 大小单位：1 B，2 KB，3 MB，4 GB
     */
    private static final int SIZETYPE_B = 1;
    private static final int SIZETYPE_KB = 2;
    private static final int SIZETYPE_MB = 3;
    private static final int SIZETYPE_GB = 4;

    /**
     * 是否有SD卡
     */
    public static boolean checkSDcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 把图片保存到文件（JPEG）
     */
    public static boolean bitmapToFile(Bitmap bitmap, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        // Missing parent directories are created first, because FileOutputStream cannot create
        // them; a bare file name has no parent and skips this step.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting. The result is whatever compress reports,
            // and a stream that cannot be opened gives false.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Log.e("Zhixuebao", e.getMessage(), e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e("Zhixuebao", e.getMessage(), e);
                }
            }
        }
    }

    /**
     * 读取图片，按屏幕大小缩小；失败返回null
     */
    public static Bitmap loadBitmap(String path, Activity context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels; a missing or
        // undecodable file leaves them non-positive, and the method then returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int sampleSize = 1;
        // sampleSize doubles while an image halved once more would still cover the screen in both
        // directions. Example: a 4320x7680 image on a 1080x1920 screen goes 1, 2, 4 and stops
        // before 8 because 540 < 1080, so it decodes at about 1080x1920. A 4000x3000 image stays
        // at 1 on that screen, because 1500 < 1920.
        while (options.outWidth / (sampleSize * 2) >= dm.widthPixels
                && options.outHeight / (sampleSize * 2) >= dm.heightPixels) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 文件或目录的大小，sizeType 见 SIZETYPE_*；路径不存在为0
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        long size = getSize(new File(filePath));
        // Any sizeType other than the KB, MB and GB constants, SIZETYPE_B included, returns plain
        // bytes. For example, 1536 bytes with SIZETYPE_KB gives 1.5.
        switch (sizeType) {
            case SIZETYPE_KB:
                return size / 1024d;
            case SIZETYPE_MB:
                return size / (1024d * 1024d);
            case SIZETYPE_GB:
                return size / (1024d * 1024d * 1024d);
            default:
                return size;
        }
    }

    private static long getSize(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null when a directory cannot be listed; such a directory counts as
        // zero bytes.
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    /**
     * 递归删除目录下的文件；flag 为 true 时连同 file 本身一起删除
     */
    public static void recursionDeleteFile(File file, boolean flag) {
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children are always removed together with their own subtrees. flag decides
                    // only whether the top directory itself goes, so false empties a directory but
                    // keeps it, and a plain file is deleted whatever flag is.
                    recursionDeleteFile(child, true);
                }
            }
            if (flag) {
                file.delete();
            }
        } else {
            file.delete();
        }
    }
}
