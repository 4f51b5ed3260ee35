/*
 * Shows one cargo listing for scheduling and offers a "我要调车" button, a route map, a
 * customer-service chat and a call to the consignor. initViews binds the views and parses the "id"
 * extra into waybillId; it closes the page if the extra is empty or not a number, and otherwise
 * calls loadCargoDetail. When CargoDetailLoader returns a CargoForScheduleBean, four show methods
 * fill the route, cargo list, vehicle and consignor sections from it. The route-distance callbacks
 * save distances in fields that the map button reads when tapped. The page registers with
 * FreightManager2 in initViews and unregisters in onDestroy, and any event it receives closes the
 * page.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.cs.util.CsChatLauncher;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.CargoForScheduleBean;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.StarLevelBean;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.helper.AddressResolver;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.helper.DisplayValues;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.helper.FreightConfigHolder;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.helper.MileageCalculator;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.loader.CargoDetailLoader;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.loader.StarLevelLoader;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.manager.FreightManager2;
import com.solnorix.phantom.plugin.consignor.freight.module.map.activity.AmapMapRoutesActivity;
import com.solnorix.phantom.plugin.consignor.freight.osgi.UserSession;
import com.solnorix.phantom.plugin.consignor.freight.track.ConsignorTrackHelper;
import com.solnorix.phantom.plugin.consignor.freight.utils.RelativeTimeFormatter;
import com.solnorix.phantom.plugin.consignor.freight.utils.ValueSelector;
import com.solnorix.plugincommons.app.BaseActivity;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.EventNotifier;
import com.solnorix.utils.phone.PhoneUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 调车货源信息详情页
 */
public class CargoMsgDetailForScheduleActivity extends BaseActivity implements EventNotifier.Listener {

    /**
     * Bound once in initViews; the show methods fill them only after the cargo detail has loaded.
     */
    private TextView tvCreateTime,//发布时间
            tvFromTo,//地点
            tvMileage,//路程
            tvVehicleLength,//车长标签
            tvVehicleType,//车类型
            tvVehicleComment,//车辆要求
            tvLoadWay,//装货方式
            tvConsignorName,//货主名称
            tvNavigate,
            tvQueryMore,
            tvConsignorCall;

    /**
     * Shows at most three cargo rows at first; tvQueryMore swaps in the full list.
     */
    private ListView lvInfo;

    private LinearLayout llLoadWay, llVehicleComment,llRatingBar;
    private RatingBar ratingBar;

    private FrameLayout flBottom;

    /**
     * Parsed from the "id" intent extra, then sent as the waybillMessageId request parameter and
     * passed as a string to the scheduling dialog.
     */
    private long waybillId;

    /**
     * Filled by the MileageCalculator callbacks and passed to the route map as highDis, shortDis
     * and leastDis; each stays 0 until its callback has run.
     */
    private int highDistance = 0;
    private int shortDistance = 0;
    private int leastDistance = 0;

