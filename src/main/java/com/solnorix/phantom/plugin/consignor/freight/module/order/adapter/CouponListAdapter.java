/*
 * Drives a single-choice list of TransFeeCouponItem entries followed by one extra row meaning no
 * coupon, which is a null appended to an internal copy of the list. The constructor picks the
 * first selection by couponId and falls back to that last row. getView inflates one of two layouts
 * by view type and binds a per-row helper that keeps the row and selected positions. A tap on any
 * row goes through one shared listener that stores the index and finishes the hosting Activity;
 * getSelectedCoupon then returns that entry, or null when the no-coupon row was chosen.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.TransFeeCouponItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 选择红包的adapter
 *
 */

public class CouponListAdapter extends BaseAdapter {

    private static final int TYPE_COUPON = 0;
    private static final int TYPE_NO_COUPON = 1;

    /**
     * Copy of the caller's coupons plus the trailing null; it is only filled in the constructor,
     * so its last index is always the no-coupon row.
     */
    private final List<TransFeeCouponItem> coupons = new ArrayList<>();
    /**
     * Index into coupons; after the constructor it is either the matching coupon's index or
     * size-1.
     */
    private int selectedIndex = 0;
    private Context context;
    /**
     * Shared by every row helper. The context is cast to Activity, so the adapter must be built
     * with an Activity context or a click throws ClassCastException.
     */
    private CouponSelectListener listener = new CouponSelectListener() {
        @Override
        public void onSelected(int position) {
            selectedIndex = position;
            if (CouponListAdapter.this.context != null) {
                ((Activity) CouponListAdapter.this.context).finish();
            }
        }
    };

    public CouponListAdapter(Context context, List<TransFeeCouponItem> coupons, TransFeeCouponItem selectedCoupon) {
        this.context = context;
        this.coupons.clear();
        this.coupons.addAll(coupons);
        // Appending null after the real coupons creates the no-coupon row; with three coupons the
        // list has four entries and index 3 is that row.
        this.coupons.add(null);
        if (selectedCoupon != null) {
            // The first coupon whose couponId equals the given one wins and the constructor
            // returns early; the null entry is skipped by the null check. If none matches, or
            // selectedCoupon is null, selection falls to the last index, e.g. 3 for three coupons.
            for (int i = 0; i < this.coupons.size(); i++) {
                TransFeeCouponItem pixCouponBean = this.coupons.get(i);
                if (pixCouponBean != null && pixCouponBean.couponId.equals(selectedCoupon.couponId)) {
                    selectedIndex = i;
                    return;
                }
            }

        }
        selectedIndex = this.coupons.size() - 1;
    }

    @Override
    public int getCount() {
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final position, the null entry, uses the no-coupon layout; every earlier
        // position is a coupon.
        return position == coupons.size() - 1 ? TYPE_NO_COUPON : TYPE_COUPON;
    }

    @Override
    public int getViewTypeCount() {
        // With two types, ListView offers a convertView inflated for the same type, so the tag
        // normally matches; getView still checks it with instanceof.
        return 2;
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public TransFeeCouponItem getSelectedCoupon() {
        // Returns null both when the no-coupon row is selected, because that entry is null, and
        // when the index is past the end.
        return coupons != null && selectedIndex < coupons.size() ? coupons.get(selectedIndex) : null;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewCouponHelper viewCouponHelper = null;
        ViewNoChoiceHelper viewNoChoiceHelper = null;
        int itemType = getItemViewType(position);
        // itemView is assigned before setListener because setListener returns without wiring a
        // click when itemView is null.
        if (convertView == null) {
            if (itemType == TYPE_NO_COUPON) {
                viewNoChoiceHelper = new ViewNoChoiceHelper();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_coupons_no_choice, null);
                viewNoChoiceHelper.selectedImage = (ImageView) convertView.findViewById(R.id.coupon_selected_img);
                viewNoChoiceHelper.itemView = convertView;
                viewNoChoiceHelper.setListener(listener);
                convertView.setTag(viewNoChoiceHelper);
            } else {
                viewCouponHelper = new ViewCouponHelper();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_coupons_layout, null);
                viewCouponHelper.amountView = (TextView) convertView.findViewById(R.id.coupon_item_amount);
                viewCouponHelper.nameView = (TextView) convertView.findViewById(R.id.coupon_item_name);
                viewCouponHelper.passTimeView = (TextView) convertView.findViewById(R.id.coupon_pass_time);
                viewCouponHelper.descView = (TextView) convertView.findViewById(R.id.coupon_item_disc);
                viewCouponHelper.selectedImage = (ImageView) convertView.findViewById(R.id.coupon_selected_img);
                viewCouponHelper.itemView = convertView;
                viewCouponHelper.setListener(listener);
                convertView.setTag(viewCouponHelper);
            }
        } else {
            Object tag = convertView.getTag();
            if (tag == null) {
                // A recycled view with no tag is returned unbound.
                return convertView;
            }
            // If the tag is the other helper type, the helper stays null and the row is returned
            // without being rebound.
            switch (itemType) {
                case TYPE_COUPON:
                    if (tag instanceof ViewCouponHelper) {
                        viewCouponHelper = (ViewCouponHelper) tag;
                    }
                    break;
                case TYPE_NO_COUPON:
                    if (tag instanceof ViewNoChoiceHelper) {
                        viewNoChoiceHelper = (ViewNoChoiceHelper) convertView.getTag();
                    }
                    break;
            }
        }
        switch (itemType) {
            case TYPE_COUPON:
                if (viewCouponHelper != null) {
                    viewCouponHelper.bind(context, coupons.get(position), position, selectedIndex);
                }
                break;
            case TYPE_NO_COUPON:
                if (viewNoChoiceHelper != null) {
                    viewNoChoiceHelper.bind(coupons.get(position), position, selectedIndex);
                }
                break;
        }

