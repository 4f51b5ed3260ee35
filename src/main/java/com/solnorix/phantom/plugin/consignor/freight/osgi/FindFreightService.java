/*
 * Builds a new find-freight tab view for the host on each getView call, using the host's context
 * from the first argument.
 */
package com.solnorix.phantom.plugin.consignor.freight.osgi;

import android.content.Context;

import com.solnorix.phantom.communication.IService;
import com.solnorix.phantom.communication.MethodNotFoundException;
import com.solnorix.phantom.plugin.consignor.freight.module.tab.FindFreightView;

/**
 * Hands the host the find-freight tab: call("getView", hostActivity).
 */
public class FindFreightService implements IService {

    @Override
    public Object call(String method, Object... args) throws MethodNotFoundException {
        // Any other method name throws, so the host learns this service offers only getView.
        if (!"getView".equals(method)) {
            throw new MethodNotFoundException(method);
        }
        return new FindFreightView((Context) args[0]);
    }
}
