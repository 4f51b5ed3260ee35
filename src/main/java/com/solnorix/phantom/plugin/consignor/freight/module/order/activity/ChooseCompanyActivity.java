/*
 * Shows the companies handed in by the caller and returns the tapped one. initViews reads the
 * "key_companies" extra, gives that same list to CompanySelectAdapter and binds the ListView.
 * initListeners then attaches the tap handler to that ListView, so it relies on `listView` having
 * been assigned in initViews. On a tap the row is marked in the adapter and the company at the
 * adapter's selected index is returned.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.adapter.CompanySelectAdapter;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.BindCompanyInfo;
import com.solnorix.plugincommons.app.BaseActivity;

import java.util.ArrayList;

/**
 * Lists the companies bound to the consignor (extra "key_companies"); tapping one returns its id
 * and name as "key_company_id" / "key_company_name".
 */
public class ChooseCompanyActivity extends BaseActivity {
    private ArrayList<BindCompanyInfo> companies;
    private CompanySelectAdapter adapter;
    private ListView listView;

    @Override
    protected int getTitleResId() {
        return R.string.title_choose_company;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_choose_company;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initViews() {
        super.initViews();
        // Unchecked cast: the extra must be an ArrayList of BindCompanyInfo. The same list object
        // backs both the adapter rows and the lookup on tap.
        companies = (ArrayList<BindCompanyInfo>) getIntent().getSerializableExtra("key_companies");
        adapter = new CompanySelectAdapter(this);
        adapter.setCompanies(companies);
        listView = (ListView) findViewById(R.id.lv_companies);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's selection is set and redrawn first; the returned company is then
                // read through getSelectedIndex, not straight from position.
                adapter.setSelectedIndex(position);
                adapter.notifyDataSetChanged();
                // Both id and name are returned, so the caller can show the name without looking
                // the id up again.
                BindCompanyInfo company = companies.get(adapter.getSelectedIndex());
                Intent data = new Intent();
                data.putExtra("key_company_id", company.companyId);
                data.putExtra("key_company_name", company.companyName);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
