/*
 * Lets the user pick vehicle length, vehicle type, vehicle status and carload filters from grids,
 * backed by config lists from SendCargoConfigParamsProvider. Every tap writes into a working copy
 * (pendingParam); only the finish button copies those six fields into the caller's MsgSearchParam
 * and notifies the ConditionChangeListener. The length and type grids start with the recommended
 * entries plus a trailing "all" item, and tapping that item swaps in the full list while keeping
 * the current choice. setMsgSearchParam restores the grids from an existing param and seeds the
 * working copy, and setSelectorType decides which optional rows are visible.
 */
package com.solnorix.phantom.plugin.consignor.freight.view.regionSelector;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.adapter.ConditionListAdapter;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.MsgSearchParam;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.helper.FreightConfigHolder;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.helper.SearchConfig;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.provider.SendCargoConfigParamsProvider;
import com.solnorix.phantom.plugin.consignor.freight.onlineconfig.OnlineConfigManager;
import com.solnorix.phantom.plugin.consignor.freight.onlineconfig.Switch;
import com.solnorix.phantom.plugin.consignor.freight.track.ConsignorTrackHelper;
import com.solnorix.phantom.plugin.consignor.freight.utils.AmountTextWatcher;
import com.solnorix.phantom.plugin.consignor.freight.utils.DecimalInputFilter;
import com.solnorix.phantom.plugin.consignor.freight.utils.ViewUtils;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.data.number.NumberUtils;
import com.solnorix.utils.io.SharedPrefsHelper;
import com.solnorix.widget.toast.ToastHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VehicleLengthConditionView extends LinearLayout {

    /**
     * The caller's parameter object; it is changed only by the finish button, so edits can be
     * abandoned without touching it.
     */
    private MsgSearchParam targetParam;
    /**
     * Working copy that every grid click and the custom length writes to; it is created in
     * initData, so it exists only after initView has run.
     */
    private MsgSearchParam pendingParam;
    private List<CommonType> vehicleTypes;
    private List<CommonType> lengthTypes;
    private SendCargoConfigParamsProvider configProvider;
    private ConditionChangeListener conditionListener;

    private ConditionListAdapter vehicleLengthAdapter;
    private ConditionListAdapter vehicleTypeAdapter;
    private ConditionListAdapter vehicleStatusAdapter;
    private ConditionListAdapter carloadAdapter;

    /**
     * Order matters: position 0 maps to status -1 and position 1 to status 0, both in the click
     * handler and in setVehicleStatusSelectedItem.
     */
    private String[] statusNames = new String[]{getResources().getString(R.string.all_vehicle), getResources().getString(R.string.vehicle_empty_only)};
    /**
     * The name arrays run parallel to their CommonType lists; a grid position indexes whichever
     * array the adapter currently shows.
     */
    private String[] recommendedLengthNames;
    private String[] recommendedVehicleTypeNames;
    private String[] vehicleTypeNames;
    private String[] lengthNames;

    /**
     * Entries flagged recommend, in provider order, followed by an extra "all" entry with value -1
     * that opens the full list.
     */
    private List<CommonType> recommendedLengthTypes = new ArrayList<>();
    private List<CommonType> recommendedVehicleTypes = new ArrayList<>();

    private LinearLayout emptyLayout;
    private Button addButton;

    private EditText mCustomLength;
    private LinearLayout customLengthLayout;
    private LinearLayout carloadLayout;

    /**
     * True once the grid shows the full list instead of the recommended one; it decides which name
     * array a click position indexes.
     */
    private boolean lengthCustomMode = false;
    private boolean typeCustomMode = false;
    /**
     * Set by setSelectorType; it decides whether the carload row and the custom length input are
     * shown.
     */
    private boolean isFindCargo;

    /**
     * Only the attribute constructor inflates the layout; with this one no child views, adapters
     * or pendingParam exist, so the public setters must not be called.
     */
    public VehicleLengthConditionView(Context context) {
        super(context);
    }

    public VehicleLengthConditionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    /**
     * A null param is replaced by an empty one, which the finish button then fills. The grids are
     * restored first, and the chosen values are then copied into pendingParam, so finishing
     * without changes writes back the same values.
     */
    public void setMsgSearchParam(MsgSearchParam param) {
        this.targetParam = param == null ? new MsgSearchParam() : param;

        setVehiclLengthSelectedItem(targetParam.mCurrentLengthName);
        setVehicleTypeSelectedItem(targetParam.mCurrentTypeName);
        setCarloadSelectedItem(targetParam.mCarload);
        setVehicleStatusSelectedItem(targetParam.getStatus());

        this.pendingParam.setLength(targetParam.getLength());
        this.pendingParam.mCurrentLengthName = targetParam.mCurrentLengthName;
        this.pendingParam.setType(targetParam.getType());
        this.pendingParam.mCurrentTypeName = targetParam.mCurrentTypeName;
        this.pendingParam.mCarload = targetParam.mCarload;
        this.pendingParam.setStatus(targetParam.getStatus());
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.choose_vehicle_condition_view, this, true);

        TextView finishBtn = (TextView) findViewById(R.id.freight_condition_finish_button);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        customLengthLayout = (LinearLayout) findViewById(R.id.ll_custom_view);
        carloadLayout = (LinearLayout) findViewById(R.id.ll_carload_view);
        addButton = (Button) findViewById(R.id.btn_add);
        mCustomLength = (EditText) findViewById(R.id.et_content);

        // Copies the six pending fields back into targetParam, then notifies the listener if one
        // is set; targetParam must have been set through setMsgSearchParam or this throws.
        finishBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VehicleLengthConditionView.this.targetParam.setLength(VehicleLengthConditionView.this.pendingParam.getLength());
                VehicleLengthConditionView.this.targetParam.mCurrentLengthName = VehicleLengthConditionView.this.pendingParam.mCurrentLengthName;
                VehicleLengthConditionView.this.targetParam.setType(VehicleLengthConditionView.this.pendingParam.getType());
                VehicleLengthConditionView.this.targetParam.mCurrentTypeName = VehicleLengthConditionView.this.pendingParam.mCurrentTypeName;
                VehicleLengthConditionView.this.targetParam.mCarload = VehicleLengthConditionView.this.pendingParam.mCarload;
                VehicleLengthConditionView.this.targetParam.setStatus(VehicleLengthConditionView.this.pendingParam.getStatus());

                if (VehicleLengthConditionView.this.conditionListener != null) {
                    VehicleLengthConditionView.this.conditionListener.onConditionChanged();
                }
            }
        });

        // Restricts what can be typed into the custom length field, using DecimalInputFilter
        // configured with 3 and 1.
        mCustomLength.setFilters(new InputFilter[]{new DecimalInputFilter(3, 1)});
        mCustomLength.addTextChangedListener(new AmountTextWatcher(mCustomLength) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
            }
        });

        // Gaining focus resets the field to the unselected look and shows the add button, so a
        // length already confirmed must be confirmed again after an edit.
        mCustomLength.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mCustomLength.setBackgroundResource(R.drawable.list_selector_condition_item_ac2);
                    addButton.setVisibility(View.VISIBLE);
                } else {
                    addButton.setVisibility(View.GONE);
                }
            }
        });

        // The add button turns focusability off after confirming, so a tap has to turn it back on
        // before focus and the keyboard can return.
        mCustomLength.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mCustomLength.setFocusable(true);
                mCustomLength.setFocusableInTouchMode(true);
                mCustomLength.requestFocus();
                mCustomLength.findFocus();
                ViewUtils.showKeyboard(mCustomLength);

            }
        });

        // A valid entry becomes the pending length, and the typed text is stored as its name.
        addButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isCustomLengthValid()) {
                    // 100 marks a user-entered custom length
                    pendingParam.setLength(100);
                    pendingParam.mCurrentLengthName = mCustomLength.getText().toString();
                    // Clears the grid selection so the custom value is the only length selected.
                    vehicleLengthAdapter.clearSelection();
                    mCustomLength.setBackgroundResource(R.drawable.shape_selector_item_allframe_selected);
                    addButton.setVisibility(View.GONE);
                    mCustomLength.setFocusable(false);
                    ViewUtils.hideKeyboard(mCustomLength);

                    ConsignorTrackHelper.FILTER.report("dingzhisousuo_zidingyi");
                }
            }
        });

        initData();

    }


    /**
     * Must run before the grids are built, because the adapters are created from the name arrays
     * computed here.
     */
    private void initData() {
        pendingParam = new MsgSearchParam();

        configProvider = new SendCargoConfigParamsProvider();
        lengthTypes = configProvider.getLengthTypes();
        vehicleTypes = configProvider.getVehicleTypes();

        // The "all" entry is added only when the provider returned lengths, so an empty config
        // leaves the grid empty as well.
        if(!lengthTypes.isEmpty()) {
            for(CommonType type: lengthTypes) {
                if(type.recommend) {
                    recommendedLengthTypes.add(type);
                }
            }

            recommendedLengthTypes.add(new CommonType(getResources().getString(R.string.btn_all), -1));
        }

        if(!vehicleTypes.isEmpty()) {
            for(CommonType type: vehicleTypes) {
                if(type.recommend) {
                    recommendedVehicleTypes.add(type);
                }
            }

            recommendedVehicleTypes.add(new CommonType(getResources().getString(R.string.btn_all), -1));
        }

        // Sorts only the full length list, and only after the recommended entries were picked, so
        // those keep provider order. Vehicle types are left unsorted.
        sortByName(lengthTypes);

        this.lengthNames = toNameArray(lengthTypes);
        this.recommendedLengthNames = toNameArray(recommendedLengthTypes);

        this.vehicleTypeNames = toNameArray(vehicleTypes);
        this.recommendedVehicleTypeNames = toNameArray(recommendedVehicleTypes);

        initLengthGrid();
        initTypeGrid();
        initStatusGrid();
        initCarloadGrid();
    }

    /**
     * Builds the type grid on the recommended names; the click handler mirrors the length grid
     * without a custom input.
     */
    private void initTypeGrid() {
        vehicleTypeAdapter = new ConditionListAdapter(getContext(), R.layout.condition_list_item, this.recommendedVehicleTypeNames);

        GridView typeGv = (GridView) findViewById(R.id.freight_condition_type_gridview);
        typeGv.setAdapter(this.vehicleTypeAdapter);

        typeGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                ConsignorTrackHelper.FILTER.report("dingzhisousuo_chexing");

                if(typeCustomMode) {
                    if (VehicleLengthConditionView.this.vehicleTypeAdapter.toggleSelection(position)) {
                        // Stores the grid position, not a type value. In full-list mode it indexes
                        // vehicleTypeNames; toggling a selected item off resets type to -1 with an
                        // empty name.
                        VehicleLengthConditionView.this.pendingParam.setType(position);
                        VehicleLengthConditionView.this.pendingParam.mCurrentTypeName = VehicleLengthConditionView.this.vehicleTypeNames[position];
                    } else {
                        VehicleLengthConditionView.this.pendingParam.setType(-1);
                        VehicleLengthConditionView.this.pendingParam.mCurrentTypeName = "";
                    }
                } else {
                    // the last item ("all") expands the grid to the full type list
                    if(position == (VehicleLengthConditionView.this.vehicleTypeAdapter.getCount()-1)) {
                        // The selected names must be read before clearSelection, or the choice
                        // could not be carried over to the full list.
                        List<String> sele = VehicleLengthConditionView.this.vehicleTypeAdapter.getSelectedItems();

                        typeCustomMode = true;

                        vehicleTypeAdapter.setItems(vehicleTypeNames);
                        vehicleTypeAdapter.clearSelection();

                        vehicleTypeAdapter.setItems(vehicleTypeNames);
                        if (!sele.isEmpty()) {
                            Set<Integer> idx = new HashSet<>();

                            // Carries the choice over by name, not by position: a type picked at
                            // recommended position 0 is reselected at its index in the full list.
                            for (int i = 0; i < vehicleTypeNames.length; i++) {
                                if (sele.indexOf(vehicleTypeNames[i]) > -1) {
                                    idx.add(i);
                                }
                            }

                            vehicleTypeAdapter.setSelection(idx);
                        }
                    } else {
                        if (VehicleLengthConditionView.this.vehicleTypeAdapter.toggleSelection(position)) {
                            VehicleLengthConditionView.this.pendingParam.setType(position);
                            VehicleLengthConditionView.this.pendingParam.mCurrentTypeName = VehicleLengthConditionView.this.recommendedVehicleTypeNames[position];
                        } else {
                            VehicleLengthConditionView.this.pendingParam.setType(-1);
                            VehicleLengthConditionView.this.pendingParam.mCurrentTypeName = "";
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the length grid on the recommended names. Taps select or toggle off a length, and the
     * last recommended item switches to the full sorted list.
     */
    private void initLengthGrid() {
        vehicleLengthAdapter = new ConditionListAdapter(getContext(), R.layout.condition_list_item, this.recommendedLengthNames);

        GridView lengthGv = (GridView) findViewById(R.id.freight_condition_length_gridview);
        lengthGv.setAdapter(vehicleLengthAdapter);

        lengthGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                ConsignorTrackHelper.FILTER.report("dingzhisousuo_chechang");

                // Index of the last item shown; it is only compared against while in recommended
                // mode, where it is the "all" entry.
                int index = VehicleLengthConditionView.this.vehicleLengthAdapter.getCount() - 1;
                if(lengthCustomMode) {
                    if (VehicleLengthConditionView.this.vehicleLengthAdapter.toggleSelection(position)) {
                        VehicleLengthConditionView.this.pendingParam.setLength(position);
                        VehicleLengthConditionView.this.pendingParam.mCurrentLengthName = VehicleLengthConditionView.this.lengthNames[position];
                    } else {
                        VehicleLengthConditionView.this.pendingParam.setLength(-1);
                        VehicleLengthConditionView.this.pendingParam.mCurrentLengthName = "";
                    }
                    // A grid pick replaces any confirmed custom length, so the input field goes
                    // back to the unselected look while its text stays.
                    mCustomLength.setBackgroundResource(R.drawable.list_selector_condition_item_ac2);
                } else {
                    // the last item ("all") expands the grid to the full length list
                    if (position == index) {
                        lengthCustomMode = true;

                        // Example: recommended names ["4.2", "6.8", "all"] with "6.8" selected,
                        // and full list ["4.2", "6.8", "9.6", unlimited]; after the swap index 1
                        // is selected again.
                        List<String> items = VehicleLengthConditionView.this.vehicleLengthAdapter.getSelectedItems();

                        vehicleLengthAdapter.clearSelection();
                        vehicleLengthAdapter.setItems(lengthNames);

                        // The custom length input only appears together with the full list, and
                        // only when searching for cargo.
                        customLengthLayout.setVisibility( isFindCargo ? View.VISIBLE : View.GONE);
                        if (!items.isEmpty()) {
                            Set<Integer> idx = new HashSet<>();

                            for (int i = 0; i < lengthNames.length; i++) {
                                if (items.indexOf(lengthNames[i]) > -1) {
                                    idx.add(i);
                                }
                            }

                            vehicleLengthAdapter.setSelection(idx);
                        }
                    } else {
                        if (VehicleLengthConditionView.this.vehicleLengthAdapter.toggleSelection(position)) {
                            // Stores the position in the recommended grid, and the name from
                            // recommendedLengthNames, since that array is what the adapter shows
                            // in this mode.
                            VehicleLengthConditionView.this.pendingParam.setLength(position);
                            VehicleLengthConditionView.this.pendingParam.mCurrentLengthName = VehicleLengthConditionView.this.recommendedLengthNames[position];
                        } else {
                            VehicleLengthConditionView.this.pendingParam.setLength(-1);
                            VehicleLengthConditionView.this.pendingParam.mCurrentLengthName = "";
                        }
                        mCustomLength.setBackgroundResource(R.drawable.list_selector_condition_item_ac2);
                    }
                }
            }
        });
    }

    /**
     * Single-choice grid: each click selects exactly one item and sets status -1 for "all
     * vehicles" or 0 for "empty vehicles only".
     */
    private void initStatusGrid() {
        vehicleStatusAdapter = new ConditionListAdapter(getContext(), R.layout.condition_list_item, statusNames);
        GridView statusGv = (GridView) findViewById(R.id.vehicle_status_gridview);
        statusGv.setAdapter(vehicleStatusAdapter);
        statusGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    VehicleLengthConditionView.this.pendingParam.setStatus(-1);
                } else if (position == 1) {
                    VehicleLengthConditionView.this.pendingParam.setStatus(0);
                }
                vehicleStatusAdapter.selectOnly(position);
            }
        });

        // Starts on "all vehicles" so that one item is always highlighted before any param is
        // applied.
        vehicleStatusAdapter.selectOnly(0);

    }

    /**
     * The carload options are unlimited, full car, the configured load type, and a fourth item
     * only when a value is stored under SearchConfig's storage key.
     */
    private void initCarloadGrid() {
        List<String> names;
        String storageCarload = SharedPrefsHelper.getInstance(AppContext.getContext()).getString(SearchConfig.
                getInstance().getStorageKey(),"");

        if(TextUtils.isEmpty(storageCarload)) {
            names = new ArrayList<>(Arrays.asList(new String[]{getContext().getString(R.string.unlimited),
                    getContext().getString(R.string.label_full_car), FreightConfigHolder.getConfig().loadType}));
        } else {
            names = new ArrayList<>(Arrays.asList(new String[]{getContext().getString(R.string.unlimited),
                    getContext().getString(R.string.label_full_car), FreightConfigHolder.getConfig().loadType, storageCarload}));
        }

        // With the stored value the list has four items, so mCarload ranges from -1 to 2; without
        // it the range is -1 to 1.
        carloadAdapter = new ConditionListAdapter(getContext(), R.layout.condition_list_item, names.toArray(new String[names.size()]));

        GridView carloadView = (GridView) findViewById(R.id.gv_less_than_carload);
        carloadView.setAdapter(carloadAdapter);

        carloadView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VehicleLengthConditionView.this.pendingParam.mCarload = position - 1;// position 0 ("unlimited") maps to -1
                carloadAdapter.selectOnly(position);
            }
        });

        // Starts on "unlimited", matching carload -1.
        carloadAdapter.selectOnly(0);
    }

    public void setVehicleConditionSelectedListener(ConditionChangeListener listener) {
        this.conditionListener = listener;
    }

    /**
     * The carload row is shown only for FIND_CARGO. The empty-vehicle row needs the online switch
     * on, which defaults to off, and a selector type other than FIND_CARGO.
     */
    public void setSelectorType(SelectorType type) {
        this.isFindCargo = type == SelectorType.FIND_CARGO;

        carloadLayout.setVisibility(this.isFindCargo ? View.VISIBLE : View.GONE);

        boolean isOpen = OnlineConfigManager.isSwitchOn("empty_vehicle_enable", Switch.OFF);
        if (isOpen){
            emptyLayout.setVisibility(this.isFindCargo ? View.GONE : View.VISIBLE);
        }else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * An empty name leaves the grid as it is. A name found among the recommended entries selects
     * it in recommended mode; otherwise the full list is shown and the name is selected there, or
     * placed in the custom input when neither list holds it.
     */
    private void setVehiclLengthSelectedItem(String lengthName) {
        if (!TextUtils.isEmpty(lengthName)) {
            List<String> lengths = Arrays.asList(this.recommendedLengthNames);

            if(lengths.contains(lengthName)) {
                lengthCustomMode = false;
                vehicleLengthAdapter.setItems(this.recommendedLengthNames);
                vehicleLengthAdapter.selectOnly(lengths.indexOf(lengthName));
            } else {
                lengthCustomMode = true;

                vehicleLengthAdapter.setItems(lengthNames);
                customLengthLayout.setVisibility(isFindCargo ? View.VISIBLE : View.GONE);

                lengths = Arrays.asList(lengthNames);

                if(lengths.contains(lengthName)) {
                    vehicleLengthAdapter.selectOnly(lengths.indexOf(lengthName));
                } else {
                    // A name in neither list is treated as a custom length, so it is shown as text
                    // without any grid item selected.
                    mCustomLength.setText(lengthName);
                }
            }
        }
    }

    /**
     * Like the length lookup, but a name missing from both lists changes nothing, because types
     * have no custom input.
     */
    private void setVehicleTypeSelectedItem(String typeName) {
        if (!TextUtils.isEmpty(typeName)) {
            int idx = Arrays.asList(this.recommendedVehicleTypeNames).indexOf(typeName);

            if(idx >= 0) {
                typeCustomMode = false;
                vehicleTypeAdapter.setItems(this.recommendedVehicleTypeNames);
                vehicleTypeAdapter.selectOnly(idx);
            } else {
                idx = Arrays.asList(this.vehicleTypeNames).indexOf(typeName);

                if(idx >= 0) {
                    typeCustomMode = true;
                    vehicleTypeAdapter.setItems(vehicleTypeNames);
                    vehicleTypeAdapter.selectOnly(idx);
                }
            }
        }
    }

    /**
     * Inverse of the carload click mapping: carload -1 selects position 0 and 1 selects position
     * 2, while values below -1 keep the current selection.
     */
    private void setCarloadSelectedItem(int carload) {
        if (carload >= -1) {
            carloadAdapter.selectOnly(carload + 1);
        }
    }

    /**
     * Inverse of the status click mapping: -1 selects "all vehicles" and 0 selects "empty vehicles
     * only"; values below -1 keep the current selection.
     */
    private void setVehicleStatusSelectedItem(int vehicleStatus) {
        if (vehicleStatus >= -1) {
            vehicleStatusAdapter.selectOnly(vehicleStatus + 1);
        }
    }

    /**
     * Returns the names in list order, and an empty array for a null or empty list, so the
     * adapters always get an array.
     */
    private String[] toNameArray(List<CommonType> typeList) {
        String[] tmp;

        if (typeList == null || typeList.isEmpty()) {
            tmp = new String[]{};
        } else {
            tmp = new String[typeList.size()];
            for (int i = 0; i < typeList.size(); i++) {
                tmp[i] = typeList.get(i).name;
            }
        }

        return tmp;
    }

    /**
     * Sorts in place, so the caller's list changes and the name arrays built from it afterwards
     * share its order.
     */
    private void sortByName(List<CommonType> list) {
        Collections.sort(list, new Comparator<CommonType>() {
            @Override
            public int compare(CommonType type1, CommonType type2) {
                int rslt;

                String unlimited = getResources().getString(R.string.unlimited);

                // "unlimited" always sorts last, the rest by numeric value
                if (unlimited.equals(type1.name)) {
                    rslt = 1;
                } else if (unlimited.equals(type2.name)) {
                    rslt = -1;
                } else if (NumberUtils.parseDouble(type1.name) > NumberUtils.parseDouble(type2.name)) {
                    rslt = 1;
                } else if (NumberUtils.parseDouble(type1.name) < NumberUtils.parseDouble(type2.name)) {
                    rslt = -1;
                } else {
                    rslt = 0;
                }

                return rslt;
            }
        });

    }

    /**
     * Shows a toast and returns false for empty text, for text that parses to zero, or for values
     * above 20; "9.6" passes while "25" and "0" are rejected.
     */
    private boolean isCustomLengthValid() {
        boolean rslt = false;
        String txt = mCustomLength.getText().toString();

        if (TextUtils.isEmpty(txt)) {
            ToastHelper.getInstance().makeText(R.string.custom_length_top).show();
        } else {
            double td = NumberUtils.parseDouble(txt);

            if (td == 0.0) {
                ToastHelper.getInstance().makeText(R.string.hint_custom_length_null).show();
            } else if (td > 20) {
                ToastHelper.getInstance().makeText(R.string.custom_length_hint).show();
            } else {
                rslt = true;
            }
        }

        return rslt;
    }


}
