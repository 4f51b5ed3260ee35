package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

import java.util.List;

/**
 * The accounts of the signed-in wallet.
 */
public class WalletAccountInfo {
    public List<Account> accountList;

    public static class Account {
        public double balance;
    }
}
