package com.solnorix.phantom.plugin.consignor.freight.osgi;

import android.app.Activity;

import com.solnorix.host.account.HostAccount;
import com.solnorix.phantom.plugin.consignor.freight.module.account.SimpleProfile;
import com.solnorix.phantom.plugin.consignor.freight.module.account.UserProfile;

/**
 * The host's signed-in account as the plugin sees it.
 */
public class UserSession {

    /**
     * The signed-in user's profile, or null when nobody is signed in.
     */
    public static SimpleProfile getSimpleProfile() {
        if (!HostAccount.isSignedIn()) {
            return null;
        }
        SimpleProfile profile = new SimpleProfile();
        profile.id = HostAccount.getUserId();
        profile.domainId = HostAccount.getDomainId();
        profile.clientId = HostAccount.getClientId();
        return profile;
    }

    /**
     * The signed-in user's full profile, with the user's city, or null when nobody is signed in.
     */
    public static UserProfile getUserProfile() {
        if (!HostAccount.isSignedIn()) {
            return null;
        }
        UserProfile profile = new UserProfile();
        profile.id = HostAccount.getUserId();
        profile.domainId = HostAccount.getDomainId();
        profile.cityId = HostAccount.getCityId();
        return profile;
    }

    public static boolean isLoggedIn() {
        return HostAccount.isSignedIn();
    }

    public static long getUserId() {
        return HostAccount.getUserId();
    }

    public static int getDomainId() {
        return HostAccount.getDomainId();
    }

    /**
     * Opens the host's login page.
     */
    public static void login(Activity activity) {
        Navigator.open(activity, "wlqq://activity/login_page");
    }

    /**
     * True when signed in; otherwise opens the login page and gives false.
     */
    public static boolean checkLogin(Activity activity) {
        if (isLoggedIn()) {
            return true;
        }
        login(activity);
        return false;
    }
}
