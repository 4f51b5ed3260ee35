/*
 * Drives a two-stage pick in one ListView: first the provinces, then the cities of the tapped
 * province, then it returns the tapped city. The `province` field is the only thing that tells the
 * stages apart. While it is null the list holds provinces; once set, it holds cities. show refills
 * `regions` and the adapter from the same list, so a tapped row index points at the same Region in
 * both.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solnorix.host.region.Region;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.osgi.RegionService;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a city: a province first, then one of its cities. The result carries the city id as
 * "cid"; the province's name is left in CitySelector.selectedCityName.
 */
public class ProvinceSelector extends Activity {
    /**
     * Kept in step with the adapter, so element i is the Region whose name is shown in row i.
     */
    private final List<Region> regions = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Null while provinces are listed. The first tap sets it and nothing clears it, so every later
     * tap is taken as the city choice.
     */
    private Region province;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.province_selector);
        ListView list = (ListView) findViewById(R.id.lv_regions);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looked up in `regions` rather than the adapter, because the adapter holds only
                // names; this works only while show fills both in the same order.
                Region region = regions.get(position);
                if (province == null) {
                    province = region;
                    show(RegionService.getCities(region.getId()));
                } else {
                    CitySelector.selectedCityName = province.getName();
                    setResult(RESULT_OK, new Intent().putExtra("cid", region.getId()));
                    finish();
                }
            }
        });
        // Starting stage; the false flag is passed unchanged to RegionService.
        show(RegionService.getProvinces(false));
    }

    private void show(List<Region> list) {
        // Both are emptied before refilling, so a null list (say, no cities for a province) leaves
        // an empty list rather than the old rows.
        regions.clear();
        adapter.clear();
        if (list != null) {
            regions.addAll(list);
            for (Region region : list) {
                adapter.add(region.getName());
            }
        }
    }
}
