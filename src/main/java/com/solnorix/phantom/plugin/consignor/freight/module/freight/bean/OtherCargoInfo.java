package com.solnorix.phantom.plugin.consignor.freight.module.freight.bean;

import java.io.Serializable;

/**
 * One row of a mixed cargo (dataCategory 5). The amounts are decimal text, summed with
 * ValueSelector.add.
 */
public class OtherCargoInfo implements Serializable {
    public String cargoName;
    public String cargoCount;
    public String cargoWeight;
    public String cargoVolume;
}
