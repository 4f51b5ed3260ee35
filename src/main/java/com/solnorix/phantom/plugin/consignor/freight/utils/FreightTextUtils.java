/*
 * Builds display strings for freight listings: cargo summaries, comma-joined text, and coloured
 * spans combining vehicle length, type, volume or cargo spec, weight and trailing text. Both span
 * builders collect ViewUtils.ColoredText pieces in a fixed order. They reduce comma-separated
 * ranges through splitWeightRange, blank out the "other" and "unlimited" labels through
 * filterUnlimitedValue, and pass the list to ViewUtils.buildColoredText joined by single spaces.
 * Labels are read from AppContext resources on every call. The compact builder's load-type text
 * comes from a JSON config that getPostOnlineConfig parses anew each time. Every method is static
 * and keeps no state.
 */
package com.solnorix.phantom.plugin.consignor.freight.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.account.PostOnlineConfig;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.OtherCargoInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.helper.FreightConfigHolder;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.VouchOrderVO;
import com.solnorix.phantom.plugin.consignor.freight.osgi.ConfigManager;
import com.solnorix.json.JsonUtils;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.text.TextUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 货源相关文字辅助类
 */
public final class FreightTextUtils {

    /**
     * Maps the localized "other" and "unlimited" labels to an empty string so the span builders
     * show nothing for them. Any other value, null included, is returned as it is.
     */
    public static String filterUnlimitedValue(String value) {
        if (AppContext.getContext().getString(
                R.string.other).equals(value)
                || AppContext.getContext().getString(R.string.unlimited).equals(value)) {
            return "";
        }
        return value;
    }

    /**
     * 格式化其它货物信息.
     *
     * @param cargoInfoList 其它信息list
     * @return string
     */
    public static String formatCargoInfo(List<OtherCargoInfo> cargoInfoList) {
        String formatedStr = "";

        // A null or empty list yields "". A list holding only null entries still formats, with an
        // empty name and the "0" starting totals.
        if (cargoInfoList != null && !cargoInfoList.isEmpty()) {
            StringBuilder name = new StringBuilder();
            String nullValue = "0";
            String totalCargoWeight = nullValue;
            String totalCargoCount = nullValue;
            String totalCargoVolume = nullValue;

            // Names of non-null entries with a non-empty name are joined by single spaces. Weight,
            // count and volume are each accumulated as strings through ValueSelector.add, starting
            // from "0".
            for (OtherCargoInfo info : cargoInfoList) {
                if (null != info) {
                    if (TextUtils2.isNotEmpty(info.cargoName)) {
                        if (name.length() > 0) {
                            name.append(' ');
                        }
                        name.append(info.cargoName);
                    }

                    totalCargoWeight = ValueSelector.add(info.cargoWeight,
                            totalCargoWeight);
                    totalCargoCount = ValueSelector.add(info.cargoCount, totalCargoCount);
                    totalCargoVolume = ValueSelector.add(info.cargoVolume,
                            totalCargoVolume);
                }
            }

            // Arguments go in the order name, count, volume, weight; this must match the
            // placeholders of the string resource.
            formatedStr = AppContext.getContext().getString(
                    R.string.str_caorgo_info_content, name.toString(), totalCargoCount,
                    totalCargoVolume, totalCargoWeight);
        }

        return formatedStr;
    }

    /**
     * Join non-empty strings with an implicit separator.
     * <p/>
     * For example, <code> FreightTextUtils.joinNonEmpty( "A", "", "B", null, "C");</code> will return "A，B，C".
     *
     * @param strs Strings to be joined.
     * @return string that a joined with "，" separator.
     */
    public static String joinNonEmpty(final String... strs) {
        final String seperator = "，";
        StringBuilder str = new StringBuilder();

        // A null or empty array leaves the builder empty, so "" is returned.
        if (strs != null && strs.length > 0) {
            for (String element : strs) {
                if (!TextUtils.isEmpty(element)) {
                    str.append(element);
                    str.append(seperator);
                }
            }
        }

        // Every kept element was followed by the full-width separator, so cutting off one
        // separator's length drops only the trailing one. For example, "A，B，" becomes "A，B".
        return str.length() > 0
                ? str.substring(0, str.length() - seperator.length())
                : "";
    }

