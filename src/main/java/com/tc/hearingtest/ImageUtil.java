/*
 * Saves a bitmap as a JPEG to one fixed temporary file and checks whether the offer point balance
 * reaches a threshold. The file path is chosen once, when the class loads, so every save
 * overwrites the same temp.jpeg. The bitmap passed to saveBitmap is recycled, so callers must not
 * draw it afterwards.
 */
package com.tc.hearingtest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;

import com.baidu.mobads.appoffers.OffersManager;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageUtil {

    public static int displayMode = 1;

    public static final String tempImagePath;

    static {
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        // The external storage root is used when it is mounted; otherwise the download cache
        // directory is used.
        if (sdCardExist) {
            tempImagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "temp.jpeg";
        } else {
            tempImagePath = Environment.getDownloadCacheDirectory().getAbsolutePath() + File.separator + "temp.jpeg";
        }
    }

    /**
     * convert the specified bitmap to bytes and save to sdcard temporary
     *
     * @param applyBg whether add background for the image
     */
    public static void saveBitmap(Context ctx, Bitmap bitmap, boolean applyBg) {
        byte[] data;
        // JPEG has no alpha, so the image is drawn over the bg_activity colour first; its
        // transparent pixels then come out in that colour.
        if (applyBg) {
            Bitmap bmp2 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp2);
            canvas.drawColor(ctx.getResources().getColor(R.color.bg_activity));
            canvas.drawBitmap(bitmap, 0, 0, null);
            data = compressToJpeg(bmp2);

            // The caller's bitmap is recycled in both branches.
            bitmap.recycle();
            bmp2.recycle();
        } else {
            data = compressToJpeg(bitmap);
            bitmap.recycle();
        }
        File target = new File(tempImagePath);
        // The stream is closed automatically, and errors are only printed, so the caller cannot
        // tell whether the file was written.
        try (BufferedOutputStream stream = new BufferedOutputStream(
                new FileOutputStream(target))) {
            stream.write(data);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return true if the user has at least 100 offer points, otherwise false
     */
    public static boolean hasEnoughPoints(Context ctx) {
        // For example, 100 points returns true and 99 returns false.
        return OffersManager.getPoints(ctx) >= 100;
    }

    /**
     * compress to jpeg
     */
    private static byte[] compressToJpeg(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }
}
