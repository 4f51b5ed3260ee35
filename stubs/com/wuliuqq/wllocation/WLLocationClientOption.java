package com.wuliuqq.wllocation;

/**
 * Stand-in for the location SDK's request options. The stand-in device reports the same fix
 * whatever is asked for.
 */
public class WLLocationClientOption {
    public enum WLLocationMode {
        HYBRID, DEVICE_SENSORS, BATTERY_SAVING
    }

    private boolean needAddress;
    private WLLocationMode locationMode = WLLocationMode.HYBRID;
    private String coorType;

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setLocationMode(WLLocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }
}
