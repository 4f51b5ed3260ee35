// Stand-in for the host library's com.solnorix.utils.io.IoUtil: closes a stream, ignoring failures.
package com.solnorix.utils.io;

import java.io.Closeable;
import java.io.IOException;

public class IoUtil {
    public static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
