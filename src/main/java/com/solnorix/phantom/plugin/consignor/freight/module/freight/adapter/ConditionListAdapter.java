/*
 * Adapts an array of condition labels into list rows whose backgrounds show which positions are
 * chosen. Selection is a set of positions. toggleSelection and selectOnly keep at most one
 * position chosen, while setSelection can install any set, and getSelectedItems maps the set back
 * to labels. Each change to items or selection calls notifyDataSetChanged, so getView restyles the
 * rows in this order of priority: selected, then highlighted, then the "all" label, then the
 * default look.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.utils.text.TextUtils2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 条件列表的适配器
 */
public class ConditionListAdapter extends BaseAdapter {
    private final Context context;
    private final int layoutResId;
    private String[] items;
    /**
     * Holds positions into items; it has a single element after any change made through
     * toggleSelection or selectOnly.
     */
    private Set<Integer> selectedPositions = new HashSet<>(); // check box
    /**
     * Consulted only for unselected rows; null is treated as no highlighted rows.
     */
    private Set<Integer> highlightedPositions; // highlight like check box

    public ConditionListAdapter(Context context, int layoutResId, String[] items) {
        this.context = context;
        this.items = items;
        this.layoutResId = layoutResId;
    }

    /**
     * Returns whether the position ends up selected. For example, with {2} selected, toggling 2
     * gives {} and false, while toggling 5 gives {5} and true.
     */
    public boolean toggleSelection(final int position) {
        if (selectedPositions.contains(position)) {
            selectedPositions.remove(position);
            notifyDataSetChanged();
            return false;
        }

        selectOnly(position);
        return true;
    }

    public void selectOnly(final int position) {
        if (selectedPositions == null) {
            return;
        }
        selectedPositions.clear();
        selectedPositions.add(position);
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    public void setSelection(Set<Integer> selectedPositions) {
        // Null or empty input is ignored, so clearing must go through clearSelection. The caller's
        // set is kept by reference, and later toggles or clears modify that same set.
        if (selectedPositions == null || selectedPositions.isEmpty()) {
            return;
        }

        this.selectedPositions = selectedPositions;
        notifyDataSetChanged();
    }

    public List<String> getSelectedItems() {
        List<String> selectedItems = new ArrayList<>();
        if (selectedPositions == null || selectedPositions.isEmpty()) {
            return selectedItems;
        }
        // Labels come in HashSet iteration order, not position order, and each position indexes
        // the current items array.
        for (int position : selectedPositions) {
            selectedItems.add(items[position]);
        }
        return selectedItems;
    }

    public void setItems(String[] items) {
        // A null or empty array is ignored and the old items stay; the selected positions are not
        // reset.
        if (items != null && items.length > 0) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // A layoutResId of zero or less falls back to the default row layout; whichever layout
            // is used must contain R.id.textView.
            convertView = LayoutInflater.from(context).inflate(layoutResId > 0 ?
                    layoutResId : R.layout.condition_list_item, null);
            holder.textView = (TextView) convertView.findViewById(R.id.textView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final String item = items[position];
        holder.textView.setText(item);

        // Empty labels get only the border background and no selection styling.
        if (TextUtils2.isEmpty(item)) {
            holder.textView.setBackgroundResource(R.drawable.item_border);
        } else {
            convertView.setVisibility(View.VISIBLE);
            // Selection wins over highlighting: a position in both sets shows the checked
            // background with the ac1 text color.
            if (selectedPositions != null && selectedPositions.contains(position)) {
                holder.textView.setBackgroundResource(R.drawable.item_grid_selector_checked);
                holder.textView.setTextColor(context.getResources().getColor(R.color.ac1));
            } else {
                if (highlightedPositions != null && highlightedPositions.contains(position)) {
                    holder.textView.setBackgroundResource(R.drawable.item_grid_selector_mc3);
                } else if (context.getResources().getString(R.string.btn_all).equals(item)) {
                    holder.textView.setBackgroundResource(R.drawable.btn_more_arrow);
                } else {
                    holder.textView.setBackgroundResource(R.drawable.list_selector_condition_item_ac2);
                }
                holder.textView.setTextColor(context.getResources().getColor(R.color.mc2));
            }
        }


        return convertView;
    }

    /**
     * Caches the row's TextView in the view tag, so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        private TextView textView;
    }
}
