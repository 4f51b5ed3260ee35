package com.solnorix.phantom.plugin.consignor.freight.osgi;

import com.solnorix.host.ConfigurationService;
import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.communication.IService;

/**
 * The wallet environment the host runs against.
 */
public class WalletEnvProvider {

    /**
     * The host's wallet environment, or null when the host does not tell it.
     */
    public static ConfigurationService.PluginWalletEnv getWalletEnv() {
        IService service = CommunicationServiceManager.getService("ConfigurationService");
        try {
            return service == null ? null : (ConfigurationService.PluginWalletEnv) service.call("getPluginWalletEnv");
        } catch (Exception e) {
            return null;
        }
    }
}
