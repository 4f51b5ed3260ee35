/*
 * Loads a cargo's detail and its driver assignment through asynchronous tasks and reports the
 * outcome through a DetailCallback. loadCargoDetail fetches the detail. When the cargo belongs to
 * the signed-in user, it chains into fillDriverFlag, which sets hasDriver before calling
 * onSuccess; other cargo is returned without the flag being touched. loadCargoDriver fetches the
 * driver record itself. Both driver paths choose OrderDriverTask for HHN freight, keyed by
 * messageId, and OrderDriverListTask for other types, keyed by msgId and originId. Each branch
 * ends in onSuccess or onFailure.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.helper;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.CargoDetailInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.DetailCallback;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.FreightType;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.OrderDriverInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.task.CargoDetailTask;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.task.OrderDriverListTask;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.task.OrderDriverTask;
import com.solnorix.phantom.plugin.consignor.freight.osgi.UserSession;

import java.util.HashMap;
import java.util.List;

public final class CargoDetailLoader {

    /**
     * Ownership needs both the user id and the domain id to match the session; a null info counts
     * as not owned.
     */
    private static boolean isOwnCargo(CargoDetailInfo info) {
        return info != null && UserSession.getUserId() == info.getUserId()
                && UserSession.getDomainId() == info.getDomainId();
    }

    /**
     * With a null callback no request is made, since nobody would receive the result.
     */
    public static void loadCargoDetail(final Activity activity, String id,
                                       final DetailCallback<CargoDetailInfo> callback) {
        if (callback != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("id", id);
            new CargoDetailTask(activity) {

                @Override
                protected void onSucceed(CargoDetailInfo info) {
                    // The base task handling runs first, before the result is passed on.
                    super.onSucceed(info);
                    // For cargo the user does not own, the detail is delivered as returned and
                    // hasDriver is left at whatever the task produced.
                    if (isOwnCargo(info)) {
                        fillDriverFlag(activity, info, callback);
                    } else {
                        callback.onSuccess(info);
                    }

                }

                @Override
                protected void onError() {
                    super.onError();
                    callback.onFailure();
                }
            }.execute(params);
        }
    }

    /**
     * loadCargoDetail only reaches this method with non-null info, because isOwnCargo rejects
     * null. The null check keeps other callers from dereferencing it.
     */
    private static void fillDriverFlag(final Activity activity, final CargoDetailInfo info, final DetailCallback<CargoDetailInfo> callback) {
        if (info == null) {
            callback.onFailure();
            return;
        }

        // HHN freight uses the single-result task, so the flag is true whenever a non-null driver
        // object comes back.
        if (FreightType.getFreightType(info) == FreightType.HHN) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("messageId", info.id);
            new OrderDriverTask(activity) {

                @Override
                protected void onSucceed(OrderDriverInfo orderDriverInfo) {
                    super.onSucceed(orderDriverInfo);
                    if (orderDriverInfo != null) {
                        // This mutates the same info object the caller receives, so the flag
                        // travels with it.
                        info.hasDriver = true;
                    } else {
                        info.hasDriver = false;
                    }
                    // Having no driver is still a success, reported with hasDriver false rather
                    // than through onFailure.
                    callback.onSuccess(info);
                }

                @Override
                protected void onError() {
                    super.onError();
                    callback.onFailure();
                }
            }.execute(params);
        } else {
            // Other freight types query a list using both the message id and originalMsgId. A null
            // list and an empty list both mean no driver.
            HashMap<String, Object> params = new HashMap<>();
            params.put("msgId", info.id);
            params.put("originId", info.originalMsgId);
            new OrderDriverListTask(activity) {

                @Override
                protected void onSucceed(List<OrderDriverInfo> orderDriverInfos) {
                    super.onSucceed(orderDriverInfos);
                    if (orderDriverInfos != null && orderDriverInfos.size() > 0) {
                        info.hasDriver = true;
                    } else {
                        info.hasDriver = false;
                    }
                    callback.onSuccess(info);
                }

                @Override
                protected void onError() {
                    super.onError();
                    callback.onFailure();
                }
            }.execute(params);
        }
    }

    /**
     * A null info fails at once if a callback exists. A null callback with non-null info does
     * nothing at all.
     */
    public static void loadCargoDriver(final Activity activity, final CargoDetailInfo info, final DetailCallback<OrderDriverInfo> callback) {
        if (info == null) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        if (callback != null) {
            if (FreightType.getFreightType(info) == FreightType.HHN) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("messageId", info.id);
                new OrderDriverTask(activity) {
                    @Override
                    protected void onSucceed(OrderDriverInfo orderDriverInfo) {
                        super.onSucceed(orderDriverInfo);
                        // A null driver is passed through as a success, so callers must treat null
                        // as "no driver".
                        callback.onSuccess(orderDriverInfo);
                    }

                    @Override
                    protected void onError() {
                        super.onError();
                        callback.onFailure();
                    }
                }.execute(params);
            } else {
                HashMap<String, Object> params = new HashMap<>();
                params.put("msgId", info.id);
                params.put("originId", info.originalMsgId);
                new OrderDriverListTask(activity) {

                    @Override
                    protected void onSucceed(List<OrderDriverInfo> orderDriverInfos) {
                        super.onSucceed(orderDriverInfos);
                        if (orderDriverInfos != null && orderDriverInfos.size() > 0) {
                            // Only the first element is returned; a list of three drivers yields
                            // the first. An empty or null list gives onSuccess(null), not
                            // onFailure.
                            callback.onSuccess(orderDriverInfos.get(0));
                        } else {
                            callback.onSuccess(null);
                        }
                    }

                    @Override
                    protected void onError() {
                        super.onError();
                        callback.onFailure();
                    }
                }.execute(params);
            }
        }
    }
}