    /**
     * 拼接车长、车型、载量、载重等信息为带颜色的文字
     *
     * @param weight             载重
     * @param vehicleType        车型
     * @param vehicleLength      车长
     * @param vehicleLengthRange 车长（逗号分隔），非空时取其最小、最大值作为车长
     * @param vehicleVolume      载量
     * @param cargoType          非空时与 cargoLength 拼接后代替载量
     * @param cargoLength        非空时与 cargoType 拼接后代替载量
     * @param loadType           装载类型，零担时显示零担标志
     * @param tpye               末尾追加的文字
     * @return SpannableString
     */
    public static SpannableString buildFreightSpan(String weight, String vehicleType,
                                                   String vehicleLength, String vehicleLengthRange,
                                                   String vehicleVolume, String cargoType, String cargoLength,
                                                   String loadType, String tpye) {
        Context context = AppContext.getContext();
        int freightContentColor = context.getResources().getColor(R.color.freight_content);
        // Uses the same colour resource as the content, so in this builder the slashes are not set
        // apart by colour.
        int separaColor = context.getResources().getColor(R.color.freight_content);
        int inCarLoadColor = context.getResources().getColor(R.color.ac4);
        List<ViewUtils.ColoredText> coloredTextList = new ArrayList<ViewUtils.ColoredText>();

        // 零担标志
        String loadTypeName = context.getString(R.string.less_than_carload);
        // The tag appears only when loadType equals the localized less-than-carload label. Its
        // displayed text comes from the FreightConfigHolder config, not from loadType.
        if (TextUtils2.isNotEmpty(loadType) && loadTypeName.equals(loadType)) {
            coloredTextList.add(new ViewUtils.ColoredText(FreightConfigHolder.getConfig()
                    .loadType, inCarLoadColor));
        }

        //车长处理
        if (TextUtils2.isNotEmpty(vehicleLengthRange)) {
            // A range is reduced to its smallest and largest entries. For example, "4.2,6.8,9.6"
            // becomes "4.2-9.6", and a single or all-equal value stays as one value. Entries
            // without any digits keep the raw split, so "a,b" becomes "a-b".
            String[] range = splitWeightRange(vehicleLengthRange);
            if (range != null && range.length == 1) {
                vehicleLength = range[0];
            } else if (range != null && range.length > 1) {
                vehicleLength = range[0] + "-" + range[1];
            }
        }
        //车长
        coloredTextList.add(new ViewUtils.ColoredText(FreightConfigHolder.getLengthText(vehicleLength),
                freightContentColor));
        //车型
        coloredTextList.add(new ViewUtils.ColoredText(FreightConfigHolder.getTypeText(vehicleType),
                freightContentColor));
        //"/"
        coloredTextList.add(new ViewUtils.ColoredText("/", separaColor));
        // 规格拼接，非空时代替载量
        StringBuilder carSpecBuilder = new StringBuilder();

        // Each part is prefixed with a space, and deleting the first character removes the leading
        // one. For example, type "flatbed" and length "13" give "flatbed 13", which replaces
        // vehicleVolume whenever either part is set.
        if (TextUtils2.isNotEmpty(cargoType)) {
            carSpecBuilder.append(' ').append(cargoType);
        }

        if (TextUtils2.isNotEmpty(cargoLength)) {
            carSpecBuilder.append(' ').append(cargoLength);
        }

        if (TextUtils2.isNotEmpty(carSpecBuilder)) {
            vehicleVolume = carSpecBuilder.delete(0, 1).toString();
        }

        //载量
        if (TextUtils2.isNotEmpty(vehicleVolume)) {
            coloredTextList.add(new ViewUtils.ColoredText(filterUnlimitedValue(vehicleVolume),
                    freightContentColor));
        }

        //载重
        if (TextUtils2.isNotEmpty(weight)) {
            coloredTextList.add(new ViewUtils.ColoredText(filterUnlimitedValue(weight),
                    freightContentColor));
        }

        //"/"
        if (TextUtils2.isNotEmpty(vehicleVolume) && TextUtils2.isNotEmpty(weight)) {
            coloredTextList.add(new ViewUtils.ColoredText("/", separaColor));
        }
        // 末尾文字
        if (TextUtils2.isNotEmpty(tpye)) {
            coloredTextList.add(new ViewUtils.ColoredText(tpye, freightContentColor));
        }

        boolean allEmpty = true;
        for (ViewUtils.ColoredText coloredText : coloredTextList) {
            if (TextUtils2.isNotEmpty(coloredText.getText())) {
                allEmpty = false;
                break;
            }
        }

        if (allEmpty) {
            String unlimited = AppContext.getContext().getString(R.string.unlimited);
            coloredTextList.add(new ViewUtils.ColoredText(unlimited, freightContentColor));
        }

        // Only the final entry is checked. For example, with no volume, weight or trailing text,
        // the list ends with the first "/", which is dropped. With both volume and weight but no
        // trailing text, the second "/" is dropped instead.
        if (!coloredTextList.isEmpty()) {
            int i = coloredTextList.size() - 1;
            if ("/".equals(coloredTextList.get(i).getText())) {
                coloredTextList.remove(i);
            }
        }
        return ViewUtils.buildColoredText(coloredTextList, " ");
    }

