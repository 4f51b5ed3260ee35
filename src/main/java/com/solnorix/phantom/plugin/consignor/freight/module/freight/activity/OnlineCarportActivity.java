/*
 * Lets the user pick drivers for one cargo listing, either from a paged list of familiar vehicles
 * or from a search by mobile number, and then acts on the pick according to the mode extra.
 * initViews binds the views, then readData reads the cargo and mode from the intent, sets the
 * labels, builds the remote list manager whose pages come back through onLoaded, and starts the
 * first load. Each adapter keeps its own selection, and submit reads both. In modes 0 and 2 a
 * click clears both adapters so one id is picked, while mode 1 allows many. Submit either opens a
 * follow-up screen for a result, which closes this one on RESULT_OK, or sends invitations and
 * closes on success.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solnorix.widget.toast.ToastHelper;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.RequestParams;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.adapter.OnlineDriverAdapter;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.adapter.OnlineVehicleAdapter;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.BaseVehilceBean;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.CargoDetailInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.DriverBaseInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.helper.OrderFeeNavigator;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.request.DriverListRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.request.InviteSendTask;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.request.VehicleListRequest;
import com.solnorix.phantom.plugin.consignor.freight.base.AbsRemoteListManager;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.ListenerRegistry;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.Listener;
import com.solnorix.phantom.plugin.consignor.freight.track.ConsignorTrackHelper;
import com.solnorix.phantom.plugin.consignor.freight.view.ViewFloatListView;
import com.solnorix.plugincommons.app.BaseActivity;
import com.solnorix.swipemenulistview.OnFooterRefreshListener;
import com.solnorix.utils.DataLoader;
import com.solnorix.utils.text.TextUtils2;
import com.solnorix.utils.data.number.NumberUtils;
import com.solnorix.utils.validate.PhoneValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在线车场,选择司机
 */
public class OnlineCarportActivity extends BaseActivity implements DataLoader.Callback<List<BaseVehilceBean>> {

    /**
     * 0: 受信息费  1: 发给司机 2: 选承运人
     */
    private int mode;

    /**
     * 查找司机手机号
     */
    private EditText driverPhoneInput;

    /**
     * 全选
     */
    private CheckBox selectAllCheckBox;

    /**
     * 常用车辆列表
     */
    private ViewFloatListView familiarVehicleList;

    /**
     * 按手机号查询车辆列表
     */
    private ListView searchVehicleList;

    /**
     * 底部提交
     */
    private TextView submitButton;

    /**
     * 按手机搜索车辆结果视图
     */
    private FrameLayout searchResultLayout;

    private ImageView clearButton;

    private TextView searchButton;

    /**
     * Stays null until readData creates it. It owns the vehicle paging, and onLoaded reads its
     * hasMore to decide whether the footer may ask for another page.
     */
    private AbsRemoteListManager remoteListManager = null;

    /**
     * 货源详情
     */
    private CargoDetailInfo cargoDetail;

    /**
     * 空view
     */
    private RelativeLayout emptyView;

    /**
     * 空view 主布局
     */
    private RelativeLayout emptyMainLayout;

    /**
     * 选择的车辆ID列表
     */
    private List<Long> selectedVehicleIds;

    /**
     * 常用车辆列表的Adapter
     */
    private OnlineVehicleAdapter vehicleAdapter;

    /**
     * Driven by the shared "checkAll" event; the tag must be a Boolean or the cast throws. It is
     * registered in findViews and removed in onDestroy, so the activity is not kept alive after it
     * closes.
     */
    private final Listener checkAllListener = new Listener() {
        @Override
        public void onEvent(String event, Object tag) {
            if (selectAllCheckBox != null) {
                selectAllCheckBox.setChecked((Boolean) tag);
            }
        }
    };

    /**
     * 司机列表的Adapter
     */
    private OnlineDriverAdapter driverAdapter;
    /**
     * 选择的司机ID列表
     */
    private List<Long> selectedDriverIds;

