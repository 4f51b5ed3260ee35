package com.solnorix.phantom.plugin.consignor.freight.module.account;

/**
 * Cargo posting settings, parsed from the online config "post_cargo_config".
 */
public class PostOnlineConfig {
    public String loadType;
    public String hideCityText;
    public boolean isRequiredCargoType;
    public boolean canSelectHideCity;
    public boolean isShowTopPrivilege;
}
