package com.solnorix.phantom.plugin.consignor.freight.track;

import com.solnorix.plugin.reporter.Tracker;
import com.solnorix.plugin.reporter.bean.ListLogBean;

/**
 * Reports a list search to the host's list log.
 */
public class TrackingHelper {

    /**
     * One SEARCH entry for the list type, tied to the request that loaded the list.
     */
    public static void track(String requestName, ListLogBean.Type type) {
        ListLogBean log = new ListLogBean();
        log.action = ListLogBean.Action.SEARCH;
        log.reqUuid = requestName;
        log.actionType = type;
        Tracker.ListLogReporter.reportListLog(log);
    }
}
