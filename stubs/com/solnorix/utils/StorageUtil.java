// Stand-in for the host library's com.solnorix.utils.StorageUtil: free space on external storage.
package com.solnorix.utils;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtil {
    public static long getAvailableExternalStorageSize() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) return 0;
        StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return fs.getAvailableBytes();
    }
}
