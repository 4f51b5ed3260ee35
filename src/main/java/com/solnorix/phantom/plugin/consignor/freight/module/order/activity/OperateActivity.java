/*
 * Shows a two-button confirmation dialog for an order operation chosen by the "operate_type"
 * extra. createOperateHandler maps that string to one of seven OperateHandler implementations.
 * initViews then takes the title, content and both button labels from the chosen handler, and
 * every click is forwarded to it, so each operation's behaviour lives entirely in its handler.
 * onCreate must read the extras and create the handler before initViews runs.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.base.AdvDialogActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.order.handler.operateHandler.AgreeCancelHandler;
import com.solnorix.phantom.plugin.consignor.freight.module.order.handler.operateHandler.CancelOrderHandler;
import com.solnorix.phantom.plugin.consignor.freight.module.order.handler.operateHandler.EnsureModifyHandler;
import com.solnorix.phantom.plugin.consignor.freight.module.order.handler.operateHandler.OperateHandler;
import com.solnorix.phantom.plugin.consignor.freight.module.order.handler.operateHandler.OperateType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.handler.operateHandler.RefuseCancelHandler;
import com.solnorix.phantom.plugin.consignor.freight.module.order.handler.operateHandler.RefuseModifyHandler;
import com.solnorix.phantom.plugin.consignor.freight.module.order.handler.operateHandler.WithdrawCancelHandler;
import com.solnorix.phantom.plugin.consignor.freight.module.order.handler.operateHandler.WithdrawModifyHandler;

public class OperateActivity extends AdvDialogActivity {
    private String operateType;
    private String orderNumber;
    private Button leftButton;
    private Button rightButton;
    private TextView titleView;
    private TextView contentView;
    /**
     * Chosen once in onCreate and used for all texts and clicks; it stays null when operateType
     * matches none of the known types.
     */
    private OperateHandler operateHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operate_layout);
        operateType = getIntent().getStringExtra("operate_type");
        orderNumber = getIntent().getStringExtra("order_number");
        // Has to come before initViews, which reads the handler's resource ids right away.
        createOperateHandler();
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_operate_title);
        contentView = (TextView) findViewById(R.id.tv_operate_content);
        leftButton = (Button) findViewById(R.id.btn_left);
        rightButton = (Button) findViewById(R.id.btn_right);
        // Each label comes from a string resource id returned by the handler, so operate_type must
        // match one of the OperateType values handled below for the handler to exist.
        titleView.setText(getString(operateHandler.getTitleRes()));
        contentView.setText(getString(operateHandler.getContentRes()));
        leftButton.setText(getString(operateHandler.getLeftButtonTextRes()));
        rightButton.setText(getString(operateHandler.getRightButtonTextRes()));
        bindClickListeners();
    }

    private void bindClickListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left action receives only the activity, while the right action also gets the
                // order number read from the intent.
                operateHandler.onLeftClick(OperateActivity.this);
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operateHandler.onRightClick(OperateActivity.this, orderNumber);
            }
        });
    }

    private void createOperateHandler() {
        // Compares as constant.equals(operateType), so a missing or null extra matches no branch
        // instead of throwing here; there is no default handler.
        if (OperateType.CANCEL_ORDER.type.equals(operateType)){
            operateHandler = new CancelOrderHandler();
        } else if (OperateType.ENSURE_MODIFY.type.equals(operateType)) {
            operateHandler = new EnsureModifyHandler();
        } else if (OperateType.REFUSE_MODIFY.type.equals(operateType)) {
            operateHandler = new RefuseModifyHandler();
        } else if (OperateType.WITHDRAW_MODIFY.type.equals(operateType)) {
            operateHandler = new WithdrawModifyHandler();
        } else if (OperateType.REFUSE_CANCLE.type.equals(operateType)) {
            operateHandler = new RefuseCancelHandler();
        } else if (OperateType.WITHDRAW_CANCEL.type.equals(operateType)) {
            operateHandler = new WithdrawCancelHandler();
        } else if (OperateType.AGREE_CANCEL.type.equals(operateType)) {
            operateHandler = new AgreeCancelHandler();
        }
    }

    /**
     * The extra keys "operate_type" and "order_number" must match the keys onCreate reads.
     */
    public static void start(Activity activity, String operateType, String orderNumber) {
        Intent intent = new Intent(activity, OperateActivity.class);
        intent.putExtra("operate_type", operateType);
        intent.putExtra("order_number", orderNumber);
        activity.startActivity(intent);
    }
}
