package com.huawei.mppdbide.bl.ztable;

/**
 * 
 * Title: class
 * 
 * Description: Helper class to store one row of the distribution keys
 * information.
 * 
 */
public class ZPropertiesTableDistributionData
{
    /**
     * Both values are kept as plain strings for one display row, with no parsing or checks.
     */
    private String groupID;
    private String distributionValues;

    /**
     * @return the groupID
     */
    public String getGroupID()
    {
        return groupID;
    }

    /**
     * @param groupID the groupID to set
     */
    public void setGroupID(String groupID)
    {
        this.groupID = groupID;
    }

    /**
     * @return the distributionValues
     */
    public String getDistributionValues()
    {
        return distributionValues;
    }

    /**
     * @param distributionValues the distributionValues to set
     */
    public void setDistributionValues(String distributionValues)
    {
        this.distributionValues = distributionValues;
    }

}
