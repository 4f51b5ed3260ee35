package com.solnorix.host;

import android.content.Context;

import com.solnorix.phantom.communication.IService;
import com.solnorix.phantom.communication.MethodNotFoundException;

/**
 * Stand-in for the host's configuration service ("ConfigurationService"), read from the host's
 * settings (SharedPreferences "host_settings"): the wallet environment the plugins run against
 * (key "wallet_env": PRO, DEV or TEST; PRO when unset or unknown) and the online config values
 * (key "config_" + name).
 */
public class ConfigurationService implements IService {
    public enum PluginWalletEnv {
        PRO, DEV, TEST
    }

    private final Context context;

    public ConfigurationService(Context context) {
        this.context = context.getApplicationContext();
    }

    public PluginWalletEnv getPluginWalletEnv() {
        String env = context.getSharedPreferences(HostService.SETTINGS, Context.MODE_PRIVATE)
                .getString("wallet_env", PluginWalletEnv.PRO.name());
        try {
            return PluginWalletEnv.valueOf(env);
        } catch (IllegalArgumentException e) {
            return PluginWalletEnv.PRO;
        }
    }

    /** The host's online config value for the key (settings key "config_<key>"), or null. */
    public String getConfig(String key) {
        return context.getSharedPreferences(HostService.SETTINGS, Context.MODE_PRIVATE)
                .getString("config_" + key, null);
    }

    @Override
    public Object call(String method, Object... args) throws MethodNotFoundException {
        if ("getConfig".equals(method)) {
            return getConfig((String) args[0]);
        }
        if (!"getPluginWalletEnv".equals(method)) {
            throw new MethodNotFoundException(method);
        }
        return getPluginWalletEnv();
    }
}
