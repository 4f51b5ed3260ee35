/*
 * Backs a keyboard grid with an array of key labels; the label at each position becomes the text
 * of an inflated keyboard_key row.
 */
package com.solnorix.plugincommons.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnorix.plugincommons.R;

/**
 * The keys of an on-screen keyboard grid, one text key each.
 */
public class KeyboardAdapter extends BaseAdapter {
    private final Context context;
    private String[] keys;

    public KeyboardAdapter(Context context, String[] keys) {
        this.context = context;
        this.keys = keys;
    }

    /**
     * Swaps in the new array itself, not a copy, and redraws the grid. The array must not be null,
     * because getCount reads its length.
     */
    public void setData(String[] keys) {
        this.keys = keys;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return keys.length;
    }

    @Override
    public Object getItem(int position) {
        return keys[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused with only its text reset; a new view is inflated without being
        // attached, because the grid adds it.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.keyboard_key, parent, false);
        ((TextView) view.findViewById(R.id.textView)).setText(keys[position]);
        return view;
    }
}