    /**
     * 拼接车长、车型、载量、载重等信息为带颜色的文字
     *
     * @param weight             载重
     * @param vehicleType        车型
     * @param vehicleLength      车长
     * @param vehicleLengthRange 车长（逗号分隔），非空时取其最小、最大值作为车长
     * @param cargoType          载量为空时代替载量
     * @param vehicleVolume      载量（逗号分隔），非空时取其最小、最大值
     * @param loadType           装载类型，零担时显示零担标志
     * @param tpye               末尾追加的文字
     * @return SpannableString
     */
    public static SpannableString buildFreightSpanCompact(String weight, String vehicleType,
                                                          String vehicleLength, String vehicleLengthRange,
                                                          String cargoType, String vehicleVolume,
                                                          String loadType, String tpye) {
        // Follows the same order as buildFreightSpan, with these differences: the colours come
        // from mc2 and ac7, the tag and the length/type labels come from this class's own config
        // and helpers, vehicleVolume is itself a comma range reduced like the length, and
        // cargoType is used only when the volume is empty.
        Context context = AppContext.getContext();
        int freightContentColor = context.getResources().getColor(R.color.mc2);
        int separaColor = context.getResources().getColor(R.color.ac7);
        List<ViewUtils.ColoredText> coloredTextList = new ArrayList<ViewUtils.ColoredText>();

        // 零担标志
        String loadTypeName = context.getString(R.string.less_than_carload);
        if (!TextUtils.isEmpty(loadType) && loadTypeName.equals(loadType)) {
            // getPostOnlineConfig re-reads and re-parses the stored JSON on every call.
            coloredTextList.add(new ViewUtils.ColoredText(getPostOnlineConfig().loadType,
                    freightContentColor));
        }

        //车长处理
        if (!TextUtils.isEmpty(vehicleLengthRange)) {
            String[] range = splitWeightRange(vehicleLengthRange);
            if (range != null && range.length == 1) {
                vehicleLength = range[0];
            } else if (range != null && range.length > 1) {
                vehicleLength = range[0] + "-" + range[1];
            }
        }

        //车长
        coloredTextList.add(new ViewUtils.ColoredText(getLengthText(vehicleLength), freightContentColor));
        //车型
        coloredTextList.add(new ViewUtils.ColoredText(getTypeText(vehicleType), freightContentColor));
        //"/"
        coloredTextList.add(new ViewUtils.ColoredText("/", separaColor));

        //载量处理
        if (!TextUtils.isEmpty(vehicleVolume)) {
            // For example, "10,25,18" becomes "10-25", just as the length range is reduced above.
            String[] range = splitWeightRange(vehicleVolume);
            if (range != null && range.length == 1) {
                vehicleVolume = range[0];
            } else if (range != null && range.length > 1) {
                vehicleVolume = range[0] + "-" + range[1];
            }
        } else {
            // With no volume, cargoType is shown in its place and also decides whether the second
            // "/" is added.
            vehicleVolume = cargoType;
        }

        //载量
        if (!TextUtils.isEmpty(vehicleVolume)) {
            coloredTextList.add(new ViewUtils.ColoredText(filterUnlimitedValue(vehicleVolume), freightContentColor));
        }
        //载重
        if (!TextUtils.isEmpty(weight)) {
            coloredTextList.add(new ViewUtils.ColoredText(filterUnlimitedValue(weight), freightContentColor));
        }
        //"/"
        if (!TextUtils.isEmpty(vehicleVolume) && !TextUtils.isEmpty(weight)) {
            coloredTextList.add(new ViewUtils.ColoredText("/", separaColor));
        }
        // 末尾文字
        if (!TextUtils.isEmpty(tpye)) {
            coloredTextList.add(new ViewUtils.ColoredText(tpye, freightContentColor));
        }

        boolean allEmpty = true;
        for (ViewUtils.ColoredText coloredText : coloredTextList) {
            if (!TextUtils.isEmpty(coloredText.getText())) {
                allEmpty = false;
                break;
            }
        }

        if (allEmpty) {
            String unlimited = AppContext.getContext().getString(R.string.unlimited);
            coloredTextList.add(new ViewUtils.ColoredText(unlimited, freightContentColor));
        }

        if (!coloredTextList.isEmpty()) {
            int i = coloredTextList.size() - 1;
            if ("/".equals(coloredTextList.get(i).getText())) {
                coloredTextList.remove(i);
            }
        }
        return ViewUtils.buildColoredText(coloredTextList, " ");
    }

