/*
 * Sets up the freight plugin when the application is created. It switches logging off, gives
 * AppContext this application, starts the image loader with its default settings, sets the HTTP
 * test flag from the wallet environment and registers three communication services. It starts the
 * ad loader only when a session profile exists. Order matters because of shared state:
 * initWalletEnv writes HttpConfig.isTestEnv, and AdLoader.init reads it afterwards.
 */
package com.solnorix.phantom.plugin.consignor.freight;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solnorix.ad.loader.AdLoader;
import com.solnorix.host.ConfigurationService;
import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.library.proxy.PluginInterceptApplication;
import com.solnorix.phantom.plugin.consignor.freight.module.account.SimpleProfile;
import com.solnorix.phantom.plugin.consignor.freight.osgi.FindFreightService;
import com.solnorix.phantom.plugin.consignor.freight.osgi.FreightBaseService;
import com.solnorix.phantom.plugin.consignor.freight.osgi.PublishFreightService;
import com.solnorix.phantom.plugin.consignor.freight.osgi.UserSession;
import com.solnorix.phantom.plugin.consignor.freight.osgi.WalletEnvProvider;
import com.solnorix.plugincommons.http.HttpConfig;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.Logger;

public class ConsignorFreightApplication extends PluginInterceptApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // 禁止Logger
        Logger.setEnabled(false);
        // Hands this application to AppContext.init before the image loader, services and ad
        // loader are set up.
        initUtils(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Must stay ahead of AdLoader.init below, which reads the HttpConfig.isTestEnv value this
        // call sets.
        initWalletEnv();
        registerServices();
        SimpleProfile simpleProfile = UserSession.getSimpleProfile();
        // With no session profile the ad loader is left uninitialised and onCreate simply ends.
        if (simpleProfile != null) {
            AdLoader.init(simpleProfile.clientId, HttpConfig.isTestEnv);
        }
    }

    private void registerServices() {
        // The base service is registered without a key, unlike the two view services below, which
        // are keyed by package-and-view strings.
        CommunicationServiceManager.registerService(new FreightBaseService());
        CommunicationServiceManager.registerService("com.solnorix.phantom.plugin.consignor.freight/FindFreightView", new FindFreightService());
        CommunicationServiceManager.registerService("com.solnorix.phantom.plugin.consignor.freight/PublishFreightView", new PublishFreightService());
    }

    private void initUtils(ConsignorFreightApplication consignorFreightApplication) {
        AppContext.init(consignorFreightApplication);
    }

    private void initWalletEnv() {
        ConfigurationService.PluginWalletEnv env = WalletEnvProvider.getWalletEnv();
        // any known environment other than production counts as a test environment
        HttpConfig.isTestEnv = env != null &&
                env != ConfigurationService.PluginWalletEnv.PRO;
    }

}