    /**
     * Called by remoteListManager for each loaded page, through the callback set in readData. Null
     * data leaves the adapter untouched, but the footer and header are still completed below so
     * the loading indicators always stop.
     */
    @Override
    public void onLoaded(List<BaseVehilceBean> data) {
        if (data != null) {
            vehicleAdapter.setVehicles(data);
            if (data.isEmpty()) {
                setEmptyViewVisible(true);
                selectAllCheckBox.setChecked(false);
                vehicleAdapter.selectAll(false);
            } else {
                setEmptyViewVisible(false);
                // The select-all box mirrors whether every loaded vehicle is selected. For
                // example, 10 vehicles with 10 selected checks it, and 9 of 10 clears it.
                selectAllCheckBox.setChecked(vehicleAdapter.getSelectedUserIds().size() == data.size());
            }
        }
        // The footer stays enabled only while the manager reports more pages, so scrolling past
        // the last page sends no further requests.
        familiarVehicleList.setRefreshFooterEnable(remoteListManager.hasMore());
        familiarVehicleList.onFooterRefreshComplete();
        familiarVehicleList.onHeaderRefreshComplete();
        vehicleAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing when the given activity is null.
     */
    public static void start(Activity mActivity, CargoDetailInfo cargoDetail, int mode) {
        if (mActivity != null) {
            final Intent i = new Intent(mActivity, OnlineCarportActivity.class);
            // Passed as a Serializable. readData also accepts a JSON string under another key,
            // which takes precedence when both are present.
            i.putExtra("cargoDetail", cargoDetail);
            // Mode travels as a String because readData reads it with getStringExtra. An int extra
            // would not be found there.
            i.putExtra("mode", String.valueOf(mode));
            mActivity.startActivity(i);
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.online_vehicle;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_online_carport;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // findViews must run first, because readData configures submitButton, selectAllCheckBox,
        // both lists and emptyView.
        findViews();
        readData();
    }

    private void findViews() {
        driverPhoneInput = (EditText) findViewById(R.id.et_driver_phone);
        selectAllCheckBox = (CheckBox) findViewById(R.id.cd_select_all);
        familiarVehicleList = (ViewFloatListView) findViewById(R.id.lv_familiar_vehicle);
        searchVehicleList = (ListView) findViewById(R.id.lv_search_vehicle);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        searchResultLayout = (FrameLayout) findViewById(R.id.fl_search_result);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        searchButton = (TextView) findViewById(R.id.tv_search);
        // Inflated without a parent and added as a header of the vehicle list in readData, so it
        // scrolls with the list. Only its inner main layout is toggled afterwards, so the header
        // itself is never removed.
        emptyView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.vehicle_empty_view, null);
        emptyMainLayout = (RelativeLayout) emptyView.findViewById(R.id.freight_empty_main_layout);
        ListenerRegistry.getInstance().register("checkAll", checkAllListener);
    }

    /**
     * 初始化相关数据
     */
    private void readData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The JSON form is checked before the Serializable one. If neither extra exists,
            // cargoDetail stays null and the submit button ignores clicks.
            if (intent.hasExtra("cargoDetailInfoStr")) {
                cargoDetail = new Gson().fromJson(intent.getStringExtra("cargoDetailInfoStr"), CargoDetailInfo.class);
            } else if (intent.hasExtra("cargoDetail")) {
                cargoDetail = (CargoDetailInfo) intent.getSerializableExtra("cargoDetail");
            }
            // If the intent is null, mode keeps its field default of 0.
            mode = NumberUtils.parseInt(intent.getStringExtra("mode"));
        }

        // Modes 0 and 2 are single choice, so select-all is hidden, while mode 1 shows it. Any
        // other value leaves the button text from the layout and the title from getTitleResId.
        if (mode == 0) {
            submitButton.setText(getResources().getString(R.string.btn_payment_driver));
            selectAllCheckBox.setVisibility(View.GONE);
            setTitleText(getString(R.string.title_select_driver));
        } else if (mode == 1) {
            submitButton.setText(getResources().getString(R.string.btn_send_cargo_msg));
            selectAllCheckBox.setVisibility(View.VISIBLE);
            setTitleText(getString(R.string.online_vehicle));
        } else if (mode == 2) {
            selectAllCheckBox.setVisibility(View.GONE);
            submitButton.setText(getResources().getString(R.string.btn_pick_driver));
            setTitleText(getString(R.string.label_select_carrier));
        }

