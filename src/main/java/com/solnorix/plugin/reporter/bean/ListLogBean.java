package com.solnorix.plugin.reporter.bean;

/**
 * 货源list上报对象
 */
public class ListLogBean {
    /**
     * A null action leaves "action" out of the report.
     */
    public Action action;               //操作类型
    public String msgId = "-1";             //货源id
    public int msgDomainId = -1;             //货源scope
    public String reqUuid;              //uuid
    public int position = -1;                       //位置
    public String keyword;              //搜索词

    /**
     * ## 操作类型
     * -   `CLICK_MSG`         点击列表条目
     * -   `CLICK_CALL`        拨打电话
     * -   `SEARCH`            搜索
     */
    public enum Action {
        /**
         * ListLogReporter sends name(), so renaming a constant changes the reported value.
         */
        CLICK_MSG,
        CLICK_CALL,
        SEARCH,
    }

    /**
     * ## 列表类型
     * -   `cargo_list` 货源列表
     * -   `cargo_nearby` 附近货源列表
     * -   `cargo_sub`    货源订阅列表
     * -   `used_car_recommend` 二手车包推荐列表
     * -   `used_car_list` 二手车车源列表
     * -   `cargo_recommend` 货源推荐列表
     * - `cargo_today`   看当日货源列表(包括: 即时货源 和 当日货源)
     */
    public Type actionType = Type.CARGO_LIST;

    /**
     * 列表类型枚举
     */
    public enum Type {
        CARGO_LIST("cargo_list"),

        CARGO_NEARBY("cargo_nearby"),

        CARGO_SUB("cargo_sub"),

        USED_CAR_RECOMMEND("used_car_recommend"),

        USED_CAR_LIST("used_car_list"),

        CARGO_RECOMMEND("cargo_recommend"),

        CARGO_TODAY("cargo_today");

        /**
         * Not used by ListLogReporter, which sends the constant name instead.
         */
        private String mType;

        Type(String type) {
            mType = type;
        }

        public String getType() {
            return mType;
        }
    }
}
