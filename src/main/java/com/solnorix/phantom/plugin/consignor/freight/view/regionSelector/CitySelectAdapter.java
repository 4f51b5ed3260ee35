/*
 * Binds the regions of the current picker level into grid cells and sends cell taps back to the
 * owning CitySelectorView. The shared RegionSelection supplies two things. Its level (1 to 3)
 * decides how position 0 is labelled. Its country region decides which cell is highlighted. The
 * owning view's hasAllProvince, hasAllCity and hasAllDistrict flags turn the special first-cell
 * treatment on per level.
 */
package com.solnorix.phantom.plugin.consignor.freight.view.regionSelector;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnorix.host.region.Region;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.osgi.RegionService;
import com.solnorix.refreshview.adapter.AbsAdapter;
import com.solnorix.refreshview.adapter.BaseViewHolder;
import com.solnorix.refreshview.adapter.annotation.ViewInject;
import com.solnorix.utils.text.TextUtils2;

import java.util.List;

public class CitySelectAdapter extends AbsAdapter<Region, CitySelectAdapter.ItemViewHolder> {
    private final RegionSelection selectionState;
    private final CitySelectorView citySelectorView;

    /**
     * Read once from resources and put before the name of the first cell on levels 2 and 3.
     */
    private String allLabel = "";

    public CitySelectAdapter(Context context, List<Region> datas, CitySelectorView view,
                             RegionSelection selectionState) {
        super(context, datas);
        this.selectionState = selectionState;
        this.citySelectorView = view;
        allLabel = context.getString(R.string.region_all);
    }

    @Override
    protected void bindView(ItemViewHolder itemViewHolder, Region itemData, View item, ViewGroup parent) {
        // Only position 0 can become bold; every other cell has bold cleared explicitly, because
        // recycled views may carry an earlier bold state.
        boolean directSubRegion = false;
        String name = itemData.getName();
        if (itemViewHolder.position == 0) {
            switch (selectionState.selectedLevel) {
                // On level 1 the first cell turns bold but keeps its plain name, unlike levels 2
                // and 3.
                case 1:
                    if (citySelectorView.hasAllProvince) {
                        directSubRegion = true;
                    }
                    break;
                case 2:
                    if (citySelectorView.hasAllCity) {
                        name = allLabel + name;
                        directSubRegion = true;
                    }
                    break;
                case 3:
                    if (citySelectorView.hasAllDistrict) {
                        name = allLabel + name;
                        directSubRegion = true;
                    }
                    break;
            }
        }

        itemViewHolder.nameView.setText(name);
        if (directSubRegion) {
            itemViewHolder.nameView.getPaint().setFakeBoldText(true);
        } else {
            itemViewHolder.nameView.getPaint().setFakeBoldText(false);
        }

        if (TextUtils2.isBlank(name)) {
            item.setBackgroundResource(R.drawable.item_border);
        } else {
            item.setBackgroundResource(R.drawable.list_selector);
        }

        // Both background and text color are set in each branch, so every bound cell ends up in
        // exactly one of the two looks whatever it showed before.
        if (isRegionSelected(selectionState.country.getId(), itemData.getId())) {
            item.setBackgroundResource(R.drawable.layer_select_allframe_select_blue);
            itemViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.text_focus));
        } else {
            item.setBackgroundResource(R.drawable.list_selector);
            itemViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.text_color_selector));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_grid_region_text;
    }

    @Override
    protected Class<ItemViewHolder> getViewHolderClass() {
        return ItemViewHolder.class;
    }

    @Override
    public void onViewHolderCreated(final ItemViewHolder holder) {
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not when the holder is created, since one
                // holder is rebound to many rows.
                int position = holder.position;
                // A position at or past the list size means the data shrank after binding. The
                // grid is refreshed and the tap dropped.
                if (dataList.size() <= position) {
                    notifyDataSetChanged();
                    return;
                }

                Region clicked = dataList.get(position);
                citySelectorView.onRegionClick(selectionState.selectedLevel, clicked);
            }
        });
    }

    public static class ItemViewHolder extends BaseViewHolder {
        @ViewInject(id = R.id.tv_region_item_name)
        public TextView nameView;
    }

    /**
     * Compares the selected id with a cell's id at the current level. Level 1 maps the selected id
     * to its province id first. Level 2 maps it to its city id only when it is 1101 or more, so
     * smaller ids are compared unchanged. Level 3 needs exact equality. Any other level returns
     * false.
     */
    private boolean isRegionSelected(long country, long region) {
        boolean selected = false;
        switch (selectionState.selectedLevel) {
            case 1:
                if (RegionService.getProvinceId(country) == region) {
                    selected = true;
                }
                break;
            case 2:
                long cityId = country;
                if (cityId >= 1101) {
                    cityId = RegionService.getCityId(country);
                }
                if (cityId == region) {
                    selected = true;
                }
                break;
            case 3:
                if (country == region) {
                    selected = true;
                }
                break;
        }

        return selected;
    }
}
