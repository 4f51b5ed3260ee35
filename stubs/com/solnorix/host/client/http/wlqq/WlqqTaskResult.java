package com.solnorix.host.client.http.wlqq;

/**
 * Stand-in for the host library's WlqqTaskResult. Status names why a task got no answer from the
 * server; the plugin's TaskResult.Status lists the same constants in the same order.
 */
public class WlqqTaskResult {
    public enum Status {
        /** no connection could be made, or it broke */
        NETWORK_ERROR,
        /** the server did not answer in time */
        TIMEOUT,
        /** the server answered with an HTTP status other than 200 */
        HTTP_ERROR,
        /** the answer was not the expected JSON */
        PARSE_ERROR
    }
}
