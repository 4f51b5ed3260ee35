package com.solnorix.host.router;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.solnorix.phantom.communication.IService;
import com.solnorix.phantom.communication.MethodNotFoundException;

/**
 * Stand-in for the host's router service ("RouterService"): a URL opens the plugin activity whose
 * intent filter in the manifest matches it (e.g. wlqq://activity/input_order_fee); a wlqq://activity/
 * route that none takes is a host page, opened in {@link HostPageActivity}. Any other URL that no
 * activity handles is logged and dropped.
 */
public class HostRouter implements RouterService, IService {
    private final Context context;

    public HostRouter(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void open(Activity activity, String url, Bundle extras) {
        Context from = activity != null ? activity : context;
        Intent intent = intentFor(url);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            from.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("HostRouter", "no screen for " + url);
        }
    }

    @Override
    public void openForResult(Activity activity, String url, int requestCode) {
        try {
            activity.startActivityForResult(intentFor(url), requestCode);
        } catch (ActivityNotFoundException e) {
            Log.w("HostRouter", "no screen for " + url);
        }
    }

    private Intent intentFor(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(context.getPackageName());
        if ("wlqq".equals(intent.getScheme()) && "activity".equals(intent.getData().getHost())
                && context.getPackageManager().resolveActivity(intent, 0) == null) {
            intent.setClass(context, HostPageActivity.class);
        }
        return intent;
    }

    @Override
    public Object call(String method, Object... args) throws MethodNotFoundException {
        if (!"open".equals(method)) {
            throw new MethodNotFoundException(method);
        }
        open((Activity) args[0], (String) args[1], (Bundle) args[2]);
        return null;
    }
}
