/*
 * Shows subscribed routes as rows that each carry departure and destination names, a count badge
 * and a delete button. A route's name holds its place ids separated by underscores; getView splits
 * the name and turns the ids into region names through resolvePlaceName. The row whose name equals
 * selectedName gets a different text color, and both setSelectedName and setSubscriptions redraw
 * the list. One shared click listener deletes whichever model getView last stored in the pressed
 * button's tag.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.subscription.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.subscription.manager.SubscriptionNavigator;
import com.solnorix.phantom.plugin.consignor.freight.module.subscription.model.SubscribeNumModel;
import com.solnorix.phantom.plugin.consignor.freight.osgi.RegionService;
import com.solnorix.phantom.plugin.consignor.freight.track.ConsignorTrackHelper;
import com.solnorix.plugin.reporter.Tracker;
import com.solnorix.utils.text.TextUtils2;

import java.util.List;

/**
 * adapter for select route listView.
 */
public class SelectRouteAdapter extends BaseAdapter {
    /**
     * Held by reference; setSubscriptions calls isEmpty on it, so it expects a non-null list
     * there.
     */
    private List<SubscribeNumModel> subscriptions;
    private final Activity activity;
    /**
     * Name of the highlighted route, compared with SubscribeNumModel.name using equals; a null
     * value highlights no row.
     */
    private String selectedName;

    /**
     * One instance serves all rows, so it acts on the model getView last put in the pressed
     * button's tag and hands it to SubscriptionNavigator for deletion.
     */
    private final View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ConsignorTrackHelper.FREIGHT_SUB.report("shanchu");
            /* 底部菜单<挂牌>下<删除> */
            Tracker.EventReporter.trackEvent("bottom_menu_subscribe", "delete");
            final SubscribeNumModel model = (SubscribeNumModel) v.getTag();

            SubscriptionNavigator.getInstance().deleteRoute(activity, model, null);
        }
    };

    public SelectRouteAdapter(Activity activity, List<SubscribeNumModel> subscriptions) {
        this.activity = activity;
        this.subscriptions = subscriptions;
    }

    /**
     * Text that is not a long, e.g. "abc" or "", gives an empty name; otherwise RegionService
     * decides whether the alternate name or the regular region name is returned.
     */
    private static String resolvePlaceName(String departureIdText) {
        String departureName = "";

        long departureId;
        try {
            departureId = Long.parseLong(departureIdText);
        } catch (NumberFormatException e) {
            return departureName;
        }

        if (RegionService.usesAlternateName(departureId)) {
            departureName = RegionService.getAlternateName(departureId);
        } else {
            departureName = RegionService.getRegionName(departureId);
        }

        return departureName;
    }

    @Override
    public int getCount() {
        return subscriptions == null ? 0 : subscriptions.size();
    }

    @Override
    public Object getItem(int position) {
        // With no list an empty model is returned instead of null.
        return subscriptions == null ? new SubscribeNumModel() : subscriptions.get(position);
    }

    /**
     * Out-of-range positions, e.g. -1 or the list size, return a new empty model instead of
     * throwing.
     */
    public SubscribeNumModel getSubscribeModel(int position) {
        if (position >= 0 && subscriptions != null && position < subscriptions.size()) {
            return subscriptions.get(position);
        } else return new SubscribeNumModel();
    }

    public void setSubscriptions(List<SubscribeNumModel> subscriptions) {
        this.subscriptions = subscriptions;

        // An empty list also clears the selection, so a stale name is not highlighted when routes
        // are added again.
        if (this.subscriptions.isEmpty()) {
            selectedName = "";
        }

        notifyDataSetChanged();
    }

    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RouteViewHolder holder;

        if (convertView == null) {
            // Inflated against parent without attaching, so the parent's layout params apply; the
            // delete listener is attached once per new view.
            convertView = LayoutInflater.from(activity)
                    .inflate(R.layout.subscription_select_route_item, parent, false);
            holder = new RouteViewHolder();
            holder.departureText = ((TextView) convertView.findViewById(R.id.depCity));
            holder.destinationText = (((TextView) convertView.findViewById(R.id.desCity)));
            holder.splitLine = (((TextView) convertView.findViewById(R.id.splitLine)));
            holder.deleteButton = ((ImageView) convertView.findViewById(R.id.deleteButton));
            holder.msgCountText = ((TextView) convertView.findViewById(R.id.msgCount));
            holder.bottomLine = convertView.findViewById(R.id.bottom_line);
            holder.deleteButton.setOnClickListener(deleteListener);

            convertView.setTag(holder);
        } else {
            holder = ((RouteViewHolder) convertView.getTag());
        }

        SubscribeNumModel model = subscriptions.get(position);
        // Must be set on every bind, because the shared delete listener reads the model from this
        // tag.
        holder.deleteButton.setTag(model);
        // Hidden first and shown again below only for the last row, so a recycled row does not
        // keep its line elsewhere.
        holder.bottomLine.setVisibility(View.GONE);

        // The selected row uses one color for departure, destination and separator, and every
        // other row uses another.
        if (selectedName != null && selectedName.equals(model.name)) {
            holder.departureText.setTextColor(Color.parseColor("#4fa0fb"));
            holder.destinationText.setTextColor(Color.parseColor("#4fa0fb"));
            holder.splitLine.setTextColor(Color.parseColor("#4fa0fb"));
        } else {
            holder.departureText.setTextColor(Color.parseColor("#1e2227"));
            holder.destinationText.setTextColor(Color.parseColor("#1e2227"));
            holder.splitLine.setTextColor(Color.parseColor("#1e2227"));

        }

        String name = model.name;
        String departureName, destinationName;
        if (TextUtils2.isNotEmpty(name)) {
            // Only names with exactly three parts are shown, e.g. "a_12_34" gives ids 12 and 34;
            // other names leave the views' previous text unchanged.
            String[] items = name.split("_");
            if (items.length == 3) {
                departureName = resolvePlaceName(items[1]);
                destinationName = resolvePlaceName(items[2]);
                holder.departureText.setText(departureName);
                holder.destinationText.setText(destinationName);
            }
        }

        // Counts above 99 are capped, e.g. 150 shows "99"; zero or less hides the badge.
        int msgCount = model.subscribeMsgCount;
        if (msgCount > 0) {
            holder.msgCountText.setVisibility(View.VISIBLE);
            if (msgCount > 99) {
                msgCount = 99;
            }
            holder.msgCountText.setText(String.valueOf(msgCount));
        } else {
            holder.msgCountText.setVisibility(View.GONE);
        }
        // Only the final row, position getCount() - 1, shows the bottom line.
        if (position == getCount() - 1) {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private static class RouteViewHolder {
        private TextView departureText;
        private TextView destinationText;
        private TextView splitLine;
        private ImageView deleteButton;
        private TextView msgCountText;
        private View bottomLine;
    }
}
