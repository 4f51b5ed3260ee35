// Stand-in for the host library's com.solnorix.utils.collections.thirdparty.Joiner: joins items with a separator.
package com.solnorix.utils.collections.thirdparty;

public class Joiner {
    private final String separator;

    private Joiner(String separator) {
        this.separator = separator;
    }

    public static Joiner on(String separator) {
        return new Joiner(separator);
    }

    public String join(Iterable<?> parts) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Object part : parts) {
            if (!first) sb.append(separator);
            sb.append(part);
            first = false;
        }
        return sb.toString();
    }
}
