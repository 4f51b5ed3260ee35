package com.solnorix.phantom.plugin.consignor.freight.module.freight.provider;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.view.regionSelector.CommonType;
import com.solnorix.utils.AppContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The vehicle lengths and types a cargo can ask for. Each comes with its index as value and is
 * recommended when it is also in the matching recommended list.
 */
public class SendCargoConfigParamsProvider {

    public List<CommonType> getLengthTypes() {
        return build(R.array.send_cargo_lengths, R.array.send_cargo_recommended_lengths);
    }

    public List<CommonType> getVehicleTypes() {
        return build(R.array.send_cargo_vehicle_types, R.array.send_cargo_recommended_vehicle_types);
    }

    private List<CommonType> build(int allRes, int recommendedRes) {
        String[] names = AppContext.getContext().getResources().getStringArray(allRes);
        List<String> recommended = Arrays.asList(AppContext.getContext().getResources().getStringArray(recommendedRes));
        List<CommonType> types = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            CommonType type = new CommonType(names[i], i);
            type.recommend = recommended.contains(names[i]);
            types.add(type);
        }
        return types;
    }
}
