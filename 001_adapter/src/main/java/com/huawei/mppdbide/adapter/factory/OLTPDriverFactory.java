package com.huawei.mppdbide.adapter.factory;

import com.huawei.mppdbide.adapter.DriverType;
import com.huawei.mppdbide.driver.oltp.OLTPDriverManager;
import com.huawei.mppdbide.driver.oltp.old.OLTPOldDriverManager;

import java.sql.Driver;

/**
 * 
 * Title: class
 * 
 * Description: The Class OLTPDriverFactory.
 */
public class OLTPDriverFactory {

    /**
     * Return the appropriate OLTP driver based on type.
     * 
     * @param driverType the driver type
     * @return Driver  Driver
     */
    public static Driver getDriver(DriverType driverType) {
        // Only OLTPOLD selects the old manager. OLTP, UNKNOWN and null all fall through to the
        // current OLTP driver, and a null type does not throw.
        if (DriverType.OLTPOLD == driverType) {
            return OLTPOldDriverManager.getDriver();
        } else {

            /**
             * Default is OLTP driver
             */
            return OLTPDriverManager.getDriver();
        }
    }
}
