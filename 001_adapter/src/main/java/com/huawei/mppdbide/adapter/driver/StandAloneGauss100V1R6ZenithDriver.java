package com.huawei.mppdbide.adapter.driver;

import com.huawei.mppdbide.adapter.AbstractConnectionDriver;
import com.huawei.mppdbide.adapter.DriverType;

/**
 * Title: class
 * 
 * Description: The Class StandAloneGauss100V1R6ZenithDriver.
 */
public class StandAloneGauss100V1R6ZenithDriver extends AbstractConnectionDriver {

    /**
     * 
     * @param dsname ds name
     * @param driverType driver type
     */
    public StandAloneGauss100V1R6ZenithDriver(String dsname, DriverType driverType) {
        // Adds nothing; connects exactly as AbstractConnectionDriver does for the given driver
        // type.
        super(dsname, driverType);
    }
}
