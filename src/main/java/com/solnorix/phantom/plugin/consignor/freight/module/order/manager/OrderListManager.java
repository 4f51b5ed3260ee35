/*
 * Builds paged query parameters for the VouchOrderVO list, filtered by an OrderType whose string
 * code is sent as "type". Both loads send the page size of 20. A refresh always asks with
 * queryTime 0. Loading more passes the createTime of the last item already held, read through
 * getItems from the base class.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.manager;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.base.AbsRemoteListManager;
import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.VouchOrderVO;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.VouchOrderListRequest;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public final class OrderListManager extends AbsRemoteListManager<VouchOrderVO> {

    private OrderType orderType;

    public OrderListManager(OrderType orderType) {
        // A null argument becomes ALL, so orderType is never null and the parameter builders read
        // its code without a check.
        this.orderType = orderType == null ? OrderType.ALL : orderType;
    }

    @Override
    protected BaseHttpRequest<List<VouchOrderVO>> createRequest(Activity activity, Action action) {
        return new VouchOrderListRequest(activity);
    }

    @Override
    protected HashMap<String, Object> getLoadMoreParams(Action action) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("type", orderType.mTypeCode);
        param.put("size", getPageSize());
        // For example, with 40 items held, item 39's createTime becomes queryTime. With no items
        // it sends 0, the same as a refresh.
        if (getItems().size() > 0) {
            VouchOrderVO vouchOrderVO = getItems().get(getItems().size() - 1);
            param.put("queryTime", vouchOrderVO.createTime);
        } else {
            param.put("queryTime", 0);
        }
        return param;
    }

    @Override
    protected HashMap<String, Object> getRefreshParams(Action action) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("type", orderType.mTypeCode);
        param.put("size", getPageSize());
        param.put("queryTime", 0);
        return param;
    }
    @Override
    protected int getPageSize() {
        return 20;
    }

    /**
     * Each constant carries the code sent as the "type" parameter: ALL "0", GOING "1", FINISH "2".
     */
    public enum OrderType implements Serializable {

        ALL("0"),
        GOING("1"),
        FINISH("2");

        /**
         * Package-private, so the parameter builders read it directly.
         */
        String mTypeCode;

        OrderType(String typeCode) {
            mTypeCode = typeCode;
        }
    }

}
