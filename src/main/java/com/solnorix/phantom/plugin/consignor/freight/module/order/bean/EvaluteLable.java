/*
 * Serializable label of an appraisal: a key, a display value and a mark, with getters that return
 * the public fields unchanged.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

import java.io.Serializable;

/**
 * One label of an appraisal.
 */
public class EvaluteLable implements Serializable {
    public String labelKey;
    public String labelValue;
    public String labelMark;

    public String getLabelKey() {
        return labelKey;
    }

    public String getLabelValue() {
        return labelValue;
    }

    /**
     * "like", "unlike" or other.
     */
    public String getLabelMark() {
        return labelMark;
    }
}
