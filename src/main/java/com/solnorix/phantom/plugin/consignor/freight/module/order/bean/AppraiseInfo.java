/*
 * Serializable holder of one appraisal type: its key, its display value and the labels offered for
 * it, read through plain getters.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

import java.io.Serializable;

/**
 * An appraisal type with its labels.
 */
public class AppraiseInfo implements Serializable {
    public String typeKey;
    public String typeValue;
    public EvaluteLable[] lables;

    public String getTypeKey() {
        return typeKey;
    }

    public String getTypeValue() {
        return typeValue;
    }

    /**
     * Returns the array itself, so callers share it with this object.
     */
    public EvaluteLable[] getLables() {
        return lables;
    }
}
