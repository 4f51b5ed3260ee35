/*
 * Lists BindCompanyInfo entries for choosing one company, showing an icon, the name, a selection
 * marker and a divider on each row. The selection is only an index kept here: setSelectedIndex
 * stores it and getView marks the row whose position equals it. setCompanies swaps the list
 * reference without calling notifyDataSetChanged, so the caller refreshes the list after changing
 * the data or the selection.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.BindCompanyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择企业的adapter
 *
 */

public class CompanySelectAdapter extends BaseAdapter {

    /**
     * -1 means nothing is selected, and it stays -1 until setSelectedIndex gets an in-range value.
     */
    private int selectedIndex = -1;
    private Context context;
    private List<BindCompanyInfo> companies;

    public CompanySelectAdapter(Context context) {
        this.context = context;
        companies = new ArrayList<>();
    }

    public void setCompanies(List<BindCompanyInfo> companies) {
        this.companies = companies;
    }

    @Override
    public int getCount() {
        return companies == null ? 0 : companies.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end return null instead of throwing.
        return companies != null && companies.size() > position ? companies.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CompanyViewHolder holder;
        // A recycled view that carries no holder tag is replaced by a fresh inflation instead of
        // being cast.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_single_company, null);
            holder = new CompanyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CompanyViewHolder) convertView.getTag();
        }
        BindCompanyInfo companyInfo = companies.get(position);
        // A companyId of "0" gets the personal icon; any other id, including null, gets the
        // company icon.
        if ("0".equals(companyInfo.companyId)) {
            holder.leftIconView.setImageResource(R.drawable.icon_personal);
        } else {
            holder.leftIconView.setImageResource(R.drawable.icon_company);
        }
        holder.nameView.setText(companyInfo.companyName);
        if (selectedIndex == position) {
            // This sets the view's selected state, not its checked state.
            holder.checkBox.setSelected(true);
        } else {
            holder.checkBox.setSelected(false);
        }
        // The divider is hidden only on the last row; with three companies, positions 0 and 1 show
        // it and position 2 does not.
        if (position == getCount() - 1) {
            holder.bottomLineView.setVisibility(View.GONE);
        } else {
            holder.bottomLineView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        // Values outside 0 to size-1 are ignored and the old selection stays, so this cannot clear
        // a selection; with two companies, both 2 and -1 leave it unchanged.
        if (selectedIndex >= 0 && selectedIndex <= companies.size() - 1) {
            this.selectedIndex = selectedIndex;
        }
    }

    private static class CompanyViewHolder {
        public TextView nameView;
        public ImageView leftIconView;
        public CheckBox checkBox;
        public TextView bottomLineView;

        public CompanyViewHolder(View convertView) {
            nameView = (TextView) convertView.findViewById(R.id.tv_company_name);
            leftIconView = (ImageView) convertView.findViewById(R.id.iv_left_icon);
            checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
            bottomLineView = (TextView) convertView.findViewById(R.id.tv_bottom_line);
        }
    }
}
