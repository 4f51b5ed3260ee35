/*
 * Coupon picker opened through startForResult, which packs the coupon list and the current choice
 * into extras. initViews unpacks them into CouponListAdapter, which handles taps. The result is
 * written in finish rather than in a tap handler. That way every path that ends the screen through
 * finish hands back the adapter's current choice.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.adapter.CouponListAdapter;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.TransFeeCouponItem;
import com.solnorix.plugincommons.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the coupons of a freight payment plus a "no coupon" row. A tap finishes the screen (the
 * adapter does that), and the chosen coupon, or null for none, goes back as "CouponResult".
 */
public class CouponListActivity extends BaseActivity {
    private CouponListAdapter adapter;

    public static void startForResult(Activity activity, int requestCode, List<TransFeeCouponItem> coupons, TransFeeCouponItem selected) {
        Intent intent = new Intent(activity, CouponListActivity.class);
        // Copied into an ArrayList so the extra is Serializable whatever List type the caller
        // holds; a null list throws here.
        intent.putExtra("coupons", new ArrayList<>(coupons));
        intent.putExtra("selected", selected);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getTitleResId() {
        return R.string.title_coupon_list;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_coupon_list;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initViews() {
        super.initViews();
        List<TransFeeCouponItem> coupons = (List<TransFeeCouponItem>) getIntent().getSerializableExtra("coupons");
        TransFeeCouponItem selected = (TransFeeCouponItem) getIntent().getSerializableExtra("selected");
        // The adapter gets the previous choice so it can start from it.
        adapter = new CouponListAdapter(this, coupons, selected);
        ((ListView) findViewById(R.id.lv_coupons)).setAdapter(adapter);
    }

    @Override
    public void finish() {
        // setResult must come before super.finish to be delivered. A null from getSelectedCoupon
        // is passed on as the "no coupon" answer.
        setResult(RESULT_OK, new Intent().putExtra("CouponResult", adapter.getSelectedCoupon()));
        super.finish();
    }
}
