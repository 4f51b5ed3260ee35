package com.solnorix.phantom.plugin.consignor.freight.osgi;

import android.content.Context;

import com.solnorix.json.JsonUtils;
import com.solnorix.phantom.communication.IService;
import com.solnorix.phantom.communication.MethodNotFoundException;
import com.solnorix.phantom.plugin.consignor.freight.module.order.activity.EnterFreightActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.EnterFreightBean;

/**
 * The plugin's push receiver: the host hands it each push meant for the plugin,
 * call("onPush", context, pushJson). A driver taking a load (push type "C_DRIVER_LAUNCH") opens
 * its dialog; other pushes are not the plugin's and give false.
 */
public class FreightBaseService implements IService {

    @Override
    public Object call(String method, Object... args) throws MethodNotFoundException {
        if (!"onPush".equals(method)) {
            throw new MethodNotFoundException(method);
        }
        EnterFreightBean bean = JsonUtils.getInstance().fromJson((String) args[1], EnterFreightBean.class);
        if (bean == null || !"C_DRIVER_LAUNCH".equals(bean.pushTypes)) {
            return false;
        }
        EnterFreightActivity.start((Context) args[0], bean);
        return true;
    }
}
