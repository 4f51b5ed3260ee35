/*
 * Exercises the base request's hooks through a waybill detail request to the local server,
 * recording each hook call as a string so that order and arguments can be compared. One test walks
 * through the kinds of answer: success, a business error, a session error after sign-out and a
 * network error with the server stopped. The other test checks the session-code check and the
 * status lookup directly.
 */
package com.solnorix.phantom.plugin.consignor.freight.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solnorix.host.account.HostAccount;
import com.solnorix.phantom.plugin.consignor.freight.FreightTestBase;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderDetailBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.OrderDetailRequest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.FreightServer;

public class BaseHttpRequestTest extends FreightTestBase {

    /** Records the hooks a waybill detail request gets, in order. */
    private List<String> getWaybill(String waybillNo) {
        final List<String> calls = new ArrayList<>();
        // The request gets null and its hooks only record; send queues it, and settle waits for
        // the answer before the list is returned.
        new OrderDetailRequest(null) {
            @Override
            protected void onSuccess(OrderDetailBean response) {
                calls.add("success " + response.waybillNo);
            }

            @Override
            protected void onFinish() {
                calls.add("finish");
            }

            @Override
            protected void onFailure(ErrorCode errorCode) {
                calls.add(errorCode.getCode() + " " + isSessionError(errorCode.getCode()));
            }

            @Override
            protected void onStatusError(TaskResult.Status status) {
                calls.add(status.name());
            }
        }.send(Collections.<String, Object>singletonMap("waybillNo", waybillNo));
        settle();
        return calls;
    }

    @Test
    public void answersReachTheirHooks() {
        // A success records only its success hook, while every failure records finish before the
        // failure hook.
        assertEquals(List.of("success W200"), getWaybill("W200"));
        assertEquals(List.of("finish", "404001 false"), getWaybill("W999"));
        HostAccount.signOut();
        assertEquals(List.of("finish", "100020 true"), getWaybill("W200"));
        // Stopping the server makes the request end as NETWORK_ERROR; a new server is then started
        // so the base class's stopServer still has one to stop.
        server.stop();
        assertEquals(List.of("finish", "NETWORK_ERROR"), getWaybill("W200"));
        server = FreightServer.start(0, dataFile());
    }

    @Test
    public void onlyTheSessionCodesAreSessionErrors() {
        for (String code : new String[]{"100020", "100021", "100022", "100023", "100024"}) {
            assertTrue(code, BaseHttpRequest.isSessionError(code));
        }
        assertFalse(BaseHttpRequest.isSessionError("300001"));
        assertFalse(BaseHttpRequest.isSessionError(null));
        // Status code 99 is expected to map to NETWORK_ERROR.
        assertEquals(TaskResult.Status.NETWORK_ERROR, TaskResult.Status.get(99));
    }
}
