/*
 * Handles ad clicks and views by sending "Click" or "View" events with the ad id to the
 * "LogReporter" service. For clicks it also opens the ad's link, through the "hostService" service
 * when present and otherwise through RouterService. onClick reports before opening the link.
 * Failures in reporting or routing are printed and logged, never thrown to the caller.
 */
package com.solnorix.ad.loader;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.solnorix.ad.mode.AdContent;
import com.solnorix.host.router.RouterService;
import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.communication.IService;
import com.solnorix.utils.Logger;

import java.net.URLEncoder;

public class AdReporter {
    /**
     * 广告点击后响应
     *
     * @param content 广告内容
     * @param context 上下文
     */
    public void onClick(AdContent content, @Nullable Activity context) {
        // A click on an ad without a link is neither reported nor opened.
        if (content == null || TextUtils.isEmpty(content.linkUrl))
            return;
        if (Logger.isDebug()) {
            Logger.debug("AdLog", "click id = " + content.id); // for debug
        }


        reportClick(content.id);
        openLink(context, content.linkUrl);
    }

    /**
     * 广告展示在屏幕上即表示该条广告已经曝光需上报
     *
     * @param content 广告内容
     */
    public void onView(AdContent content) {
        if (content == null)
            return;
        if (Logger.isDebug()) {
            Logger.debug("AdLog", "view id = " + content.id); // for debug
        }

        reportView(content.id);
    }


    public void openLink(@Nullable Activity activity, @NonNull String url) {
        // Web URLs are wrapped into the common_web route, with the original URL percent-encoded as
        // its url parameter, so characters such as ':' and '/' survive as one query value.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            url = "wlqq://activity/common_web?url=" + URLEncoder.encode(url);
        }
        try {
            IService service = CommunicationServiceManager.getService("hostService");
            if (service != null) {
                // The arguments go to hostServiceMethod in this fixed order: the service name, 0,
                // the url and null.
                Object[] objects = new Object[]{"RouterService", 0, url, null};
                service.call("hostServiceMethod", objects);
            } else {
                // Fallback when hostService is not registered; any failure here, including a
                // missing RouterService, ends in the catch below.
                RouterService routerService = (RouterService)
                        CommunicationServiceManager.getService("RouterService", RouterService.class);
                routerService.open(activity, url, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(e.getMessage());
        }
    }

    /**
     * 上报 View 事件
     *
     * @param id 广告ID
     */
    public void reportView(long id) {
        report(id, "View");
    }

    /**
     * 上报 Click 事件
     *
     * @param id 广告ID
     */
    public void reportClick(long id) {
        report(id, "Click");
    }

    /**
     * 上报事件
     *
     * @param id    广告ID
     * @param event View/Click
     */
    private void report(long id, String event) {
        // A missing LogReporter is raised as an exception and caught at once, so the event is
        // dropped and only an error is logged.
        try {
            IService route = CommunicationServiceManager.getService("LogReporter");
            if (route != null) {
                route.call("adReport", new Object[]{
                        String.valueOf(id), String.valueOf(event)
                });
            } else {
                throw new Exception("AdReporterService not found! please register");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(e.getMessage());
        }
    }

}
