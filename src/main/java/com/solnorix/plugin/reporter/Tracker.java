/*
 * Builds JSON payloads for page, event, view and list reports and forwards them to the host. Page,
 * event and view reports go through callHostService, which calls the host's hostService with the
 * TrackService name, an integer method code that selects the report kind, and the JSON string;
 * every caller ignores the reply. List reports go instead to a FreightReporterService proxy. The
 * builders return null on JSONException, and callers skip sending when the string is null or
 * empty.
 */
package com.solnorix.plugin.reporter;

import android.text.TextUtils;

import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.communication.IService;
import com.solnorix.plugin.reporter.bean.ListLogBean;
import com.solnorix.utils.Logger;
import com.solnorix.utils.collections.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件埋点上报入口，通过宿主的 hostService 转发数据
 */
public final class Tracker {

    /**
     * Invokes hostServiceMethod with four arguments: the service name, the method code, the JSON
     * params and null. Any failure, including a missing service, is printed and replaced by a
     * fixed status -1 JSON reply instead of being thrown.
     */
    private static String callHostService(String serviceName, int method, String params) {
        String result;
        try {
            IService service = CommunicationServiceManager.getService("hostService");
            if (service == null) {
                throw new Exception("service is null");
            }
            result = (String) service.call("hostServiceMethod",
                    new Object[] { serviceName, method, params, null });
        }
        catch (Exception e) {
            e.printStackTrace();
            result = "{\"status\":-1,\"msg\":\"RemoteException\",\"data\":\"\"}";
        }
        return result;
    }

    static class ServiceTrack {
        /**
         * Method code used when CommonAspectJTrace sends its view reports.
         */
        private static final int METHOD_TRACK_SERVICE = 4;

        public static void track(String json) {
            callHostService("TrackService", METHOD_TRACK_SERVICE, json);
        }
    }

    public static class PageReporter {
        /**
         * Code 1 is used for page reports without values and code 2 for reports with values, yet
         * both send the same JSON shape, including a values object.
         */
        private static final int METHOD_TRACK_PAGE = 1;
        private static final int METHOD_TRACK_PAGE2 = 2;

        /**
         * 上报页面
         *
         * @param moduleName 模块名
         * @param alias      页面别名
         * @param className  页面名
         */
        public static void trackPage(String moduleName, String alias, String className) {
            String json = buildPageJson(moduleName, alias, className, null);
            if (!TextUtils.isEmpty(json)) {
                callHostService("TrackService", METHOD_TRACK_PAGE, json);
            }
        }

        /**
         * 上报页面，并附带业务参数
         *
         * @param moduleName 模块名
         * @param alias      页面别名
         * @param className  页面名
         * @param values     业务参数
         */
        public static void trackPage(String moduleName, String alias, String className,
                                     HashMap<String, String> values) {
            String json = buildPageJson(moduleName, alias, className, values);
            if (!TextUtils.isEmpty(json)) {
                callHostService("TrackService", METHOD_TRACK_PAGE2, json);
            }
        }

