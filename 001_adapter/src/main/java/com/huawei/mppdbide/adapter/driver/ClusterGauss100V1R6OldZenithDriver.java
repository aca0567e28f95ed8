package com.huawei.mppdbide.adapter.driver;

import com.huawei.mppdbide.adapter.AbstractConnectionDriver;
import com.huawei.mppdbide.adapter.DriverType;

/**
 * 
 * Title: class
 * 
 * Description: The Class ClusterGauss100V1R6OldZenithDriver.
 * 
 */

public class ClusterGauss100V1R6OldZenithDriver extends ClusterGauss100V1R6ZenithDriver {

    /**
     * volatile instance of driver to start with
     */
    private static volatile ClusterGauss100V1R6OldZenithDriver v1r6OldClusterDriver;

    /**
     * 
     * @param dsname dsname
     * @param driverType driver type
     */
    public ClusterGauss100V1R6OldZenithDriver(String dsname, DriverType driverType) {
        super(dsname, driverType);
    }

    /**
     * @param dsinstallpath ds install path
     * @param driverType DriverType
     * @return AbstractConnectionDriver AbstractConnectionDriver
     */
    public static AbstractConnectionDriver getClusterInstance(String dsinstallpath, DriverType driverType) {
        // The first call's install path and driver type fix the shared instance. Later calls get
        // that same object back and their arguments are ignored.
        if (null == v1r6OldClusterDriver) {
            v1r6OldClusterDriver = new ClusterGauss100V1R6OldZenithDriver(dsinstallpath, driverType);
        }

        return v1r6OldClusterDriver;
    }
}
