/*
 * Reports dynamic tracking data attached to a View when an intercepted call receives that View as
 * its first argument (trackJoinPoint) or its second argument (trackSecondArg). Both entry points
 * check the argument and then share trackView. trackView reads a JSONObject from the view's tag
 * and requires its pgn and btn_name entries. It then adds the package name and any TextView text,
 * and passes the result to the DynamicTrackerService obtained from CommunicationServiceManager.
 * The singleton is created in the static initializer and handed out by getInstance.
 */
package com.solnorix.plugin.reporter;

import android.view.View;
import android.widget.TextView;

import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.utils.Logger;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.json.JSONObject;

/**
 * 切面：读取 view 上携带的动态埋点信息并交给 DynamicTrackerService 上报
 */
public class CommonAspectJTraceV2 {

    private static final String TAG = "DynamicTrack.pluginV2";

    public static CommonAspectJTraceV2 instance = null;

    /**
     * Keeps the initializer's failure so getInstance can report it as the cause.
     */
    private static Throwable initError = null;

    static {
        try {
            createInstance();
        } catch (Throwable cause) {
            initError = cause;
        }
    }

    // 返回切面单例，初始化失败时抛出 NoAspectBoundException
    public static CommonAspectJTraceV2 getInstance() {
        if (instance == null) {
            throw new NoAspectBoundException("com.solnorix.plugin.reporter.CommonAspectJTraceV2", initError);
        }
        return instance;
    }

    private static void createInstance() {
        instance = new CommonAspectJTraceV2();
    }

    /**
     * JoinPoint 程序执行的点，如方法调用，field的读写等，都可以统称为 【旁注点】 ，在指向这些元素之前，先要从定位它，于是就引出了PointCut的概念，它是用于定位JoinPoint的
     * @param joinpoint 代表选中的 切面 真实执行的目标
     */
    public void trackJoinPoint(JoinPoint joinpoint) {
        if (joinpoint != null) {
            Object[] args = joinpoint.getArgs();
            // 参数为空时不处理，暂时认为第一个参数一定是view
            if (args == null || args.length == 0) {
                return;
            }
            // 第一个参数一定要是view
            Object arg = args[0];
            if (!(arg instanceof View)) {
                Logger.debug(TAG, "param is not view.");
                return;
            }
            trackView((View) arg);
        }
    }

    public void trackSecondArg(JoinPoint joinpoint) {
        if (joinpoint != null) {
            Object[] args = joinpoint.getArgs();
            // 少于两个参数时不处理，暂时认为第二个参数一定是view
            if (args == null || args.length < 2) {
                return;
            }
            // 第二个参数一定要是view
            Object arg = args[1];
            if (!(arg instanceof View)) {
                Logger.debug(TAG, "param is not view.");
                return;
            }
            trackView((View) arg);
        }
    }

    private void trackView(View view) {
        // Views that carry no tag under this id, or a tag that is not a JSONObject, are logged and
        // ignored.
        Object info = view.getTag(ReporterIds.ViewIds.id_dynamic_view_tag);
        if (info == null) {
            Logger.debug(TAG, "view info is null.");
            return;
        }
        if (!(info instanceof JSONObject)) {
            Logger.debug(TAG, "view info not json.");
            return;
        }
        try {
            JSONObject obj = (JSONObject) info;
            // 复制一份，避免修改 view 上的原始数据
            JSONObject data = new JSONObject(obj.toString());
            // isNull is true both when the key is absent and when it holds JSONObject.NULL, so
            // either case stops the report.
            if (data.isNull("pgn")) {
                Logger.debug(TAG, "pgn is null.");
                return;
            }
            if (data.isNull("btn_name")) {
                Logger.debug(TAG, "btn is null.");
                return;
            }
            // Added only after both checks pass, so every sent report carries the plugin key; text
            // is added only for TextView instances.
            data.put("plugin", view.getContext().getApplicationContext().getApplicationInfo().packageName);
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                data.put("text", textView.getText());
            }

            DynamicTrackerProxy service = (DynamicTrackerProxy) CommunicationServiceManager
                    .getService("DynamicTrackerService", DynamicTrackerProxy.class);
            Logger.debug(TAG, "report data -> " + data);
            // With no registered service, the data is logged above and then dropped.
            if (service == null) {
                Logger.debug(TAG, "obtained service is null");
            }
            else {
                service.track(data);
            }
        }
        catch (Exception e) {
            // Failures in the JSON copy and any exception from the service call are logged rather
            // than passed to the caller.
            Logger.error(e);
        }
    }
}