    /**
     * @param weight 重量.
     * @return 重量数组（最小重量，最大重量）
     */
    public static String[] splitWeightRange(String weight) {
        // Returns null for null or empty input. Input without a comma comes back as its
        // one-element split, so "5" gives ["5"]. Java's split drops trailing empty strings, so
        // "6," also has one element.
        String[] weightSplit = null;
        if (!TextUtils.isEmpty(weight)) {
            weightSplit = weight.split(",");
            if (weightSplit.length > 1) {
                // The first unsigned number in each item decides its order, and items are returned
                // in their original text. For example, "3t,10t,5t" gives ["3t", "10t"].
                Pattern p = Pattern.compile("\\d+(\\.\\d+)?");
                int minIndex = -1;
                int maxIndex = -1;
                float minWeight = -1.f;
                float maxWeight = -1.f;
                for (int i = 0; i < weightSplit.length; i++) {
                    if (!TextUtils.isEmpty(weightSplit[i])) {
                        Matcher m = p.matcher(weightSplit[i]);
                        if (m.find()) {
                            float value = Float.parseFloat(m.group());
                            // The pattern never matches a minus sign, so the -1 start value safely
                            // marks "no number seen yet". Strict comparisons keep the first item
                            // when values tie.
                            if (minWeight < 0) {
                                minWeight = value;
                                maxWeight = value;
                                minIndex = i;
                                maxIndex = i;
                            } else if (value < minWeight) {
                                minWeight = value;
                                minIndex = i;
                            } else if (value > maxWeight) {
                                maxWeight = value;
                                maxIndex = i;
                            }
                        }
                    }
                }
                // When the smallest and largest are the same item (one numeric item, or all
                // equal), a single element is returned. When no item holds a number, the full
                // split is returned unchanged.
                if (minIndex >= 0) {
                    if (minIndex == maxIndex) {
                        weightSplit = new String[]{weightSplit[minIndex]};
                    } else {
                        weightSplit = new String[]{weightSplit[minIndex], weightSplit[maxIndex]};
                    }
                }
            }
        }
        return weightSplit;
    }

    public static PostOnlineConfig getPostOnlineConfig() {
        // The stored JSON is keyed by "post_cargo_config" and defaults to "". Whenever parsing
        // yields null, the defaults below are used.
        String cargoConfig = ConfigManager.getString("post_cargo_config", "");
        PostOnlineConfig config = JsonUtils.getInstance().fromJson(cargoConfig, PostOnlineConfig.class);
        if (config == null) {
            config = createDefaultPostConfig();
        }
        return config;
    }

    private static PostOnlineConfig createDefaultPostConfig() {
        // The labels come from localized resources, and every boolean flag starts false.
        PostOnlineConfig config = new PostOnlineConfig();
        config.loadType = AppContext.getContext().getResources().getString(R.string.less_than_carload);
        config.hideCityText = AppContext.getContext().getResources().getString(R.string.btn_hide_for_same_city);
        config.isRequiredCargoType = false;
        config.canSelectHideCity = false;
        config.isShowTopPrivilege = false;
        return config;
    }

    /**
     * Null, empty, "other" or "unlimited" become the unlimited-length label; any other value is
     * shown as it is.
     */
    public static String getLengthText(String length) {
        String value = null;
        if (TextUtils.isEmpty(length)
                || AppContext.getContext().getString(R.string.other).equals(length)
                || AppContext.getContext().getResources().getString(R.string.unlimited).equals(length)) {
            value = AppContext.getContext().getResources().getString(R.string.label_unlimited_length);
        } else {
            value = length;
        }

        return value;
    }

    /**
     * Uses the same rule as getLengthText, but substitutes the unlimited-type label.
     */
    public static String getTypeText(String type) {
        String value = null;
        if (TextUtils.isEmpty(type)
                || AppContext.getContext().getString(R.string.other).equals(type)
                || AppContext.getContext().getResources().getString(R.string.unlimited).equals(type)) {
            value = AppContext.getContext().getResources().getString(R.string.label_unlimited_type);
        } else {
            value = type;
        }

        return value;
    }

    /**
     * A null order gives "". Otherwise the cargo name is followed by a space and the cargo info,
     * but only when the info is non-empty.
     */
    public static String getCargoNameLine(VouchOrderVO order) {
        if (order == null) {
            return "";
        }
        StringBuilder line1 = new StringBuilder();
        line1.append(order.cargoName);

        if (!TextUtils.isEmpty(order.cargoInfo)) {
            line1.append(" ").append(order.cargoInfo);
        }

        return line1.toString();
    }

    /**
     * Same shape as getCargoNameLine, but it starts with the cargo type instead of the name.
     */
    public static String getCargoTypeLine(VouchOrderVO order) {
        if (order == null) {
            return "";
        }
        StringBuilder line1 = new StringBuilder();
        line1.append(order.cargoType);

        if (!TextUtils.isEmpty(order.cargoInfo)) {
            line1.append(" ").append(order.cargoInfo);
        }

        return line1.toString();
    }
}
