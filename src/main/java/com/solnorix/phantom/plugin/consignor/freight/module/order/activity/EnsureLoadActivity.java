/*
 * Shows a dialog where the consignor confirms that a waybill has been loaded. It starts either
 * from a full order or from just a waybill number and message id; in the second case the order
 * detail is fetched in the background and stored for later use. A checkbox for the transport
 * agreement must be checked before the confirm button sends the load confirmation. On success it
 * tells order-list listeners to refresh and closes. The agreement link builds its query from the
 * order's transport contract, or falls back to default values while no order is present.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.base.AdvDialogActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.ContractResultInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderDetailBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.ListenerRegistry;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.SingletonHelper;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.ConfirmLoadRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.OrderDetailRequest;
import com.solnorix.phantom.plugin.consignor.freight.osgi.ConfigManager;
import com.solnorix.phantom.plugin.consignor.freight.osgi.RouterManager;
import com.solnorix.phantom.plugin.consignor.freight.track.ConsignorTrackHelper;
import com.solnorix.phantom.plugin.consignor.freight.utils.QueryStringBuilder;
import com.solnorix.plugincommons.http.HttpConfig;
import com.solnorix.widget.toast.ToastHelper;

import java.util.HashMap;
import java.util.Map;

public class EnsureLoadActivity extends AdvDialogActivity {
    /**
     * Launches with a complete order, so initViews takes the waybill number from it and makes no
     * detail request.
     */
    public static void startWithOrder(Activity activity, OrderDetailBean orderDetail) {
        Intent intent = new Intent(activity, EnsureLoadActivity.class);
        intent.putExtra("waybill", orderDetail);
        activity.startActivity(intent);
    }

    /**
     * Launches with only a waybill number and message id; the order detail is then requested in
     * the background by fetchOrderDetail.
     */
    public static void startWithWaybillNo(Activity activity, String waybillNo, String msgId) {
        Intent intent = new Intent(activity, EnsureLoadActivity.class);
        intent.putExtra("waybillNo", waybillNo);
        intent.putExtra("messageId", msgId);
        activity.startActivity(intent);
    }

    private ImageView closeView;
    private CheckBox agreeCheckBox;
    private Button operateButton;
    private TextView dealTextView;

    /**
     * Starts true, so checkAgreed passes until the checkbox listener reports an unchecked state.
     */
    private boolean agreed = true;
    private OrderDetailBean orderDetail;
    private String waybillNo;
    private String messageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ensure_load_layout);
        initViews();
    }

    private void initViews() {
        // The extra keys here must match the ones written by the two start methods.
        orderDetail = (OrderDetailBean) getIntent().getSerializableExtra("waybill");
        if (orderDetail == null) {
            waybillNo = getIntent().getStringExtra("waybillNo");
            messageId = getIntent().getStringExtra("messageId");
            // The request is asynchronous, so orderDetail stays null until it succeeds; until then
            // getTransportContract returns null and the agreement link uses the default values.
            fetchOrderDetail();
        } else {
            waybillNo = orderDetail.waybillNo;
        }

        closeView = (ImageView) findViewById(R.id.iv_dialog_close);
        agreeCheckBox = (CheckBox) findViewById(R.id.cb_agree);
        operateButton = (Button) findViewById(R.id.btn_opearte);
        dealTextView = (TextView) findViewById(R.id.tv_transport_deal);

        bindListeners();
    }

    private void bindListeners() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConsignorTrackHelper.ORDER.report("xiangqing_querenzhuanghuo_quxiao");
                finish();
            }
        });
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Mirrors the checkbox state for checkAgreed; the tracking event is reported only
                // when it is checked, not when it is cleared.
                agreed = isChecked;
                if (agreed) {
                    ConsignorTrackHelper.ORDER.report("xiangqing_querenzhuanghuo_gouxuan");
                }
            }
        });
        operateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkAgreed()) {
                    confirmLoad();
                }
                // Reported on every tap, including taps refused because the agreement is
                // unchecked.
                ConsignorTrackHelper.ORDER.report("xiangqing_querenzhuanghuo_queren");
            }
        });
        dealTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> queryBuilder = new HashMap<>();
                queryBuilder.put("waybillNo", waybillNo);
                // If the order carries a TRANSPORT contract, its type and id go into the query;
                // otherwise a TRANSPORT type with an empty id is sent.
                if (getTransportContract() != null) {
                    queryBuilder.put("contractType", getTransportContract().contractType);
                    queryBuilder.put("contractId", getTransportContract().contractId);
                } else {
                    queryBuilder.put("contractType", "TRANSPORT");
                    queryBuilder.put("contractId", "");
                }
                queryBuilder.put("type", "c");
                // The encoded query string is appended straight to the configured base URL, so
                // that URL must be ready to take it.
                RouterManager.openUrl(getContractUrl() + QueryStringBuilder.buildQueryString(queryBuilder));
                ConsignorTrackHelper.ORDER.report("xiangqing_querenzhuanghuo_xieyi");
            }
        });
    }

    /**
     * Returns the first contract whose type is exactly "TRANSPORT", or null when there is no order
     * or no match.
     */
    private ContractResultInfo getTransportContract() {
        if (orderDetail != null) {
            for (ContractResultInfo contractInfo : orderDetail.contractResultDTOList) {
                if ("TRANSPORT".equals(contractInfo.contractType)) {
                    return contractInfo;
                }
            }
        }
        return null;
    }

    // Configured contract URL, falling back to the debug or release default
    private String getContractUrl() {
        // Both branches read the same config key; the test-environment flag only picks which
        // string resource is the default.
        if (HttpConfig.isTestEnv) {
            return ConfigManager.getString("waybill_transport_url", getString(R.string.label_transport_deal_b_debug));
        } else {
            return ConfigManager.getString("waybill_transport_url", getString(R.string.label_transport_deal_b_realse));
        }
    }

    /**
     * Shows a toast and returns false when the agreement is unchecked, so confirmLoad is skipped.
     */
    private boolean checkAgreed() {
        if (!agreed) {
            ToastHelper.getInstance().makeText(R.string.label_please_check_hcb_deal_b).show();
            return false;
        }
        return true;
    }

    /**
     * Only the waybill number is sent. Only the success callback is overridden: it signals a list
     * refresh, notifies SingletonHelper and closes the dialog.
     */
    private void confirmLoad() {
        Map<String, Object> params = new HashMap<>();
        params.put("waybillNo", waybillNo);
        new ConfirmLoadRequest(this) {
            @Override
            protected void onSuccess(Void data) {
                super.onSuccess(data);
                ListenerRegistry.getInstance().dispatch("refresh_order_list", (Object) null);
                SingletonHelper.getInstance().notifyChanged(null);
                EnsureLoadActivity.this.finish();
            }
        }.send(params);
    }

    /**
     * Sends both the message id and the waybill number. On success it replaces orderDetail, which
     * changes what later taps on the agreement link send.
     */
    private void fetchOrderDetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("waybillMessageId", messageId);
        params.put("waybillNo", waybillNo);
        new OrderDetailRequest(this) {
            @Override
            protected void onSuccess(OrderDetailBean orderDetailBean) {
                super.onSuccess(orderDetailBean);
                orderDetail = orderDetailBean;
            }
        }.send(params);
    }
}
