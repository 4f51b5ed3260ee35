/*
 * Shows the detail page for one cargo message. The id comes from the launch intent, and the detail
 * is fetched through CargoDetailLoader. The result decides between a cancellation dialog and a
 * detail fragment matched to the freight type, placed in R.id.fl_detail. A successful fetch first
 * marks the message as read and notifies listeners, whether or not the page is then shown. The
 * chosen fragment is kept in a field so that results from started activities can be forwarded to
 * it, and the title bar's right button opens a customer-service chat.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.solnorix.dialog.DialogHelper;
import com.solnorix.dialog.DialogHost;
import com.solnorix.dialog.listener.OnDialogButtonClickListener;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.dialog.model.DialogParams;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.cs.util.CsChatLauncher;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.CargoDetailInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.DetailCallback;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.FreightType;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.helper.CargoDetailLoader;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.helper.ScanRecordHolder;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.detail.BaseCargoDetailFragment;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.detail.DefaultCargoDetailFragment;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.detail.HhnCargoDetailFragment;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.detail.Pl3CargoDetailFragment;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.detail.XxfCargoDetailFragment;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.ListenerRegistry;
import com.solnorix.phantom.plugin.consignor.freight.osgi.UserSession;
import com.solnorix.plugincommons.app.BaseActivity;

/**
 * 展示信息详情界面
 */
public class CargoMsgDetailActivity extends BaseActivity {
    /**
     * Stays -1 when no usable id was passed; -1 is the sentinel that keeps loadDetail from
     * running.
     */
    private long cargoId = -1L;
    /**
     * Null until a load succeeds with a cargo that can be shown; onActivityResult checks for null
     * before forwarding to it.
     */
    private BaseCargoDetailFragment detailFragment;

    /**
     * Passes the id as a long extra; initViews also accepts it as a string extra, so a launcher
     * can send either form.
     */
    public static void start(Activity context, long cargoId) {
        Intent intent = new Intent(context, CargoMsgDetailActivity.class);
        intent.putExtra("id", cargoId);
        context.startActivity(intent);
    }

    @Override
    protected int getTitleResId() {
        return R.string.title_msg_details_c;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_cargo_msg_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();

        titleBar.setRightBtnText(getString(R.string.contact_server));

        // The string form is tried first. When the extra was stored as a long, as start does,
        // getStringExtra returns null and the long lookup below supplies the id. A non-numeric
        // string is logged and also falls through to that lookup.
        String idString = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(idString)) {
            try {
                cargoId = Long.parseLong(idString);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        if (cargoId == -1) {
            cargoId = getIntent().getLongExtra("id", -1);
        }

        // Without an id nothing is requested and the page keeps its empty layout.
        if (cargoId != -1) {
            loadDetail();
        }
    }

    /**
     * Accepts null because onSuccess calls it before checking the data.
     */
    private void markMsgRead(CargoDetailInfo info) {
        if (info != null && info.id >= 0) {
            // A positive original message id is the key that gets recorded; otherwise the cargo's
            // own id is recorded. An id of 0 is recorded too, since only negative ids are skipped.
            if (info.originalMsgId > 0) {
                ScanRecordHolder.recordScan(String.valueOf(info.originalMsgId));
            } else {
                ScanRecordHolder.recordScan(String.valueOf(info.id));
            }
            // Notifies listeners registered under this key, with no payload, after each recorded
            // scan.
            ListenerRegistry.getInstance().dispatch("freight_list_notify", (Object) null);
        }
    }

    @Override
    public void onRightBtnClick(View v) {
        super.onRightBtnClick(v);
        CsChatLauncher.launch(this, CsChatLauncher.buildParams(true));
    }

    /**
     * 展示 货源停运提示，用户确定后finish当前页面
     */
    private void showCanceledDialog() {
        final DialogParams params = new DialogParams(getString(R.string.info_tip),
                getResources().getString(R.string.message_canceled),
                DialogLevel.ALERT, getString(R.string.isee));

        final DialogHost dialog = DialogHelper.createDialog(this, params, new OnDialogButtonClickListener() {
            @Override
            public void onButtonClick(DialogHost dialog, View clickedWidget) {
                finish();
            }
        });

        // Not cancelable, so back presses and outside touches cannot dismiss it; the button, which
        // finishes the activity, is the only way out.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Both the user id and the domain id must match the session; a null info never counts as own
     * cargo.
     */
    protected boolean isOwnCargo(CargoDetailInfo info) {
        return info != null && UserSession.getUserId() == info.getUserId() &&
                UserSession.getDomainId() == info.getDomainId();
    }

    private void loadDetail() {
        CargoDetailLoader.loadCargoDetail(CargoMsgDetailActivity.this, String.valueOf(cargoId), new DetailCallback<CargoDetailInfo>() {
            @Override
            public void onSuccess(CargoDetailInfo data) {
                markMsgRead(data);

                // Reads as data == null || (!open && !own): an open cargo is shown to anyone, a
                // closed one only to its owner. For example, a closed cargo whose user and domain
                // ids match the session still reaches showDetailFragment.
                if (data == null || !data.isStateOpen() && !isOwnCargo(data)) {
                    showCanceledDialog();
                } else {
                    showDetailFragment(data);
                }
            }

            @Override
            public void onFailure() {
                // A failed load closes the page instead of leaving it empty.
                finish();
            }
        });
    }

    private void showDetailFragment(CargoDetailInfo cargoInfo) {
        Bundle args = new Bundle();
        args.putSerializable("data", cargoInfo);

        // XXF, HHN and PL_3 each get their own fragment; any other type falls to the default
        // fragment. Every one receives the cargo under the "data" key.
        FreightType freightType = FreightType.getFreightType(cargoInfo);
        switch (freightType) {
            case XXF:
                detailFragment = XxfCargoDetailFragment.newInstance(args);
                break;
            case HHN:
                detailFragment = HhnCargoDetailFragment.newInstance(args);
                break;
            case PL_3:
                detailFragment = Pl3CargoDetailFragment.newInstance(args);
                break;
            default:
                detailFragment = DefaultCargoDetailFragment.newInstance(args);
                break;
        }
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null) {
            FragmentTransaction ft = fm.beginTransaction();
            // The callback may arrive after the activity has begun finishing or has saved its
            // state. Finishing pages skip the commit, and commitAllowingStateLoss avoids the
            // state-saved exception. detailFragment is assigned even when no commit happens.
            if (ft != null && !isFinishing()) {
                ft.replace(R.id.fl_detail, detailFragment);
                ft.commitAllowingStateLoss();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the fragment because it is hosted here; before the detail
        // loads, only the base class handles them.
        if (detailFragment != null) {
            detailFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public String getPageName() {
        return getString(R.string.pv_cargo_detail);
    }

    @Override
    public String getModuleName() {
        return getString(R.string.pv_cargo_module);
    }
}
