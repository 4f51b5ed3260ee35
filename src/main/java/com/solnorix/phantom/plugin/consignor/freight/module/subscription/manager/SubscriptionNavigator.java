/*
 * Sends the user into the subscription screens and creates or deletes route subscriptions on the
 * server, keeping SubscribeCountManager's live list in step. After a successful add or delete it
 * updates that list and then hands it to one registered RouteListListener and to the caller's
 * callback. Failures from either request reach the callback only when both an error code and a
 * callback are present.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.subscription.manager;

import android.app.Activity;
import android.content.Intent;

import com.solnorix.host.client.http.wlqq.ResponseCallback;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.http.ErrorCode;
import com.solnorix.phantom.plugin.consignor.freight.module.subscription.activity.AddRouteActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.subscription.activity.SubscriptionActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.subscription.model.Result;
import com.solnorix.phantom.plugin.consignor.freight.module.subscription.model.SubscribeNumModel;
import com.solnorix.phantom.plugin.consignor.freight.module.subscription.request.AddSubscribeRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.subscription.request.PutSubscribeRequest;
import com.solnorix.phantom.plugin.consignor.freight.osgi.RegionService;
import com.solnorix.widget.toast.ToastHelper;

import java.util.HashMap;
import java.util.List;

public class SubscriptionNavigator {

    private static final SubscriptionNavigator instance = new SubscriptionNavigator();
    /**
     * Holds one listener at a time; setListener replaces it, and the singleton keeps the reference
     * until clearListener drops it.
     */
    private RouteListListener listener;

    public static SubscriptionNavigator getInstance() {
        return instance;
    }

    /**
     * Opens AddRouteActivity when there are no subscriptions and the subscription list otherwise;
     * when a list is already in memory the choice is made without a network call.
     */
    public static void openSubscriptions(final Activity activity) {
        SubscribeCountManager.getInstance().loadSubscriptions(activity, new SubscribeCountManager.SubscriptionListener() {
            @Override
            public void onLoaded(List<SubscribeNumModel> subscriptions, int count) {
                if (subscriptions == null || subscriptions.isEmpty()) {
                    final Intent intent = new Intent(activity, AddRouteActivity.class);
                    activity.startActivity(intent);
                } else {
                    SubscriptionActivity.start(activity);
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    public void createRoute(final Activity activity, long beginRegion, long endRegion, final ResponseCallback<SubscribeNumModel> callback) {
        // Builds the subscription name from the two region ids and a readable description from
        // their region names, both through string resources, then posts it with businessType
        // CUSTOM.
        final String subjectName = String.format(activity.getString(R.string.pushSubjectName), String.valueOf(beginRegion), String.valueOf(endRegion));
        final String from = RegionService.getRegionName(beginRegion);
        final String to = RegionService.getRegionName(endRegion);
        final String description = String.format(activity.getString(R.string.pushSubjectDes), from, to);

        HashMap<String, Object> params = new HashMap<>();
        params.put("name", subjectName);
        params.put("description", description);
        params.put("businessType", "CUSTOM");

        new AddSubscribeRequest(activity) {
            @Override
            protected void onSuccess(SubscribeNumModel subscription) {
                super.onSuccess(subscription);

                ToastHelper.getInstance().show(String.format(activity.getString(R.string.add_route_succeed), from, to));
                // Adding to the live list also updates the badge count.
                SubscribeCountManager.getInstance().addSubscription(subscription);

                if (callback != null) {
                    callback.onSuccess(subscription);
                }

                // The listener receives the manager's own list object, as returned by
                // getSubscriptions.
                if (listener != null) {
                    List<SubscribeNumModel> subscriptions =
                            SubscribeCountManager.getInstance().getSubscriptions();
                    listener.onListChanged(subscriptions);
                }
            }

            @Override
            protected void onFailure(ErrorCode errorCode) {
                super.onFailure(errorCode);
                if (errorCode != null && callback != null) {
                    callback.onError(errorCode.getCode(), errorCode.getMessage());
                }
            }
        }.send(params);
    }

    /**
     * Deletes by sending the subscription id to the put endpoint; on success the model is removed
     * from the live list by equals.
     */
    public void deleteRoute(Activity activity, final SubscribeNumModel model, final ResponseCallback<Result> callback) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("subscriptionId", model.id);

        new PutSubscribeRequest(activity) {
            @Override
            protected void onSuccess(Result object) {
                super.onSuccess(object);
                // The model is removed before the listener is told, so the listener sees the list
                // without the deleted route.
                SubscribeCountManager.getInstance().removeSubscription(model);
                if (listener != null) {
                    List<SubscribeNumModel> subscriptions =
                            SubscribeCountManager.getInstance().getSubscriptions();
                    listener.onListChanged(subscriptions);
                }
                // Here the callback runs after the listener, while createRoute calls the callback
                // first.
                if (callback != null) {
                    callback.onSuccess(object);
                }
            }

            @Override
            protected void onFailure(ErrorCode errorCode) {
                super.onFailure(errorCode);
                if (errorCode != null && callback != null) {
                    callback.onError(errorCode.getCode(), errorCode.getMessage());
                }
            }
        }.send(params);
    }

    public void setListener(RouteListListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    public interface RouteListListener {
        void onListChanged(List<SubscribeNumModel> routes);
    }
}