        private static String buildPageJson(String moduleName, String alias, String className,
                                            HashMap<String, String> values) {
            String result = null;
            try {
                JSONObject object = new JSONObject();
                object.put("moduleName", moduleName);
                object.put("alias", alias);
                object.put("className", className);
                JSONObject valuesObject = new JSONObject();
                // A null or empty map leaves values as an empty object; for example,
                // trackPage("home", "Home", "MainActivity") sends moduleName home, alias Home,
                // className MainActivity and an empty values object.
                if (!CollectionUtils.isEmpty(values)) {
                    for (Map.Entry<String, String> entry : values.entrySet()) {
                        valuesObject.put(entry.getKey(), entry.getValue());
                    }
                }
                object.put("values", valuesObject);
                result = object.toString();
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    public static class EventReporter {
        /**
         * Host method codes for trackEvent, trackEventOther and trackEventAlt respectively; all
         * three send the same payload from buildEventJson.
         */
        private static final int METHOD_EVENT = 0;
        private static final int METHOD_EVENT_OTHER = 6;
        private static final int METHOD_EVENT_ALT = 7;

        /**
         * 上报交互事件
         *
         * @param eventId     事件id
         * @param label       事件描述
         * @param eventValues 事件其他参数
         */
        public static void trackEvent(String eventId, String label, Map<String, String> eventValues) {
            String json = buildEventJson(eventId, label, eventValues);
            if (!TextUtils.isEmpty(json)) {
                callHostService("TrackService", METHOD_EVENT, json);
            }
        }

        /**
         * 上报交互事件，不包含其他参数
         *
         * @param eventId 事件id
         * @param label   事件描述
         */
        public static void trackEvent(String eventId, String label) {
            // Passing null makes buildEventJson emit an empty values object.
            trackEvent(eventId, label, null);
        }

        /**
         * 上报交互事件 其它事件上报
         *
         * @param eventId     事件id
         * @param label       事件描述
         * @param eventValues 事件其他参数
         */
        public static void trackEventOther(String eventId, String label, Map<String, String> eventValues) {
            String json = buildEventJson(eventId, label, eventValues);
            if (!TextUtils.isEmpty(json)) {
                callHostService("TrackService", METHOD_EVENT_OTHER, json);
            }
        }

        public static void trackEventOther(String eventId, String label) {
            trackEventOther(eventId, label, null);
        }

        /**
         * 上报交互事件 备用事件上报
         *
         * @param eventId     事件id
         * @param label       事件描述
         * @param eventValues 事件其他参数
         */
        public static void trackEventAlt(String eventId, String label, Map<String, String> eventValues) {
            String json = buildEventJson(eventId, label, eventValues);
            if (!TextUtils.isEmpty(json)) {
                callHostService("TrackService", METHOD_EVENT_ALT, json);
            }
        }

        public static void trackEventAlt(String eventId, String label) {
            trackEventAlt(eventId, label, null);
        }

        private static String buildEventJson(String eventId, String label, Map<String, String> eventValues) {
            String result = null;
            try {
                JSONObject object = new JSONObject();
                object.put("eventId", eventId);
                object.put("label", label);
                JSONObject valuesObject = new JSONObject();
                // Each entry is copied as is; for example, eventValues {k=v} gives
                // "values":{"k":"v"}, while a null value or a null eventId or label is dropped,
                // because put removes a key given null.
                if (!CollectionUtils.isEmpty(eventValues)) {
                    for (Map.Entry<String, String> entry : eventValues.entrySet()) {
                        valuesObject.put(entry.getKey(), entry.getValue());
                    }
                }
                object.put("values", valuesObject);
                result = object.toString();
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    public static class ListLogReporter {
        /**
         * 上报list列表数据
         * @param listBean 列表上报数据
         */
        public static void reportListLog(ListLogBean listBean) {
            // A null bean is logged and ignored.
            if (listBean == null) {
                Logger.debug("PluginReporter", "report data is null!");
                return;
            }
            JSONObject logData = new JSONObject();
            try {
                logData.put("msgId", listBean.msgId);
                logData.put("msgDomainId", listBean.msgDomainId);
                logData.put("position", listBean.position);
                logData.put("msgListReqUuid", listBean.reqUuid);
                // Enums are sent by name(), so the default actionType gives CARGO_LIST rather than
                // its getType value cargo_list; a null action or actionType leaves that key out.
                if (listBean.action != null) {
                    logData.put("action", listBean.action.name());
                }
                if (listBean.actionType != null) {
                    logData.put("actionType", listBean.actionType.name());
                }

                FreightListReporterProxy service = (FreightListReporterProxy) CommunicationServiceManager.getService(
                        "FreightReporterService", FreightListReporterProxy.class);
                // If the service is not registered, the data is dropped without a log.
                if (service != null) {
                    service.reportListData(logData);
                }
            }
            catch (JSONException e) {
                Logger.error(e);
            }
        }
    }
}
