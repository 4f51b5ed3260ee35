package com.solnorix.phantom.plugin.consignor.freight.module.account;

import android.view.View;
import android.widget.ImageView;

import com.solnorix.phantom.plugin.consignor.freight.R;

/**
 * A driver's membership level and its badge: "0" normal, "1" senior, "2" super.
 */
public enum DriverVipTagEnum {
    NORMAL("0", R.drawable.tag_normal_s),
    SENIOR("1", R.drawable.tag_senior_s),
    SUPER("2", R.drawable.tag_super_s);

    private final String type;
    private final int iconResId;

    DriverVipTagEnum(String type, int iconResId) {
        this.type = type;
        this.iconResId = iconResId;
    }

    /**
     * Shows the badge of the level; an unknown level hides the view.
     */
    public static void setImage(ImageView view, String vipType) {
        for (DriverVipTagEnum tag : values()) {
            if (tag.type.equals(vipType)) {
                view.setImageResource(tag.iconResId);
                view.setVisibility(View.VISIBLE);
                return;
            }
        }
        view.setVisibility(View.GONE);
    }
}
