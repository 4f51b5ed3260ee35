/*
 * Base for cargo detail fragments: onCreate takes a CargoDetailInfo from the "data" argument,
 * onCreateView inflates the subclass layout and calls initView, and the fragment stays registered
 * with FreightManager until onDestroyView. Each onEvent fetches the cargo again by id. Success
 * replaces cargoDetail and calls bindData, and failure closes the host activity.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.CargoDetailInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.DetailCallback;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.manager.FreightManager;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.helper.CargoDetailLoader;
import com.solnorix.phantom.plugin.consignor.freight.osgi.UserSession;
import com.solnorix.utils.EventNotifier;

public abstract class BaseCargoDetailFragment extends Fragment implements EventNotifier.Listener {
    protected CargoDetailInfo cargoDetail;
    protected View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onCreate has already run before this, so cargoDetail is set by the time a subclass binds
        // inside initView.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView(rootView);
        // Registration comes only after initView, so a reload never tries to rebind views that
        // have not yet been found.
        FreightManager.getInstance().register(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FreightManager.getInstance().unregister(this);
    }

    // Notified by the manager: reload the cargo detail.
    @Override
    public void onEvent(Object data) {
        loadCargoDetail();
    }

    protected void initView(View view){};

    abstract protected void bindData();

    abstract public int getLayoutId();

    /**
     * Returns false when no cargo is loaded; otherwise both the cargo's user id and its domain id
     * must match the session's.
     */
    protected boolean isOwner() {
        return null != cargoDetail && UserSession.getUserId() == cargoDetail.getUserId()
            && UserSession.getDomainId() == cargoDetail.getDomainId();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            cargoDetail = (CargoDetailInfo) arguments.getSerializable("data");
        }
    }

    private void loadCargoDetail(){
        // Skips the reload when there is no cargo id to send or the fragment is no longer attached
        // to an activity.
        if (null == cargoDetail || null == getActivity()) {
            return;
        }
        CargoDetailLoader.loadCargoDetail(getActivity(), String.valueOf(cargoDetail.id), new DetailCallback<CargoDetailInfo>() {
            @Override
            public void onSuccess(CargoDetailInfo data) {
                cargoDetail = data;
                bindData();
            }

            @Override
            public void onFailure() {
                // The activity may have gone away while the request was running.
                if (null != getActivity()) {
                    getActivity().finish();
                }
            }
        });
    }
}
