/*
 * Shows a full-screen, dimmed popup holding a vehicle-length condition view that receives the
 * search parameters and selector type. Condition changes from that view go to the listener given
 * to setConditionSelectedListener. Touches outside the content are forwarded to a
 * TouchOutsideListener, and a tap on the content background closes the popup. Both closing paths
 * go through the guarded dismiss.
 */
package com.solnorix.phantom.plugin.consignor.freight.view.regionSelector;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.MsgSearchParam;
import com.solnorix.phantom.plugin.consignor.freight.utils.DrawableUtils;
import com.solnorix.phantom.plugin.consignor.freight.view.BasePopupWindow;

/**
 * 选择车辆条件弹出窗口.
 */
public class ChooseVehicleConditionPopWindow extends BasePopupWindow implements View.OnClickListener, View.OnTouchListener {

    /**
     * Used only to check whether the activity is finishing before dismissing.
     */
    private final Activity activity;
    private VehicleLengthConditionView lengthConditionView;
    private TouchOutsideListener touchListener;

    public ChooseVehicleConditionPopWindow(Activity activity, MsgSearchParam msgSearchParam,
                                           SelectorType selectorType) {
        super(activity);
        this.activity = activity;
        initView(activity, msgSearchParam, selectorType);
    }

    private void initView(Activity activity, MsgSearchParam msgSearchParam, SelectorType selectorType) {
        // Inflated without a parent, so the layout params set just below are what give the content
        // its full size.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_choose_vehicle_condition, null);
        lengthConditionView = (VehicleLengthConditionView) contentView.findViewById(R.id.vcs_choose_length_condition);
        lengthConditionView.setSelectorType(selectorType);
        lengthConditionView.setMsgSearchParam(msgSearchParam);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(layoutParams);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable plus outside-touchable lets the popup take key events and still see touches
        // beyond its content, which the interceptor registered next inspects.
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchInterceptor(this);
        contentView.setOnClickListener(this);

        Drawable drawable = DrawableUtils.getDrawable(R.color.color_a0000000);
        setBackgroundDrawable(drawable);
    }

    /**
     * The listener is held by the length view rather than by this popup, so it is the length view
     * that fires it.
     */
    public void setConditionSelectedListener(ConditionChangeListener conditionSelectedListener) {
        lengthConditionView.setVehicleConditionSelectedListener(conditionSelectedListener);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With no touch listener set, every event passes through unexamined.
        if (null != touchListener) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // A down event beyond the view's bounds and an ACTION_OUTSIDE event both count as
            // outside. Because the check is x >= width, x = 1080 on a 1080-wide view already
            // counts as outside.
            if (event.getAction() == MotionEvent.ACTION_DOWN && (x < 0 || x >= v.getWidth() || y < 0 || y >= v.getHeight())) {
                touchListener.onOutsideTouch(event);
            } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                touchListener.onOutsideTouch(event);
            }
        }
        // Returning false leaves normal popup handling in place, so an outside tap still closes
        // the window after the listener has run.
        return false;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void dismiss() {
        // Does nothing when the activity is finishing or the popup is already hidden, so a second
        // call from another path has no effect.
        if (!activity.isFinishing() && isShowing()) {
            super.dismiss();
        }
    }

    public void setTouchListener(TouchOutsideListener listener) {
        touchListener = listener;
    }
}
