package com.solnorix.host.router;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the host's own pages (driver_info, user_home, cs_chat, open_local, image_page,
 * common_web, ...; host screens, not rebuilt): HostRouter opens it for a wlqq://activity/ route
 * that no plugin screen takes. It shows the route's name and its parameters, one "name = value" a line.
 */
public class HostPageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri route = getIntent().getData();
        StringBuilder text = new StringBuilder(route.getLastPathSegment());
        for (String name : route.getQueryParameterNames()) {
            text.append('\n').append(name).append(" = ").append(route.getQueryParameter(name));
        }
        TextView page = new TextView(this);
        page.setText(text);
        setContentView(page);
    }
}
