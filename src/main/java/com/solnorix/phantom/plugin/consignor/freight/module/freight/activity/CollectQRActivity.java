/*
 * Shows a QR code whose text is built from resource strings and the launching "msgId" extra, along
 * with links to a usage tip and two protocol pages. initViews finds the views, stores the tip URL
 * and the two protocol views in fields, renders the protocol texts as HTML and draws the QR
 * bitmap. initListeners then sets click handlers on those fields, and each handler opens a URL
 * through Navigator. Both protocol URLs are looked up again on every tap, so the ConfigManager
 * value and the HttpConfig.isTestEnv choice are read at click time.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.osgi.ConfigManager;
import com.solnorix.phantom.plugin.consignor.freight.osgi.Navigator;
import com.solnorix.phantom.plugin.consignor.freight.osgi.QrCodeHelper;
import com.solnorix.plugincommons.app.BaseActivity;
import com.solnorix.plugincommons.http.HttpConfig;
import com.solnorix.utils.display.ScreenUtils;

public class CollectQRActivity extends BaseActivity {
    private TextView useQrTipView;
    private TextView transTradeDealView;
    private TextView transDealView;
    /**
     * Holds the resource string that the tip view's click handler opens as a URL.
     */
    private String webTip;

    public static void start(Activity activity, long msgId) {
        Intent intent = new Intent(activity, CollectQRActivity.class);
        intent.putExtra("msgId", msgId);
        activity.startActivity(intent);
    }

    @Override
    protected int getTitleResId() {
        return R.string.collect_qr_title;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.collect_qr_layout;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // initListeners reads these view fields, so initViews must run before it.
        useQrTipView = (TextView) findViewById(R.id.use_qr_tip);
        ImageView qrImg = (ImageView) findViewById(R.id.qr_img);

        String requestHost = getString(R.string.scan_collect_qr);
        webTip = getString(R.string.collect_web_tip);

        Intent intent = getIntent();
        String routeName = getString(R.string.route_name);

        // An intent without "msgId" yields 0, and that 0 is then encoded into the QR text.
        long locationId = intent.getLongExtra("msgId", 0);

        transTradeDealView = (TextView) findViewById(R.id.trans_trade_deal);
        transDealView = (TextView) findViewById(R.id.trans_deal);

        // Html.fromHtml renders the markup in these string resources, so the protocol labels can
        // show styled text.
        transTradeDealView.setText(Html.fromHtml(getResources().getString(R.string.transport_trade_protocol)));
        transDealView.setText(Html.fromHtml(getResources().getString(R.string.transport_protocol)));

        // QR content: <scan url>?bizData=<route>?id=<message id>
        StringBuilder builder = new StringBuilder(requestHost);
        // Both separators are '?', so a message id of 42 makes the string end in "?id=42" after
        // the route name.
        builder.append('?').append("bizData").append('=').append(routeName)
                .append('?').append("id").append('=').append(locationId);
        String result = builder.toString();

        // The code is a square two thirds of the screen width; a 1080-pixel-wide screen gives 1080
        // * 2 / 3 = 720 pixels per side.
        int size = ScreenUtils.getScreenSize(this).x * 2 / 3;
        Bitmap qrCode = QrCodeHelper.createQrBitmap(result, size, size);
        // When createQrBitmap returns null, the image view keeps whatever the layout gave it, and
        // no error is shown.
        if (qrCode != null) {
            qrImg.setImageBitmap(qrCode);
        }

    }

    @Override
    protected void initListeners() {
        super.initListeners();

        useQrTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tip view opens the fixed collect_web_tip resource URL, which is read once in
                // initViews.
                Navigator.open(CollectQRActivity.this, webTip);
            }
        });

        transTradeDealView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL stored under this key is looked up, with a resource URL picked by
                // HttpConfig.isTestEnv passed as the second argument.
                String url = ConfigManager.getString("url_transport_trade_protocol",
                        HttpConfig.isTestEnv ? getResources().getString(R.string.dev_transport_trade_protocol_rul)
                                : getResources().getString(R.string.pro_transport_trade_protocol_rul));

                Navigator.open(CollectQRActivity.this, url);
            }
        });

        transDealView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Follows the same lookup as the trade protocol link, but with the
                // "url_order_protocol" key and its own pair of dev and production resource URLs.
                String url = ConfigManager.getString("url_order_protocol",
                        HttpConfig.isTestEnv ? getResources().getString(R.string.url_dev_order_protocol)
                                : getResources().getString(R.string.url_order_protocol));
                Navigator.open(CollectQRActivity.this, url);
            }
        });
    }
}
