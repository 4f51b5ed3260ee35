package com.solnorix.phantom.plugin.consignor.freight.osgi;

import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.communication.IService;

/**
 * Asks the host to reload the user's session data after the plugin changed it.
 */
public class PluginSessionHelper {

    public static void refresh() {
        IService service = CommunicationServiceManager.getService("SessionService");
        try {
            if (service != null) {
                service.call("refresh");
            }
        } catch (Exception ignored) {
        }
    }
}
