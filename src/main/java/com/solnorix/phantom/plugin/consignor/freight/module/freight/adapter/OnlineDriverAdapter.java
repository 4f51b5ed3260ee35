/*
 * Backs a checkable list of drivers. setDrivers swaps in the data, and getView fills each recycled
 * row with vehicle length and type, a formatted contact name, the plate number, an avatar and a
 * membership tag. Each checkbox reflects whether that driver's userId is in selectedUserIds.
 * Selection is keyed by userId rather than position and is not cleared by setDrivers, so a driver
 * stays checked across list refreshes. selectAll and toggleSelection edit that id list and then
 * call notifyDataSetChanged to redraw.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solnorix.common.wiget.RoundImageView;
import com.solnorix.imageloader.WuliuImageLoader;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.DriverBaseInfo;
import com.solnorix.phantom.plugin.consignor.freight.track.ConsignorTrackHelper;
import com.solnorix.utils.data.number.NumberUtils;
import com.solnorix.utils.text.TextUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线司机的Adapter
 */
public class OnlineDriverAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Decides which tracking event toggleSelection reports when a driver is newly checked: 0, 1
     * and 2 each have their own event, and any other value reports nothing.
     */
    private final int sourceType;
    /**
     * Holds the reference passed to setDrivers as is. If it is set to null, getCount returns 0, so
     * the list shows no rows.
     */
    private List<DriverBaseInfo> drivers;

    /**
     * Ids of the checked drivers, in the order they were added. It is public and is also returned
     * directly by getSelectedUserIds, so changes made by a caller show up in the checkboxes on the
     * next redraw.
     */
    public ArrayList<Long> selectedUserIds;

    public OnlineDriverAdapter(Context context, int sourceType) {
        this.context = context;
        this.sourceType = sourceType;
        drivers = new ArrayList<>();
        selectedUserIds = new ArrayList<>();
    }

    public void setDrivers(List<DriverBaseInfo> drivers) {
        this.drivers = drivers;
        notifyDataSetChanged();
    }

    /**
     * 实现全选与反选功能
     */
    public void selectAll(boolean isSelected) {
        if (isSelected) {
            // Clearing before re-adding keeps each id from being added twice when selectAll(true)
            // is called repeatedly. Drivers that share a userId still contribute one entry each.
            selectedUserIds.clear();
            if (!drivers.isEmpty()) {
                for (DriverBaseInfo driverBaseInfo : drivers) {
                    selectedUserIds.add(driverBaseInfo.userId);
                }
            }
        } else {
            selectedUserIds.clear();
        }

        notifyDataSetChanged();
    }

    /**
     * 选中效果的实现
     * <p>
     * 这里用selectedUserIds更新选中状态
     */
    public void toggleSelection(int position) {
        // A position equal to or beyond the list size is ignored, and nothing is redrawn.
        if (drivers != null && drivers.size() > position) {
            long userId = drivers.get(position).userId;
            if (selectedUserIds.contains(userId)) {
                // The id is boxed so that List.remove(Object) runs. Calling remove with a
                // primitive long would resolve to remove(int index) and remove by position
                // instead.
                selectedUserIds.remove(Long.valueOf(userId));
            } else {
                // Only a new selection is tracked. Unchecking a driver reports nothing.
                selectedUserIds.add(userId);
                if (sourceType == 0) {
                    ConsignorTrackHelper.COLLECT_FEE.report("shouxinxifeiA_houxuan");
                } else if (sourceType == 1) {
                    ConsignorTrackHelper.SHARE_FREIGHT.report("fageisji_houxuan");
                } else if (sourceType == 2) {
                    ConsignorTrackHelper.PICK_DRIVER.report("xuanchengyunren_houxuan");
                }
            }
            notifyDataSetChanged();
        }
    }

    public ArrayList<Long> getSelectedUserIds() {
        return selectedUserIds;
    }

    @Override
    public int getCount() {
        return drivers == null ? 0 : drivers.size();
    }

    @Override
    public Object getItem(int position) {
        return drivers == null ? null : drivers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids are not stable across setDrivers calls.
        return position;
    }

    /**
     * Built lazily by createDisplayOptions and then shared by every row's image load.
     */
    private DisplayImageOptions imageOptions;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DriverBaseInfo driver = drivers.get(position);
        OnlineDriverViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent; the ListView attaches the row itself after getView
            // returns.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_online_vehicle_info, null);
            holder = new OnlineDriverViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OnlineDriverViewHolder) convertView.getTag();
        }

        // Joins length and type with a single space. For example, truckLength "9.6" and truckType
        // "flatbed" give "9.6", then the meter string, then " flatbed". If parseDouble reads the
        // length as zero or less, the text is just the type, with no leading space.
        StringBuilder stringBuilder = new StringBuilder();
        if (NumberUtils.parseDouble(driver.truckLength) > 0) {
            stringBuilder.append(driver.truckLength).append(context.getString(R.string.meter));
        }
        if (TextUtils2.isNotEmpty(driver.truckType)) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(' ');
            }
            stringBuilder.append(driver.truckType);
        }
        holder.vehicleInfo.setText(stringBuilder);

        // The name is split on spaces, and the second part is used when there are two or more. For
        // example, "Li Wei" puts "Wei" into the format, while a single word goes in whole. An
        // empty name is formatted with "".
        String nameDisp = driver.driverName;
        if (TextUtils2.isNotEmpty(nameDisp)) {
            String[] kv = nameDisp.split(" ");
            if (kv.length >= 2) {
                nameDisp = context.getString(R.string.freight_msg_contact_name_format, kv[1]);
            } else {
                nameDisp = context.getString(R.string.freight_msg_contact_name_format, nameDisp);
            }
        } else {
            nameDisp = context.getString(R.string.freight_msg_contact_name_format, "");
        }
        holder.driverName.setText(nameDisp);
        holder.plateNumber.setText(driver.plateNumber);
        // The tag was set by the previous bind of this recycled view, so it shows which image URL
        // the avatar last requested.
        final String lastImageUrl = holder.avatar.getTag() == null ? null : holder.avatar.getTag().toString();
        final String currentImageUrl = driver.imageUrl;


        final OnlineDriverViewHolder viewHolder = holder;
        final String nameText = nameDisp;


        // With no URL, a letter avatar shows the first character of the formatted name text. If
        // that text is blank, the default user picture is shown instead.
        if (TextUtils.isEmpty(currentImageUrl)) {
            viewHolder.textAvatar.setVisibility(View.VISIBLE);
            viewHolder.avatar.setVisibility(View.GONE);
            if (TextUtils2.isNotBlank(nameText)) {
                viewHolder.textAvatar.setText(nameText.substring(0, 1));
                viewHolder.textAvatar.setBackgroundResource(R.drawable.bg_freight_shape_circle);
            } else {
                viewHolder.textAvatar.setText("");
                viewHolder.textAvatar.setBackgroundResource(R.drawable.bg_userpic);
            }
            // Cancels any load still pending on this recycled avatar, so an earlier driver's image
            // cannot land on this row.
            if (!TextUtils.isEmpty(lastImageUrl)) {
                WuliuImageLoader.getInstance().cancelLoadImage(viewHolder.avatar);
            }
        } else {
            viewHolder.avatar.setVisibility(View.VISIBLE);
            viewHolder.textAvatar.setVisibility(View.GONE);
            // A load starts only when the URL differs from the last one bound. Rebinding the same
            // driver keeps the image already shown and skips a reload.
            if (!currentImageUrl.equals(lastImageUrl)) {
                WuliuImageLoader.getInstance().displayImage(currentImageUrl, viewHolder.avatar,
                        createDisplayOptions(), new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                // Clearing the tag makes the next bind with the same URL try
                                // loading again instead of skipping it.
                                viewHolder.avatar.setTag(null);
                                if (TextUtils2.isNotBlank(nameText)) {
                                    viewHolder.textAvatar.setVisibility(View.VISIBLE);
                                    viewHolder.avatar.setVisibility(View.GONE);
                                    viewHolder.textAvatar.setText(nameText.substring(0, 1));
                                    viewHolder.textAvatar.setBackgroundResource(R.drawable.bg_freight_shape_circle);
                                } else {
                                    ((ImageView) view).setImageResource(R.drawable.bg_userpic);
                                }
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
            }
        }

        // Records the URL for the comparison at the next bind of this view. A null URL is stored
        // as well, so a later real URL always triggers a load.
        holder.avatar.setTag(currentImageUrl);
        long userId = driver.userId;
        // The checkbox state comes only from selectedUserIds, so a recycled row never carries over
        // the previous driver's check.
        holder.checkBox.setChecked(selectedUserIds.contains(userId));

        // 设置会员标识
        int level = driver.vipType;
        // vipType 1, 2 and 0 each map to a tag image. Every other value hides the tag, so a
        // recycled row does not keep an earlier driver's badge.
        if (level == 1) {
            holder.levelTag.setVisibility(View.VISIBLE);
            holder.levelTag.setImageResource(R.drawable.tag_senior_s);
        } else if (level == 2) {
            holder.levelTag.setVisibility(View.VISIBLE);
            holder.levelTag.setImageResource(R.drawable.tag_super_s);
        } else if (level == 0) {
            holder.levelTag.setVisibility(View.VISIBLE);
            holder.levelTag.setImageResource(R.drawable.tag_normal_s);
        } else {
            holder.levelTag.setVisibility(View.GONE);
        }
        return convertView;
    }

    private DisplayImageOptions createDisplayOptions() {
        // Created once and reused. RoundedBitmapDisplayer(3) rounds the loaded bitmap's corners
        // with a radius of 3 pixels.
        if (imageOptions == null) {
            imageOptions = new DisplayImageOptions.Builder()
                    .cacheOnDisc(true).cacheInMemory(true)
                    .displayer(new RoundedBitmapDisplayer(3))
                    .build();
        }
        return imageOptions;
    }


    /**
     * Caches the row's child views, and is stored as the row's tag so that recycled rows skip
     * findViewById.
     */
    private static class OnlineDriverViewHolder {
        public RoundImageView avatar;
        public TextView textAvatar;
        public TextView driverName;
        public TextView plateNumber;
        public TextView vehicleInfo;
        public CheckBox checkBox;
        public ImageView levelTag;

        OnlineDriverViewHolder(View convertView) {
            avatar = (RoundImageView) convertView.findViewById(R.id.iv_head_img);
            driverName = (TextView) convertView.findViewById(R.id.tv_driver_name);
            textAvatar = (TextView) convertView.findViewById(R.id.tv_text_img);
            plateNumber = (TextView) convertView.findViewById(R.id.tv_plate_number);
            vehicleInfo = (TextView) convertView.findViewById(R.id.tv_vehicle_info);
            levelTag = (ImageView) convertView.findViewById(R.id.iv_tag_level);
            checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
        }
    }
}
