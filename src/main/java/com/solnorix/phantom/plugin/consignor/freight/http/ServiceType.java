/*
 * Named service constants for the freight plugin's HTTP requests, each built from a string equal
 * to its field name. BaseHttpRequest subclasses return one from getServiceType. There it is read
 * twice: HttpServices.getValue converts it to the service string, and its name field is passed
 * along to the task. The constants are plain static instances rather than enum values, so the set
 * can only grow by adding fields here.
 */
package com.solnorix.phantom.plugin.consignor.freight.http;

import com.solnorix.plugincommons.http.HttpServices;

public class ServiceType extends HttpServices.Service {
    /**
     * The text goes unchanged to the HttpServices.Service constructor; nothing here checks that it
     * is unique or non-empty.
     */
    public ServiceType(String v) {
        super(v);
    }

    // 物流主机
    public static final ServiceType WLHOST = new ServiceType("WLHOST");

    // 单点登录服务
    public static final ServiceType SSO = new ServiceType("SSO");

    /** 广告服务. */
    public static final ServiceType ADV = new ServiceType("ADV");

    /** Filesys服务. */
    public static final ServiceType FIS = new ServiceType("FIS");

    /** ICS服务. */
    public static final ServiceType ICS = new ServiceType("ICS");

    /** 定位服务. */
    public static final ServiceType LOC = new ServiceType("LOC");

    /** Push服务. */
    public static final ServiceType PUSH = new ServiceType("PUSH");

    /** 彩票服务. */
    public static final ServiceType LOTTO = new ServiceType("LOTTO");

    /** 网络电话服务. */
    public static final ServiceType VOIP = new ServiceType("VOIP");

    /**
     * From here to VOIP_IP, each constant's text carries an _IP suffix. They are instances
     * separate from the unsuffixed ones, so a request chooses one or the other explicitly.
     */
    public static final ServiceType HOST_IP = new ServiceType("HOST_IP");

    /** 单点登录服务ip. */
    public static final ServiceType SSO_IP = new ServiceType("SSO_IP");

    /** 广告服务ip. */
    public static final ServiceType ADV_IP = new ServiceType("ADV_IP");

    /** Filesys服务ip. */
    public static final ServiceType FIS_IP = new ServiceType("FIS_IP");

    /** ICS服务ip. */
    public static final ServiceType ICS_IP = new ServiceType("ICS_IP");

    /** 定位服务ip. */
    public static final ServiceType LOC_IP = new ServiceType("LOC_IP");

    /** Push服务ip. */
    public static final ServiceType PUSH_IP = new ServiceType("PUSH_IP");

    /** 彩票服务ip. */
    public static final ServiceType LOTTO_IP = new ServiceType("LOTTO_IP");

    /** 网络电话服务ip. */
    public static final ServiceType VOIP_IP = new ServiceType("VOIP_IP");

    /** 运营服务. */
    public static final ServiceType UOMS = new ServiceType("UOMS");

    /** 运营服务.共享险 */
    public static final ServiceType UOMS_INSURANCE = new ServiceType("UOMS_INSURANCE");

    /** 短信服务. */
    public static final ServiceType SMS = new ServiceType("SMS");

    /** 位置服务2.0. */
    public static final ServiceType LOC_2 = new ServiceType("LOC_2");

    /** ICS服务2.0. */
    public static final ServiceType ICS_2 = new ServiceType("ICS_2");

    /** 网络电话服务2.0. */
    public static final ServiceType VOIP_2 = new ServiceType("VOIP_2");

    /** 彩种领奖. */
    public static final ServiceType PRIZE = new ServiceType("PRIZE");

    /**
     * The constants from here on have no doc comment; as above, their text equals the field name,
     * and that text is all this class defines about them.
     */
    public static final ServiceType QOS = new ServiceType("QOS");

    public static final ServiceType WLCARD = new ServiceType("WLCARD");

    public static final ServiceType UOMS_MNG = new ServiceType("UOMS_MNG");

    public static final ServiceType COUPON = new ServiceType("COUPON");

    public static final ServiceType UC = new ServiceType("UC");

    public static final ServiceType UL_LOG = new ServiceType("UL_LOG");


    public static final ServiceType PAY_URL = new ServiceType("PAY_URL");

    public static final ServiceType OPC = new ServiceType("OPC");

    public static final ServiceType PUSH_DEVICE = new ServiceType("PUSH_DEVICE");
    public static final ServiceType CRM = new ServiceType("CRM");
    public static final ServiceType MS2 = new ServiceType("MS2");

    public static final ServiceType APP_LOAN = new ServiceType("APP_LOAN");

    /**
     * The modifiers are only written in a different order; this is a static final constant like
     * the rest.
     */
    public final static ServiceType CHAC = new ServiceType("CHAC");


    public static final ServiceType SAPI = new ServiceType("SAPI");

    public static final ServiceType POINT = new ServiceType("POINT");
    public static final ServiceType MCS = new ServiceType("MCS");

    public static final ServiceType EVAL=new ServiceType("EVAL");


    public static final ServiceType PROP=new ServiceType("PROP");

    public static final ServiceType SUBSCRIBE=new ServiceType("SUBSCRIBE");

    public static final ServiceType ACTIVITY=new ServiceType("ACTIVITY");

    public static final ServiceType TRUCK = new ServiceType("TRUCK");

    /**
     * Like LOC_2, ICS_2 and VOIP_2, this versioned variant is a separate instance whose text
     * differs from the unversioned constant.
     */
    public static final ServiceType UOMS_2 = new ServiceType("UOMS_2");
}
