package com.huawei.mppdbide.adapter;

/**
 * 
 * Title: class
 * 
 * Description: The Class DriverType.
 */
public enum DriverType {

    /**
     * OLTP driver constant
     */
    OLTP,

    /**
     * OLTP OLD driver constant
     */
    OLTPOLD,

    /**
     * UNKNOWN driver
     */
    UNKNOWN;
}
