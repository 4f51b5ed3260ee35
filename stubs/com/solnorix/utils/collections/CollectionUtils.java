// Stand-in for the host library's com.solnorix.utils.collections.CollectionUtils.
package com.solnorix.utils.collections;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class CollectionUtils {
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    /** Removes the elements from index from (inclusive) to to (exclusive). */
    public static void removeRange(List<?> list, int from, int to) {
        list.subList(from, to).clear();
    }
}
