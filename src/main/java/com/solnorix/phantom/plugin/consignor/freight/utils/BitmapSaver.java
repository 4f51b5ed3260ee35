/*
 * Writes a bitmap as a PNG under a fixed folder in external storage and asks the media scanner to
 * index it, returning the file's absolute path. Before writing, saveBitmapToFile compares the
 * bitmap's in-memory size from getBitmapByteCount with free external space. When space is short it
 * posts a low-storage toast to the main thread instead. Both methods are static and share no
 * state.
 */
package com.solnorix.phantom.plugin.consignor.freight.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.MainThreadUtils;
import com.solnorix.utils.StorageUtil;
import com.solnorix.utils.io.IoUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapSaver {
    /**
     * 保存图片到SD卡.
     */
    public static String saveBitmapToFile(String name, Bitmap bitmap) {
        // Returns the absolute path of the written PNG. Returns null when the file already exists,
        // free external space is too small, or the file cannot be written.
        String filePath = null;

        if (getBitmapByteCount(bitmap) < StorageUtil.getAvailableExternalStorageSize()) {
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/huoCheBang/" + name + ".png");

            try {
                // A second save under the same name never overwrites, so callers need a distinct
                // name for each image.
                if (file.exists()) {
                    return filePath;
                }

                // Missing folders are created first. If mkdirs fails, createNewFile is skipped,
                // the FileOutputStream below throws FileNotFoundException, and null is returned.
                if (file.getParentFile().exists()) {
                    file.createNewFile();
                } else {
                    if (file.getParentFile().mkdirs()) {
                        file.createNewFile();
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            FileOutputStream out = null;

            try {
                out = new FileOutputStream(file);
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return filePath;
            } catch (IOException e) {
                e.printStackTrace();
                return filePath;
            } finally {
                // Runs on every path, including the early returns in the catch blocks, so the
                // stream is always closed.
                IoUtil.closeQuietly(out);
            }

            File f = new File(file.getPath());
            // Sent only after a successful write, so the media scanner picks up the finished file.
            AppContext.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(f)));
            filePath = f.getAbsolutePath();

        } else {
            // Callers save off the main thread, where a toast cannot be shown.
            MainThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppContext.getContext(), AppContext.getContext().getString(R.string.low_sdk_memory),
                            Toast.LENGTH_SHORT).show();
                }
            });
        }

        return filePath;
    }

    /**
     * Uses the size API the running platform offers: allocation size from KitKat, byte count from
     * Honeycomb MR1, otherwise row bytes times height. For example, a 100×50 ARGB_8888 bitmap has
     * 400 row bytes, giving 20,000 bytes.
     */
    public static int getBitmapByteCount(Bitmap bitmap) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount();
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        } else {
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    }
}
