package com.solnorix.host.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Stand-in for the host's account (sign-in) service: it holds one signed-in profile. At start the
 * host reads it from its settings (SharedPreferences "host_settings": account_user_id,
 * account_domain_id, account_client_id, account_token, and the user's city account_city_id); with
 * no token set it keeps the profile it holds.
 */
public final class HostAccount {
    public static final String SETTINGS = "host_settings";

    private static boolean signedIn;
    private static long userId;
    private static int domainId;
    private static String clientId;
    private static String token;
    private static long cityId;

    private HostAccount() {
    }

    public static synchronized void signIn(long userId, int domainId, String clientId, String token) {
        HostAccount.userId = userId;
        HostAccount.domainId = domainId;
        HostAccount.clientId = clientId;
        HostAccount.token = token;
        signedIn = true;
    }

    public static synchronized void signOut() {
        signedIn = false;
        userId = 0;
        domainId = 0;
        clientId = null;
        token = null;
        cityId = 0;
    }

    /**
     * Signs in with the profile in the host's settings; with no token there the account stays as it is.
     */
    public static void loadSettings(Context context) {
        SharedPreferences settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        String savedToken = settings.getString("account_token", null);
        if (!TextUtils.isEmpty(savedToken)) {
            signIn(settings.getLong("account_user_id", 0), settings.getInt("account_domain_id", 0),
                    settings.getString("account_client_id", null), savedToken);
            cityId = settings.getLong("account_city_id", 0);
        }
    }

    public static synchronized boolean isSignedIn() {
        return signedIn;
    }

    public static synchronized long getUserId() {
        return userId;
    }

    public static synchronized int getDomainId() {
        return domainId;
    }

    public static synchronized String getClientId() {
        return clientId;
    }

    public static synchronized long getCityId() {
        return cityId;
    }

    public static synchronized String getToken() {
        return token;
    }
}
