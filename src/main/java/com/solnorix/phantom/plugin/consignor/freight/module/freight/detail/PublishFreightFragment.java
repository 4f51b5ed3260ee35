/*
 * Fragment that only inflates publish_freight_view and holds no state.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.utils.AppContext;

public class PublishFreightFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the application context from AppContext instead of the supplied inflater.
        // attachToRoot is false, so the fragment manager adds the view to container.
        return LayoutInflater.from(AppContext.getContext()).inflate(R.layout.publish_freight_view,container,false);
    }
}
