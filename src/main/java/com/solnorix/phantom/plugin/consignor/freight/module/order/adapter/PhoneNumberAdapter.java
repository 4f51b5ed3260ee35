/*
 * Shows a list of phone-number strings, one TextView per row, reusing each inflated
 * freight_phone_item through a holder kept in the view tag. The list is kept by reference as
 * given, and a null list reports zero rows.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnorix.phantom.plugin.consignor.freight.R;

import java.util.List;

/**
 * 联系人电话号码adapter
 */
public class PhoneNumberAdapter extends BaseAdapter {
    private List<String> phones;
    private final Context context;

    public PhoneNumberAdapter(List<String> phones, Context context) {
        this.phones = phones;
        this.context = context;
    }

    @Override
    public int getCount() {
        return phones == null ? 0 : phones.size();
    }

    @Override
    public Object getItem(int position) {
        return phones == null ? null : phones.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhoneViewHolder viewHolder;
        if (convertView == null) {
            // With no parent given, the root's layout_ attributes in the item XML are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.freight_phone_item, null);
            viewHolder = new PhoneViewHolder();
            viewHolder.phoneView = (TextView) convertView.findViewById(R.id.phoneNumberTV);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PhoneViewHolder) convertView.getTag();
        }
        // Each string is shown as it is, with no formatting; a null entry shows empty text.
        viewHolder.phoneView.setText(phones.get(position));
        return convertView;
    }

    private static class PhoneViewHolder {
        private TextView phoneView;
    }
}
