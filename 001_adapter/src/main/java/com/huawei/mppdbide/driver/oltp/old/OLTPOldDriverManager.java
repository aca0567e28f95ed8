package com.huawei.mppdbide.driver.oltp.old;

import java.sql.Driver;

import zenithstub.ZenithDriver;

/**
 * Title: class
 * 
 * Description: The Class OLTPOldDriverManager. Hands out the JDBC driver for
 * the old V1R6 servers, which takes the same Zenith URL.
 */
public final class OLTPOldDriverManager {
    private OLTPOldDriverManager() {
    }

    /**
     * Gets the driver.
     *
     * @return the driver
     */
    public static Driver getDriver() {
        // Same driver class as OLTPDriverManager, so old and new servers connect the same way.
        return new ZenithDriver();
    }
}
