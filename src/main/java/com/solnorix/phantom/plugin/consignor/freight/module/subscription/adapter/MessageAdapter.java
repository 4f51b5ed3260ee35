/*
 * Fills a list of cargo messages into reusable row views and turns row taps into call or detail
 * screens. getView inflates a row only when no recycled view is offered and caches its child views
 * in a MessageViewHolder, which is also the click listener. bindItem then writes route, text,
 * avatar and auth tag for the current position, and updateHighlight greys out rows whose id is
 * found in ScanRecordHolder.scanRecords. Binding and clicks share the message list:
 * holder.position is rewritten on every bind, and clicks check it against the list again before
 * reading. Click logs are only sent after setFreightManager, because reportListLog does nothing
 * while manager is null.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.subscription.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solnorix.imageloader.WuliuImageLoader;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.osgi.UserSession;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.activity.CargoMsgDetailActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.activity.SelectCallActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.FreightMessage;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.Message;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.manager.FreightManager3;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.helper.ScanRecordHolder;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.helper.TimeFormatter;
import com.solnorix.phantom.plugin.consignor.freight.osgi.Navigator;
import com.solnorix.phantom.plugin.consignor.freight.osgi.RegionService;
import com.solnorix.phantom.plugin.consignor.freight.track.ConsignorTrackHelper;
import com.solnorix.phantom.plugin.consignor.freight.track.TrackReporter;
import com.solnorix.phantom.plugin.consignor.freight.utils.FreightTextUtils;
import com.solnorix.phantom.plugin.consignor.freight.utils.ViewUtils;
import com.solnorix.plugin.reporter.Tracker;
import com.solnorix.plugin.reporter.bean.ListLogBean;
import com.solnorix.utils.text.TextUtils2;

import java.util.Date;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
    private FreightManager3 manager = null;
    private final LayoutInflater inflater;
    /**
     * Held by reference, not copied, so clear() empties the very list passed to setMessages; null
     * counts as zero rows.
     */
    private List<Message> messages;
    private final Activity activity;
    /**
     * Built lazily by buildDisplayOptions and then reused for every avatar load.
     */
    private DisplayImageOptions displayOptions;


    /**
     * Keeps the activity for strings, colors and starting screens; the records used to grey out
     * viewed rows are refreshed once here through ScanRecordHolder.reload().
     */
    public MessageAdapter(Activity activity, int userId, boolean subscribe) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        ScanRecordHolder.reload();
    }

    /**
     * Rounded corners with radius 8, cached on disc and in memory; the options object is created
     * on the first call only.
     */
    private DisplayImageOptions buildDisplayOptions() {
        if (displayOptions == null) {
            displayOptions = new DisplayImageOptions.Builder()
                    .cacheOnDisc(true).cacheInMemory(true)
                    .displayer(new RoundedBitmapDisplayer(8))
                    .build();
        }
        return displayOptions;
    }


    /**
     * The list whose search keyword is reported with row clicks.
     */
    public void setFreightManager(FreightManager3 manager) {
        this.manager = manager;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    /**
     * With no list set this does nothing, not even a refresh.
     */
    public void clear() {
        if (messages != null) {
            messages.clear();
            notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        return this.messages == null ? 0 : this.messages.size();
    }


    @Override
    public Object getItem(int position) {
        return this.messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the current list order and change when the
        // list changes.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;
        // On a new row the holder is stored as the view tag and its listeners are attached once,
        // so a recycled row reuses both.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.freight_source_item,
                    null);
            holder = new MessageViewHolder();
            holder.picImage = ((ImageView) convertView.findViewById(R.id.freight_pic_img));
            holder.fromToText = ((TextView) convertView.findViewById(R.id.cargo_from_to));
            holder.contactNameText = ((TextView) convertView.findViewById(R.id.freight_msg_contact_name));
            holder.contentText = ((TextView) convertView.findViewById(R.id.freight_msg_content));
            holder.phoneIcon = ((ImageView) convertView.findViewById(R.id.freight_phone));
            holder.createTimeText = ((TextView) convertView.findViewById(R.id.freight_msg_create_time));
            holder.registerTimeText = (TextView) convertView.findViewById(R.id.tv_register_time);
            holder.sendCountText =  ((TextView) convertView.findViewById(R.id.freight_msg_send_count));
            holder.contentLayout = convertView.findViewById(R.id.freight_content_layout);
            holder.textImage = ((TextView) convertView.findViewById(R.id.freight_text_img));
            holder.authTagImage = ((ImageView) convertView.findViewById(R.id.freight_auth_tag));
            holder.bindClickListeners();
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }

        // Runs for new and recycled rows alike and rebinds the row's views to this position.
        bindItem(position, holder);
        return convertView;
    }

    private void bindItem(int position, MessageViewHolder holder) {
        Message msg = messages.get(position);
        // Sent on every bind, so a row that scrolls back into view is reported again.
        TrackReporter.reportListItem("rss_cargo_list", msg.id, position);
        // Clicks read this to find their message, because the listener object stays with the
        // recycled view rather than with one message.
        holder.position = position;

        long departureId = msg.getDeparturePlaceId();
        String destinationId = msg.getDestinationPlaceId();

        holder.fromToText.setText(ViewUtils.formatDepartAndDestination(RegionService.getRegionName(departureId), RegionService.getRegionNames(destinationId)));


        String registTimeStr = TimeFormatter.formatRegisterDuration(msg.registerTime);
        if (TextUtils.isEmpty(registTimeStr)) {
            holder.registerTimeText.setVisibility(View.GONE);
        } else {
            holder.registerTimeText.setVisibility(View.VISIBLE);
            holder.registerTimeText.setText(registTimeStr);
        }


        holder.contentText.setText(formatCargoInfo(msg));

        String contactName;
        String userDisplayName = msg.getUserDisplayName();

        // With at least two space-separated parts only the second is used, e.g. "first second
        // third" gives "second"; a single word is used whole, and a blank name fills the format
        // with an empty string.
        if (TextUtils2.isNotBlank(userDisplayName)) {
            String[] strings = userDisplayName.split(" ");
            if (strings.length >= 2) {
                contactName = activity.getString(R.string.freight_msg_contact_name_format,
                        strings[1]);
            } else {
                contactName = activity.getString(R.string.freight_msg_contact_name_format,
                        userDisplayName);
            }
        } else {
            contactName = activity.getString(R.string.freight_msg_contact_name_format, "");
        }
        holder.contactNameText.setText(contactName);


        // A zero or negative timestamp leaves the time empty instead of showing a relative time.
        if (msg.getCreateTimes() > 0) {
            holder.createTimeText.setText(TimeFormatter.formatRelativeTime(new Date(msg.getCreateTimes())));
        } else {
            holder.createTimeText.setText("");
        }
        holder.sendCountText.setText(activity.getString(R.string.consignor_send_msg_count_of_list, String.valueOf(msg.getMsgCount())));

        // The picture's tag holds the URL that was last loaded into this view, or null when none
        // was.
        Object picTag = holder.picImage.getTag();
        String oldPicUrl;
        if (picTag == null) {
            oldPicUrl = null;
        } else {
            oldPicUrl = holder.picImage.getTag().toString();
        }


        if(URLUtil.isValidUrl(msg.attachmentFolderUrl)){

            // 图片的tag记录已加载的url:
            // 原来没有url,或者原来与现在的url不一致,则取消处理, 图片重新加载
            if (TextUtils2.isEmpty(oldPicUrl)
                    || TextUtils2.isNotEmpty(oldPicUrl) && !oldPicUrl.equals(msg.attachmentFolderUrl)) {
                // Any load still tied to this view is cancelled and the old picture removed before
                // the new URL starts loading.
                WuliuImageLoader.getInstance().cancelLoadImage(holder.picImage);
                holder.picImage.setImageDrawable(null);
                holder.textImage.setVisibility(View.GONE);
                holder.picImage.setVisibility(View.VISIBLE);

                final String finalContactName = contactName;
                WuliuImageLoader.getInstance().displayImage(msg.attachmentFolderUrl, holder.picImage, buildDisplayOptions(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // contactName is the formatted string, not the raw name, so the letter
                        // shown is the first character of that formatted text.
                        if (TextUtils2.isNotEmpty(finalContactName)) {
                            holder.textImage.setVisibility(View.VISIBLE);
                            holder.picImage.setVisibility(View.GONE);
                            holder.textImage.setText(finalContactName.substring(0, 1));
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

                // Recorded right after the load starts, so a later bind with the same URL skips
                // reloading even if this load ends in failure.
                holder.picImage.setTag(msg.attachmentFolderUrl);
            }

        }else{
            // No valid URL: stop any pending load and clear the tag, so that a later valid URL on
            // this recycled view is loaded again.
            WuliuImageLoader.getInstance().cancelLoadImage(holder.picImage);
            holder.picImage.setTag(null);
            holder.textImage.setVisibility(View.VISIBLE);
            holder.picImage.setVisibility(View.GONE);
            // The badge shows the first character of the formatted contact text on a tinted
            // background, or the default user picture when that text is empty.
            if (TextUtils2.isNotEmpty(contactName)) {
                holder.textImage.setText(contactName.substring(0, 1));
                holder.textImage.setBackgroundResource(R.drawable.shape_blue_name_tip_bg);
            } else {
                holder.textImage.setText("");
                holder.textImage.setBackgroundResource(R.drawable.bg_userpic);
            }
        }


        //--------------------该信息是否已经查看过-----------------------------
        updateHighlight(msg, holder);

        // 用户来源为0时显示认证标记
        if (msg.userSource == 0) {
            holder.authTagImage.setVisibility(View.VISIBLE);
        } else {
            holder.authTagImage.setVisibility(View.GONE);
        }
    }

    /**
     * Greys out rows already viewed and restores normal colors for others; it must run after
     * bindItem has set contentText, because the grey branch reads that text back.
     */
    private void updateHighlight(Message msg, MessageViewHolder holder) {
        long id;
        // A positive orgId wins over id, e.g. orgId 0 and id 42 looks up key "42".
        if (msg.getOrgId() > 0) {
            id = msg.getOrgId();
        } else {
            id = msg.id;
        }

        // When id is not positive or no records are loaded, nothing is recolored and the views
        // keep the colors they last had.
        if (id > 0 && ScanRecordHolder.scanRecords != null && ScanRecordHolder.scanRecords.size() > 0) {
            if (ScanRecordHolder.scanRecords.containsKey(String.valueOf(id))) {
                holder.fromToText.setTextColor(activity.getResources().getColor(R.color.color_bec1c5));
                int c = activity.getResources().getColor(R.color.color_bec1c5);
                // Rebuilt from the plain text, which drops the spans formatCargoInfo set and draws
                // the whole string in the single grey color.
                holder.contentText.setText(highlightText(holder.contentText.getText().toString(), c));
                holder.contactNameText.setTextColor(activity.getResources().getColor(R.color.color_bec1c5));
                holder.registerTimeText.setTextColor(activity.getResources().getColor(R.color.color_bec1c5));
                holder.sendCountText.setTextColor(activity.getResources().getColor(R.color.color_bec1c5));
                holder.authTagImage.setImageResource(R.drawable.icon_freight_list_auth_tag_grey);
            } else {
                holder.fromToText.setTextColor(activity.getResources().getColor(R.color.mc2));
                // Rebuilt with formatCargoInfo so the spans replaced in the grey branch on a
                // recycled view come back.
                holder.contentText.setText(formatCargoInfo(msg));
                holder.contactNameText.setTextColor(activity.getResources().getColor(R.color.ac1));
                holder.registerTimeText.setTextColor(activity.getResources().getColor(R.color.ac7));
                holder.sendCountText.setTextColor(activity.getResources().getColor(R.color.ac7));
                holder.authTagImage.setImageResource(R.drawable.icon_freight_list_auth_tag);
            }
        }
    }

    /**
     * Wraps the whole string, from 0 to its length, in one foreground color span.
     */
    private SpannableString highlightText(String content, int color) {

        SpannableString s = new SpannableString(content);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        s.setSpan(span, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return s;

    }


    /**
     * Caches one row's views and handles taps on the phone icon and the content area, using
     * position to find the message.
     */
    private class MessageViewHolder implements View.OnClickListener {
        /**
         * Null until the first bind, which is why onClick checks it before use.
         */
        private Integer position;
        private ImageView picImage;//头像
        private TextView fromToText;//出发地和目的地
        private TextView contactNameText;//电议人名字
        private TextView contentText;//车辆信息
        private ImageView phoneIcon;//电话图标
        private TextView createTimeText;//创建时间
        private TextView registerTimeText;//注册时间
        private TextView sendCountText;//已发货源
        private View contentLayout;//内容布局（点击跳转详情）
        private TextView textImage;//头像的文字显示
        private ImageView authTagImage;//已经验真的图标


        /**
         * Each view is checked for null, so a layout without a phone icon or content area still
         * binds.
         */
        public void bindClickListeners() {
            if (phoneIcon != null) {
                phoneIcon.setOnClickListener(this);
            }
            if (contentLayout != null) {
                contentLayout.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.freight_phone:
                    // The track event is sent before the login check, so it fires whether or not
                    // the call screen opens.
                    ConsignorTrackHelper.FREIGHT_SUB.report("boda");
                    // The call screen opens only when UserSession.checkLogin returns true.
                    if (UserSession.checkLogin(activity)) {
                        // Bounds are checked again because the list may have been replaced or
                        // cleared since this row was bound.
                        if (position != null && messages != null && position < messages.size()) {
                            Message msg = messages.get(position);
                            FreightMessage freightMessage = new FreightMessage();
                            freightMessage.id = msg.getId();
                            freightMessage.userId = msg.getUid();
                            freightMessage.domainId = msg.getDomainId();
                            SelectCallActivity.start(activity, freightMessage,
                                    SelectCallActivity.InvokScene.freight_LIST, null, false);
                            reportListLog(msg, ListLogBean.Action.CLICK_CALL, position);

                        }
                    }
                    break;
                case R.id.freight_content_layout:
                    if (position != null && messages != null && position < messages.size()) {
                        // The login page is opened when the user is not logged in, and the detail
                        // screen below is started afterwards in either case.
                        redirectToLoginIfNeeded(position);
                        Message msg = messages.get(position);
                        reportListLog(msg, ListLogBean.Action.CLICK_MSG, position);

                        CargoMsgDetailActivity.start(activity, msg.getId());
                    }
                    break;
                default:
                    break;
            }
        }

        private void redirectToLoginIfNeeded(int position) {
            if (!UserSession.isLoggedIn() && activity != null) {
                Navigator.open(activity, "wlqq://activity/login_page");
            }
        }
    }

    /**
     * Builds the styled cargo line from type, vehicle, length, weight, ranges, carload flag and
     * price; both bindItem and updateHighlight call it.
     */
    public SpannableString formatCargoInfo(Message cargo) {
        SpannableString formattedString = FreightTextUtils
                .buildFreightSpan(
                        cargo.getGoodsType(),
                        cargo.mVehicleType,
                        cargo.getVehicleLength(),
                        cargo.vehicleLengthNames,
                        cargo.getGoodsWeight(),
                        cargo.loadRange,
                        cargo.volumeRange,
                        cargo.lessThanCarload,
                        cargo.carryPrice);

        return formattedString;
    }

    /**
     * The log is sent only when a manager is set, since its keyword is copied into the log; the
     * log carries the action, message id, domain id and row position.
     */
    private void reportListLog(Message msg, ListLogBean.Action action, int pos) {
        if (manager != null) {
            ListLogBean log = new ListLogBean();
            //操作
            log.action = action;
            //货源id
            log.msgId = String.valueOf(msg.getId());
            //货源domainid
            log.msgDomainId = msg.getDomainId();
            //位置
            log.position = pos;
            //搜索词
            log.keyword = manager.keyword;
            //搜索或列表
            log.actionType = ListLogBean.Type.CARGO_LIST;
            Tracker.ListLogReporter.reportListLog(log);

        }
    }

}
