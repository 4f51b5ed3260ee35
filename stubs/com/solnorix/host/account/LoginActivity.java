package com.solnorix.host.account;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the host's sign-in page (wlqq://activity/login_page; a sign-in service, not
 * rebuilt): signed out, it signs in with the profile in the host's settings, if any; it then
 * answers RESULT_OK when signed in, else RESULT_CANCELED, and closes.
 */
public class LoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!HostAccount.isSignedIn()) {
            HostAccount.loadSettings(this);
        }
        setResult(HostAccount.isSignedIn() ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