    @Override
    protected int getTitleResId() {
        return R.string.title_msg_details_c;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cargo_msg_detail_for_schedule;
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleBar.setRightBtnText(getString(R.string.contact_server));
        // Registration happens before the id checks, so a page that finishes early still reaches
        // onDestroy and unregisters there.
        FreightManager2.getInstance().register(this);
        flBottom = (FrameLayout) findViewById(R.id.fl_bottom);

        tvFromTo = (TextView) findViewById(R.id.tv_cargo_from_to);
        tvMileage = (TextView) findViewById(R.id.tv_mileage);

        tvCreateTime = (TextView) findViewById(R.id.tv_cargo_create_time);
        tvNavigate = (TextView) findViewById(R.id.tv_cargo_navigate);

        lvInfo = (ListView) findViewById(R.id.lv_info);
        tvQueryMore = (TextView) findViewById(R.id.tv_query_more);

        tvVehicleLength = (TextView) findViewById(R.id.tv_vehicle_length);
        tvVehicleType = (TextView) findViewById(R.id.tv_vehicle_type);
        llLoadWay = (LinearLayout) findViewById(R.id.ll_load_way);
        tvLoadWay = (TextView) findViewById(R.id.tv_load_way);
        tvVehicleComment = (TextView) findViewById(R.id.tv_vehicle_comment);
        llVehicleComment = (LinearLayout) findViewById(R.id.ll_vehicle_comment);

        tvConsignorName = (TextView) findViewById(R.id.tv_consignor_name);
        ratingBar = (RatingBar) findViewById(R.id.rb_rating_bar);
        llRatingBar = (LinearLayout) findViewById(R.id.ll_rating_bar);
        tvConsignorCall = (TextView) findViewById(R.id.tv_consignor_call);

        // The id comes in as a string extra. An empty value closes the page before any request is
        // made.
        String id = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(id)) {
            finish();
            return;
        }
        // A non-numeric id such as "abc" throws NumberFormatException, and the page closes instead
        // of loading.
        try {
            waybillId = Long.parseLong(id);
        } catch (NumberFormatException e) {
            finish();
            return;
        }
        loadCargoDetail();
    }

    /**
     * 右标题按钮
     *
     * @param v 按钮View
     */
    @Override
    public void onRightBtnClick(View v) {
        super.onRightBtnClick(v);
        // The right title button, labelled contact_server in initViews, opens the customer-service
        // chat.
        CsChatLauncher.launch(CargoMsgDetailForScheduleActivity.this, CsChatLauncher.buildParams(true));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews, so the manager stops delivering onEvent to a
        // destroyed page.
        FreightManager2.getInstance().unregister(this);
    }

    private void loadCargoDetail() {
        // An id extra of "-1" parses to this sentinel, and the page closes without loading.
        if (waybillId == -1) {
            finish();
            return;
        }
        // Clearing the container first means a repeated call replaces the bottom button instead of
        // stacking a second one.
        flBottom.removeAllViews();
        View.inflate(this, R.layout.component_cargo_button_1, flBottom);
        TextView tv1 = (TextView) flBottom.findViewById(R.id.tv_1);

        tv1.setText("我要调车");
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConsignorTrackHelper.SCHEDULE.report("xiangqing_woyaodiaoche");
                // Only the waybill id is passed on, and the dialog activity receives it as a
                // string.
                ShuntingConfirmDialogActivity.start(CargoMsgDetailForScheduleActivity.this, String.valueOf(waybillId));
            }
        });

        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("waybillMessageId", waybillId);
        // The loader subclass runs the four show methods only after super.onCargoLoaded. Each one
        // returns at once on a null bean, so a failed load leaves the sections unfilled.
        new CargoDetailLoader(this) {
            @Override
            protected void onCargoLoaded(CargoForScheduleBean data) {
                super.onCargoLoaded(data);
                showCargo(data);
                showCargoDetailList(data);
                showVehicleInfo(data);
                showConsignorInfo(data);
            }
        }.loadCargo(paramsMap);
    }

    /**
     * The mileage query starts first, so its callbacks can fill the distance fields while the user
     * looks at the page.
     */
    public void showCargo(final CargoForScheduleBean info) {
        if (info == null) {
            return;
        }
        queryRouteDistance(info);
        // 发布时间
        tvCreateTime.setText(RelativeTimeFormatter.formatRelativeTime(new Date(info.createTime)));
        // 起点，目的地
        tvFromTo.setText(AddressResolver.resolveLocation(
                info.fromCountyId, info.fromCityId, info.fromProvinceId,
                info.toCountyId, info.toCityId, info.toProvinceId));

        // 查看地图
        tvNavigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConsignorTrackHelper.SCHEDULE.report("xiangqing_chakanditu");
                Intent i = new Intent(CargoMsgDetailForScheduleActivity.this, AmapMapRoutesActivity.class);
                i.setAction("from_FreightDetailsActivity");
                // The origin id comes from firstPositiveId and the destination id from
                // firstPositiveValue, each given the county, city and province ids in that order,
                // matching the pair used in queryRouteDistance.
                i.putExtra("fromId", String.valueOf(AddressResolver.firstPositiveId(info.fromCountyId, info.fromCityId, info.fromProvinceId)));
                i.putExtra("toId", String.valueOf(AddressResolver.firstPositiveValue(info.toCountyId, info.toCityId, info.toProvinceId)));
                // These values are read when the button is tapped, not when the listener is built.
                // A tap before the mileage callbacks arrive sends zeros.
                i.putExtra("highDis", highDistance);
                i.putExtra("shortDis", shortDistance);
                i.putExtra("leastDis", leastDistance);
                i.putExtra("title", getString(R.string.detail_route));
                startActivity(i);
            }
        });
    }

    /**
     * 查询路程
     *
     * @param info 货源信息
     */
    private void queryRouteDistance(final CargoForScheduleBean info) {
        // Only the high-distance result is shown on screen; the short and least distances are just
        // stored for the map page.
        MileageCalculator.getInstance().calculate(AddressResolver.firstPositiveId(info.fromCountyId, info.fromCityId, info.fromProvinceId),
                AddressResolver.firstPositiveValue(info.toCountyId, info.toCityId, info.toProvinceId), new MileageCalculator.MileageListener() {
                    @Override
                    public void onHighDistance(int distance) {
                        showMileage(distance);
                        highDistance = distance;
                    }

                    @Override
                    public void onShortDistance(int distance) {
                        shortDistance = distance;
                    }

                    @Override
                    public void onLeastDistance(int distance) {
                        leastDistance = distance;
                    }
                });
    }

    /**
     * The distance is taken as metres. Anything above 1000 is shown in kilometres using integer
     * division, so 1500 shows as 1 and exactly 1000 still uses the metre string. Zero or a
     * negative value shows the calculation-failed hint.
     */
    private void showMileage(int distance) {
        if (distance > 0) {
            if (distance > 1000) {
                String mileage = String.format(getResources().getString(R.string.cargo_road_mileage_remind),
                        distance / 1000);
                tvMileage.setText(mileage);
            } else {
                String mileage = String.format(getResources().getString(R.string.cargo_road_meter_remind),
                        distance);
                tvMileage.setText(mileage);
            }
        } else {
            tvMileage.setText(getResources().getString(R.string.hint_calculate_mileage_fail));
        }
    }

    /**
     * A null or empty cargo list leaves the list view without an adapter.
     */
    public void showCargoDetailList(final CargoForScheduleBean data) {
        if (data == null || data.cargoDetailList == null) {
            return;
        }
        if (data.cargoDetailList.isEmpty()) {
            return;
        }

        // 多条货物时追加合计行
        if (data.cargoDetailList.size() > 1) {
            // The total row is appended to the bean's own list, so it counts toward the size check
            // below and appears last. A list of one item gets no total row.
            CargoForScheduleBean.CargoDetailListBean bean = sumCargoDetails(data.cargoDetailList);
            if (bean != null) {
                data.cargoDetailList.add(bean);
            }
        }

        // Worked example: three goods plus the total row make four rows. The first three are
        // shown, and tapping "query more" reveals the fourth, the total.
        if (data.cargoDetailList.size() <= 3) {
            tvQueryMore.setVisibility(View.GONE);
            lvInfo.setAdapter(new CargoDetailAdapter(data.cargoDetailList, this));
        } else {
            // subList is a view over the same list, so the collapsed adapter and the full one read
            // the same row objects.
            lvInfo.setAdapter(new CargoDetailAdapter(data.cargoDetailList.subList(0, 3), this));
            tvQueryMore.setVisibility(View.VISIBLE);
            tvQueryMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Expanding replaces the adapter with one over the whole list and hides the
                    // button, so it can be used only once.
                    CargoDetailAdapter cargoDetailAdapter = new CargoDetailAdapter(data.cargoDetailList, CargoMsgDetailForScheduleActivity.this);
                    lvInfo.setAdapter(cargoDetailAdapter);
                    tvQueryMore.setVisibility(View.GONE);
                }
            });
        }

    }

    public void showVehicleInfo(final CargoForScheduleBean info) {
        if (info == null) {
            return;
        }
        // The load-way row is always hidden on this page, whatever the bean holds.
        llLoadWay.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(info.remark)) {
            llVehicleComment.setVisibility(View.VISIBLE);
            tvVehicleComment.setText(info.remark);
        } else {
            llVehicleComment.setVisibility(View.GONE);
        }
        // 车辆
        String car = info.truckLength;
        car = TextUtils.isEmpty(info.truckLength) ? info.truckLength : car;
        // An empty truck length falls through formatVehicleLength to the unlimited-length label.
        tvVehicleLength.setText(formatVehicleLength(car));
        tvVehicleType.setText(FreightConfigHolder.getTruckTypeName(info.truckType));
    }

    /**
     * Example: "4.2,6.8" becomes "4.2米,6.8米". An empty value, or one equal to the other or
     * unlimited string resource, returns the unlimited-length label. Static, so it reads resources
     * through AppContext instead of an activity.
     */
    public static String formatVehicleLength(String carLength) {
        if (!TextUtils.isEmpty(carLength)
                &&
                !(AppContext.getContext().getString(R.string.other).equals(carLength)
                        || AppContext.getContext().getResources().getString(R.string.unlimited).equals(carLength))) {
            // Empty pieces from doubled or trailing commas are skipped, so "4.2,,6.8," gives the
            // same result as "4.2,6.8".
            String[] strarray = carLength.split(",");
            StringBuilder stringBuilder = new StringBuilder();
            for (String str : strarray) {
                if (!TextUtils.isEmpty(str)) {
                    stringBuilder.append(str).append("米").append(",");
                }
            }
            // Drop the trailing comma left by the loop. Only commas leave nothing to show.
            if (stringBuilder.length() == 0) {
                return AppContext.getContext().getResources().getString(R.string.label_unlimited_length);
            }
            // This runs only when at least one piece was appended, so the builder always ends with
            // the comma that is cut off here.
            String str = stringBuilder.substring(0, stringBuilder.length() - 1);
            return str;
        }
        return AppContext.getContext().getResources().getString(R.string.label_unlimited_length);
    }

    /**
     * The rating row stays hidden until StarLevelLoader reports a positive rating.
     */
    public void showConsignorInfo(final CargoForScheduleBean info) {
        if (info == null) {
            return;
        }

        //货主信息
        llRatingBar.setVisibility(View.GONE);
        ratingBar.setVisibility(View.GONE);
        tvConsignorName.setText(info.companyUserName);

        tvConsignorCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConsignorTrackHelper.SCHEDULE.report("xiangqing_lianxihuozhu");
                // The tap is reported before the login check. A call is placed only for a
                // logged-in user and a non-empty company phone.
                if (UserSession.checkLogin(CargoMsgDetailForScheduleActivity.this)) {
                    if (!TextUtils.isEmpty(info.companyPhone)) {
                        PhoneUtils.call(CargoMsgDetailForScheduleActivity.this, info.companyPhone);
                    }
                }
            }
        });

        StarLevelLoader starLevelLoader = new StarLevelLoader() {
            @Override
            protected void onStarLevelLoaded(StarLevelBean starLevelBean) {
                super.onStarLevelLoaded(starLevelBean);
                // A rating of zero or below hides the whole container, which also covers the bar
                // still being set to GONE.
                if (starLevelBean.getRating() <= 0) {
                    llRatingBar.setVisibility(View.GONE);
                    return;
                }
                llRatingBar.setVisibility(View.VISIBLE);
                ratingBar.setVisibility(View.VISIBLE);
                ratingBar.setRating(starLevelBean.getRating());
            }
        };
        // The rating is looked up by the company id and domain id from the cargo bean, not by the
        // waybill id.
        starLevelLoader.loadStarLevel(info.companyId, info.companyDomainId);
    }

    /**
     * Holds the list it is given as-is, either the full list or the three-row subList, and reuses
     * row views through a ViewHolder kept in each view's tag.
     */
    private static class CargoDetailAdapter extends BaseAdapter {
        private final List<CargoForScheduleBean.CargoDetailListBean> cargoDetails;
        private final Context context;

        CargoDetailAdapter(List<CargoForScheduleBean.CargoDetailListBean> cargoDetails, Context context) {
            this.cargoDetails = cargoDetails;
            this.context = context;
        }

        @Override
        public int getCount() {
            return cargoDetails.size();
        }

        @Override
        public Object getItem(int position) {
            return cargoDetails.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, since the beans carry no id used here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when there is no recycled view, and its holder is stored
            // as the tag so later calls can skip the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).
                        inflate(R.layout.component_cargo_3pl_other_info_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CargoForScheduleBean.CargoDetailListBean bean = cargoDetails.get(position);
            if (bean == null) {
                return convertView;
            }
            // Bold is set on every bind, both true and false, because recycled views keep their
            // paint. Without this, a row reusing the total row's view would stay bold.
            holder.tvName.getPaint().setFakeBoldText(bean.isBold);
            holder.tvNumber.getPaint().setFakeBoldText(bean.isBold);
            holder.tvVolume.getPaint().setFakeBoldText(bean.isBold);
            holder.tvWeight.getPaint().setFakeBoldText(bean.isBold);

            holder.tvName.setText(DisplayValues.orDash(bean.name));
            holder.tvNumber.setText(DisplayValues.orDashIfZero(bean.number));
            holder.tvVolume.setText(DisplayValues.orDashIfZero(bean.volume));
            holder.tvWeight.setText(DisplayValues.orDashIfZero(bean.weight));
            return convertView;
        }

        private static class ViewHolder {
            public TextView tvName;
            public TextView tvNumber;
            public TextView tvVolume;
            public TextView tvWeight;

            public ViewHolder(View convertView) {
                tvName = (TextView) convertView.findViewById(R.id.tv_name);
                tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
                tvVolume = (TextView) convertView.findViewById(R.id.tv_volume);
                tvWeight = (TextView) convertView.findViewById(R.id.tv_weight);
            }
        }
    }

    /**
     * Returns null for a null or empty list, or when every entry is null. Otherwise it returns a
     * bold row named from cargo_info_sum that holds totals over the non-null entries.
     */
    private CargoForScheduleBean.CargoDetailListBean sumCargoDetails(List<CargoForScheduleBean.CargoDetailListBean> _cargoDetails) {
        if (_cargoDetails == null || _cargoDetails.isEmpty()) {
            return null;
        }
        // The running totals are strings starting at "0", and each field is accumulated through
        // ValueSelector.add.
        String weight = "0";
        String number = "0";
        String volume = "0";
        CargoForScheduleBean.CargoDetailListBean result = null;
        for (CargoForScheduleBean.CargoDetailListBean cargoDetailBean : _cargoDetails) {
            if (cargoDetailBean == null) {
                continue;
            }
            // The result row is rebuilt on each non-null entry with the totals so far, so the row
            // left after the loop carries the totals over every non-null entry.
            result = new CargoForScheduleBean.CargoDetailListBean();
            weight = ValueSelector.add(cargoDetailBean.weight, weight);
            number = ValueSelector.add(cargoDetailBean.number, number);
            volume = ValueSelector.add(cargoDetailBean.volume, volume);

            result.name = AppContext.getContext().getString(R.string.cargo_info_sum);
            result.isBold = true;
            result.weight = weight;
            result.number = number;
            result.volume = volume;
        }
        return result;
    }

    /**
     * Any event from FreightManager2 closes this page, whatever the object passed in.
     */
    @Override
    public void onEvent(Object object) {
        // Skipping when already finishing avoids calling finish a second time on a page that is
        // already closing.
        if (isFinishing()) return;
        finish();
    }

    /**
     * 获取本页面PV统计
     *
     * @return PV统计
     */
    @Override
    public String getPageName() {
        return getString(R.string.pv_cargo_detail_dispatch);
    }

    /**
     * 获取本页面所属模块名字
     *
     * @return 页面所属模块名称
     */
    @Override
    public String getModuleName() {
        return getString(R.string.pv_cargo_module);
    }
}
