package com.huawei.mppdbide.driver.oltp;

import java.sql.Driver;

import zenithstub.ZenithDriver;

/**
 * Title: class
 * 
 * Description: The Class OLTPDriverManager. Hands out the Zenith JDBC driver.
 */
public final class OLTPDriverManager {
    private OLTPDriverManager() {
    }

    /**
     * Gets the driver.
     *
     * @return the driver
     */
    public static Driver getDriver() {
        // A new driver instance on every call; nothing is cached.
        return new ZenithDriver();
    }
}