        // 设置车辆数据源
        remoteListManager = new AbsRemoteListManager<BaseVehilceBean>() {
            @Override
            protected BaseHttpRequest<List<BaseVehilceBean>> createRequest(Activity activity, Action op) {
                return new VehicleListRequest(activity);
            }
        };

        /**
         * 车列表：上拉加载
         */
        familiarVehicleList.setOnFooterRefreshListener(new LoadMoreListener());
        // Pull-down refresh is disabled, so only the footer loads more. refreshVehicleList still
        // starts the header refresh itself, and onLoaded completes it.
        familiarVehicleList.setHeaderRefreshEnalbe(false);
        familiarVehicleList.addHeaderView(emptyView);
        vehicleAdapter = new OnlineVehicleAdapter(this, mode);
        familiarVehicleList.setAdapter(vehicleAdapter);
        familiarVehicleList.setFootTextViewVisibility(View.GONE);

        // The cast is needed because remoteListManager is declared with the raw type.
        remoteListManager.setCallback((DataLoader.Callback) this);

        // 设置司机数据源
        driverAdapter = new OnlineDriverAdapter(this, mode);
        searchVehicleList.setAdapter(driverAdapter);

        // 默认第一次进入，加载数据
        refreshVehicleList(true);
        // Registered after both adapters exist, since the click handler reads their selections.
        setupSubmitButton();
    }

    /***
     * 提交按钮
     */
    private void setupSubmitButton() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no cargo detail the click is ignored silently.
                if (cargoDetail != null) {
                    // At least one id must be selected in either the vehicle list or the search
                    // results.
                    if (vehicleAdapter.getSelectedUserIds().isEmpty() && driverAdapter.getSelectedUserIds().isEmpty()) {
                        ToastHelper.getInstance().show(R.string.pls_select_driver_first);
                        return;
                    }
                    // Stored in fields because joinSelectedUserIds reads these fields rather than
                    // taking arguments, so these assignments must come before it is called.
                    selectedVehicleIds = vehicleAdapter.getSelectedUserIds();
                    selectedDriverIds = driverAdapter.getSelectedUserIds();

                    if (mode == 0) {
                        // A vehicle selection wins, and the driver list is used only when no
                        // vehicle is selected. The item click handlers clear both adapters before
                        // toggling, so normally a single id is present here.
                        long userId = vehicleAdapter.getSelectedUserIds().isEmpty() ? selectedDriverIds.get(0) : selectedVehicleIds.get(0);
                        // Request code 200 is one of the two codes onActivityResult treats as
                        // done.
                        InviteDriverPayActivity.startForResult(OnlineCarportActivity.this, cargoDetail, userId, 200);
                        ConsignorTrackHelper.COLLECT_FEE.report("shouxinxifeiA_fasong");
                    } else if (mode == 1) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("msgId", cargoDetail.id);
                        params.put("fromAddress", cargoDetail.from);
                        params.put("toAddress", cargoDetail.to);
                        params.put("userIds", joinSelectedUserIds());
                        new InviteSendTask() {
                            @Override
                            protected void onSuccess(Void result) {
                                super.onSuccess(result);
                                ToastHelper.getInstance().show(R.string.toast_invite_send);
                                // The screen closes only on success. On failure it stays open with
                                // the selection intact.
                                OnlineCarportActivity.this.finish();
                            }
                        }.send(new RequestParams(params).getParams());

                        ConsignorTrackHelper.SHARE_FREIGHT.report("fageisiji_fasong");
                    } else if (mode == 2) {
                        long userId = vehicleAdapter.getSelectedUserIds().isEmpty() ? selectedDriverIds.get(0) : selectedVehicleIds.get(0);

                        // Request code 201 pairs with the check in onActivityResult.
                        OrderFeeNavigator.navigateToChooseFeeForResult(
                                OnlineCarportActivity.this,
                                String.valueOf(userId),
                                String.valueOf(cargoDetail.id),
                                201
                        );

                        ConsignorTrackHelper.PICK_DRIVER.report("xuanchengyunren_querenxuanze");
                    }
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // 根据手机号查司机手机号编辑框Text change
        driverPhoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the input holds text.
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires onTextChanged, which hides the clear icon again.
                driverPhoneInput.setText("");
            }
        });

        // 根据手机号查司机
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = driverPhoneInput.getText().toString();
                if (validatePhone(phone)) {
                    // Clears earlier driver picks before a new search, so an id from an older
                    // result is not carried into submit.
                    driverAdapter.selectAll(false);
                    Map<String, Object> params = new HashMap<>();
                    params.put("mobile", phone);
                    // 根据手机号搜索司机列表
                    new DriverListRequest(OnlineCarportActivity.this) {
                        @Override
                        protected void onSuccess(List<DriverBaseInfo> data) {
                            super.onSuccess(data);
                            // A non-empty result shows the result panel. A null or empty one hides
                            // it and shows a toast instead.
                            if (data != null && !data.isEmpty()) {
                                searchResultLayout.setVisibility(View.VISIBLE);
                                driverAdapter.setDrivers(data);
                            } else {
                                searchResultLayout.setVisibility(View.GONE);
                                // show empty tips.
                                ToastHelper.getInstance().show(R.string.toast_un_sign_up).show();
                                if (mode == 0) {
                                    ConsignorTrackHelper.COLLECT_FEE.report("shouxinxifeiA_weirenzheng");
                                } else if (mode == 1) {
                                    ConsignorTrackHelper.SHARE_FREIGHT.report("fageisiji_weirenzheng");
                                } else if (mode == 2) {
                                    ConsignorTrackHelper.PICK_DRIVER.report("xuanchengyunren_weirenzheng");
                                }
                            }
                        }
                    }.send(new RequestParams(params).getParams());
                }
                // The search event is reported on every click, including ones that fail phone
                // validation.
                if (mode == 0) {
                    ConsignorTrackHelper.COLLECT_FEE.report("shouxinxifeiA_sousuo");
                } else if (mode == 1) {
                    ConsignorTrackHelper.SHARE_FREIGHT.report("fageisiji_sousuo");
                } else if (mode == 2) {
                    ConsignorTrackHelper.PICK_DRIVER.report("xuanchengyunren_sousuo");
                }
            }
        });

        // 全选
        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vehicleAdapter != null) {
                    // By the time onClick runs, the box has already toggled, so its new state is
                    // applied to every vehicle.
                    vehicleAdapter.selectAll(selectAllCheckBox.isChecked());
                    ConsignorTrackHelper.SHARE_FREIGHT.report("fageisiji_quanxuan");
                }
            }
        });

        // 车列表点击
        familiarVehicleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single-choice modes. Both lists are cleared so the toggle below leaves just this
                // row picked.
                if (mode == 0 || mode == 2) {
                    driverAdapter.selectAll(false);
                    vehicleAdapter.selectAll(false);
                }
                // Passes the item id from the list's adapter, narrowed to int, rather than the raw
                // position.
                vehicleAdapter.toggleSelection((int) parent.getAdapter().getItemId(position));
            }
        });

        // 司机列表点击
        searchVehicleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mode == 0 || mode == 2) {
                    vehicleAdapter.selectAll(false);
                    driverAdapter.selectAll(false);
                }
                driverAdapter.toggleSelection((int) parent.getAdapter().getItemId(position));
            }
        });
    }

    @Override
    public void onLeftBtnClick(View v) {
        super.onLeftBtnClick(v);
        // Reports the back action for the current mode after the base handling. Other mode values
        // report nothing.
        if (mode == 0) {
            ConsignorTrackHelper.COLLECT_FEE.report("shouxinxifeiA_fanhui");
        } else if (mode == 1) {
            ConsignorTrackHelper.SHARE_FREIGHT.report("fageisiji_fanhui");
        } else if (mode == 2) {
            ConsignorTrackHelper.PICK_DRIVER.report("xuanchengyunren_fanhui");
        }
    }

    /**
     * 验证司机手机号
     */
    private boolean validatePhone(String phone) {
        // Returns true only for a non-empty value that passes the mobile check. Each failure shows
        // its own message.
        boolean validate = false;
        if (TextUtils2.isEmpty(phone)) {
            showMessage(R.string.please_input_cargo_driver_phone);
        } else if (!PhoneValidator.isMobile(phone)) {
            showMessage(R.string.right_mobile);
        } else {
            validate = true;
        }

        return validate;
    }

    /**
     * 刷新列表
     */
    private void refreshVehicleList(boolean toStart) {
        // Hides the empty layout while loading. onLoaded shows it again if the result is empty.
        setEmptyViewVisible(false);
        familiarVehicleList.resetFooter();
        if (toStart) {
            // A refresh to the start shows the header spinner and scrolls back to the top.
            familiarVehicleList.startHeaderRefresh();
            familiarVehicleList.setSelection(0);
        }
        remoteListManager.refresh((Activity) OnlineCarportActivity.this);
    }

    /**
     * 加载更多数据
     */
    private void onLoadFinished(boolean remindFooterEnable) {
        // Despite its name, this starts loading the next page. LoadMoreListener passes false, so
        // the footer is not reset on a normal scroll-triggered load.
        familiarVehicleList.startFooterRefresh();
        if (remindFooterEnable) {
            familiarVehicleList.resetFooter();
        }
        remoteListManager.loadMore((Activity) OnlineCarportActivity.this);
    }

    /**
     * 设置车场空View的 显示和隐藏
     *
     * @param show true 为显示，false反之
     */
    private void setEmptyViewVisible(boolean show) {
        // Only the inner layout changes, so the header view keeps its place in the list.
        emptyMainLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    /**
     * Builds the userIds value for the mode 1 invite by listing driver ids first, then vehicle
     * ids, joined by commas with no spaces. For example, drivers [7] and vehicles [3, 5] give
     * "7,3,5". When both lists are null or empty it returns an empty string. Duplicate ids are not
     * removed.
     */
    private String joinSelectedUserIds() {
        List<Long> userIds = new ArrayList<>();
        StringBuilder userIdsBuilder = new StringBuilder();
        if (selectedDriverIds != null && !selectedDriverIds.isEmpty()) {
            userIds.addAll(selectedDriverIds);
        }
        if (selectedVehicleIds != null && !selectedVehicleIds.isEmpty()) {
            userIds.addAll(selectedVehicleIds);
        }
        if (!userIds.isEmpty()) {
            for (int i = 0; i < userIds.size(); i++) {
                if (i > 0) {
                    userIdsBuilder.append(',');
                }
                userIdsBuilder.append(String.valueOf(userIds.get(i)));
            }
        }

        return userIdsBuilder.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the registration made in findViews.
        ListenerRegistry.getInstance().unregister("checkAll", checkAllListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from request 200 or 201 closes this screen. A cancelled or unknown result
        // leaves it open so the user can choose again.
        if (resultCode == RESULT_OK) {
            if (requestCode == 200
                    || requestCode == 201) {
                finish();
            }
        }
    }

    @Override
    public String getPageName() {
        // Mode 0 has its own page name. Modes 1 and 2, and any other value, share the second one.
        return mode == 0 ? getResources().getString(R.string.pv_cargo_choice) : getResources().getString(R.string.pv_cargo_push);
    }

    @Override
    public String getModuleName() {
        return getResources().getString(R.string.pv_online_carport);
    }

    /**
     * Connects the footer pull on the vehicle list to onLoadFinished, which requests the next
     * page.
     */
    private class LoadMoreListener implements OnFooterRefreshListener {

        @Override
        public void onFooterRefresh() {
            onLoadFinished(false);
        }
    }
}
