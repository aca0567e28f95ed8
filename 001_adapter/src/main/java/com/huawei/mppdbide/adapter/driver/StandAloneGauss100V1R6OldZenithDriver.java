package com.huawei.mppdbide.adapter.driver;

import com.huawei.mppdbide.adapter.AbstractConnectionDriver;
import com.huawei.mppdbide.adapter.DriverType;

/**
 * 
 * Title: class
 * 
 * Description: The Class StandAloneGauss100V1R6OldZenithDriver.
 * 
 */

public class StandAloneGauss100V1R6OldZenithDriver extends StandAloneGauss100V1R6ZenithDriver {

    /**
     * volatile instance of driver to start with
     */
    private static volatile StandAloneGauss100V1R6OldZenithDriver v1r6StandAloneOldDriver;

    /**
     * 
     * @param dsname ds name
     * @param driverType driver type
     */
    public StandAloneGauss100V1R6OldZenithDriver(String dsname, DriverType driverType) {
        super(dsname, driverType);
    }

    /**
     * 
     * @param dsinstallpath ds install path
     * @param driverType driver type
     * @return AbstractConnectionDriver AbstractConnectionDriver
     */
    public static AbstractConnectionDriver getStandaloneInstance(String dsinstallpath, DriverType driverType) {
        // This static field is separate from the cluster driver's, so each keeps its own instance.
        // The first caller's path and type fix it, and later arguments are ignored.
        if (null == v1r6StandAloneOldDriver) {
            v1r6StandAloneOldDriver = new StandAloneGauss100V1R6OldZenithDriver(dsinstallpath, driverType);
        }
        return v1r6StandAloneOldDriver;
    }
}
