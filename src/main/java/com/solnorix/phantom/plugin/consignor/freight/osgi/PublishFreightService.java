/*
 * Builds a new publish-freight tab view for the host on each getView call, with the first argument
 * as its context.
 */
package com.solnorix.phantom.plugin.consignor.freight.osgi;

import android.content.Context;

import com.solnorix.phantom.communication.IService;
import com.solnorix.phantom.communication.MethodNotFoundException;
import com.solnorix.phantom.plugin.consignor.freight.module.tab.PublishFreightView;

/**
 * Hands the host the publish-freight tab: call("getView", hostActivity).
 */
public class PublishFreightService implements IService {

    @Override
    public Object call(String method, Object... args) throws MethodNotFoundException {
        // Any other method name throws MethodNotFoundException, so only getView is served.
        if (!"getView".equals(method)) {
            throw new MethodNotFoundException(method);
        }
        return new PublishFreightView((Context) args[0]);
    }
}
