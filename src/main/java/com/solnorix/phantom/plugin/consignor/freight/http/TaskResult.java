package com.solnorix.phantom.plugin.consignor.freight.http;

/**
 * Result of a task that got no answer from the server.
 */
public class TaskResult {
    /**
     * The same constants in the same order as the host's WlqqTaskResult.Status.
     */
    public enum Status {
        NETWORK_ERROR,
        TIMEOUT,
        HTTP_ERROR,
        PARSE_ERROR;

        /**
         * An ordinal out of range gives NETWORK_ERROR.
         */
        public static Status get(int ordinal) {
            Status[] values = values();
            return ordinal >= 0 && ordinal < values.length ? values[ordinal] : NETWORK_ERROR;
        }
    }
}
