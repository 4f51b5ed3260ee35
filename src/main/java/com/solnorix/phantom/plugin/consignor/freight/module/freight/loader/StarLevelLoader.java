/*
 * Requests a company's star level from the EVAL service with the company id and domain, using a
 * BaseHttpRequest that requires login. It is built without an activity and calls onStarLevelLoaded
 * with the answer.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.loader;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.StarLevelBean;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Loads a company's star rating and hands it to onStarLevelLoaded. It runs without a progress
 * dialog.
 */
public class StarLevelLoader {

    /**
     * An empty hook for subclasses. It runs only for a successful, non-null answer, so it is never
     * handed null.
     */
    protected void onStarLevelLoaded(StarLevelBean starLevel) {
    }

    /**
     * The ids go into the params as boxed Long and Integer values, not text. Each call sends a new
     * request.
     */
    public void loadStarLevel(long companyId, int domainId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("companyId", companyId);
        params.put("domainId", domainId);
        new BaseHttpRequest<StarLevelBean>() {
            @Override
            public Type getResponseType() {
                return StarLevelBean.class;
            }

            @Override
            public String getBaseUrl() {
                return "/mobile/evaluate/star-level";
            }

            @Override
            protected ServiceType getServiceType() {
                return ServiceType.EVAL;
            }

            @Override
            protected boolean needsLogin() {
                return true;
            }

            @Override
            protected void onSuccess(StarLevelBean response) {
                // A null answer is dropped, so onStarLevelLoaded is not called at all for it.
                if (response != null) {
                    onStarLevelLoaded(response);
                }
            }
        }.send(params);
    }
}