        return convertView;
    }

    /**
     * Keeps the coupon row's views and the values from the last bind; the click handler reads the
     * position field at click time, so a recycled row reports the position it was most recently
     * bound to.
     */
    private static class ViewCouponHelper {
        private TextView amountView;
        private TextView nameView;
        private TextView passTimeView;
        private TextView descView;
        private ImageView selectedImage;
        private TransFeeCouponItem coupon;
        private int position;
        private int selectedIndex;
        private View itemView;
        private CouponSelectListener listener;
        private Context context;

        public void setListener(CouponSelectListener listener) {
            if (itemView == null) {
                return;
            }
            this.listener = listener;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewCouponHelper.this.listener.onSelected(position);
                }
            });
        }

        /**
         * Stores the row data and redraws; a null coupon leaves the previous contents on screen.
         */
        public void bind(Context context, TransFeeCouponItem coupon, int position, int selectedIndex) {
            this.coupon = coupon;
            this.position = position;
            this.selectedIndex = selectedIndex;
            this.context = context;
            updateView();
        }

        private void updateView() {
            if (coupon == null) {
                return;
            }
            // The selected state drives the check image; it is true only for the row whose
            // position equals the adapter's selectedIndex.
            if (selectedIndex == position) {
                selectedImage.setSelected(true);
            } else {
                selectedImage.setSelected(false);
            }
            nameView.setText(coupon.name);
            // endTime is read as milliseconds since the epoch and printed as year-month-day in the
            // device's default time zone.
            String endDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(coupon.endTime));
            passTimeView.setText(context.getString(R.string.label_coupon_end_time, endDate));
            descView.setText(context.getString(R.string.label_trade_remark_format, coupon.desc));
            String priceText = coupon.priceText;
            SpannableStringBuilder finalText = new SpannableStringBuilder();

            Spannable valueTex = new SpannableString(priceText);
            // AbsoluteSizeSpan with dip true reads 24 as density-independent pixels; together with
            // the bold span it covers the whole price text.
            valueTex.setSpan(new AbsoluteSizeSpan(24, true), 0, valueTex.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            valueTex.setSpan(new StyleSpan(Typeface.BOLD), 0, valueTex.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            finalText.append(valueTex);

            Spannable unitText = new SpannableString(context.getString(R.string.yuan));
            // The unit uses the t5 dimension in pixels, and the span covers only its first
            // character.
            unitText.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.t5)), 0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            finalText.append(unitText);
            amountView.setText(finalText);
        }
    }

    private static class ViewNoChoiceHelper {
        private ImageView selectedImage;
        private View itemView;
        private int selectedPosition;
        private int position;
        private CouponSelectListener listener;

        /**
         * Wired the same way as ViewCouponHelper: the click reports the position from the latest
         * bind.
         */
        public void setListener(CouponSelectListener listener) {
            if (itemView == null) {
                return;
            }
            this.listener = listener;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewNoChoiceHelper.this.listener.onSelected(position);
                }
            });
        }

        /**
         * Only the two positions are kept; for this row the coupon argument is the trailing null.
         */
        public void bind(TransFeeCouponItem coupon, int position, int selectedPosition) {
            this.selectedPosition = selectedPosition;
            this.position = position;
            updateSelection();
        }

        private void updateSelection() {
            if (position == selectedPosition) {
                selectedImage.setSelected(true);
            } else {
                selectedImage.setSelected(false);
            }
        }
    }

    /**
     * Called by a row helper with the tapped position; the adapter's listener field is the
     * implementation passed to every helper.
     */
    interface CouponSelectListener {
        void onSelected(int index);
    }
}
