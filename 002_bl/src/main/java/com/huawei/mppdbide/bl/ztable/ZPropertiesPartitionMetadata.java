/*
 * Holds one partition row of the partition properties dialog: its name, value, tablespace,
 * initrans and pct-free as strings, plus a map of user-entered partition values. The partition
 * name is kept in this class's own field and overrides the inherited accessors. getClone copies
 * the five string fields into a new instance built with the same oid, name and table.
 */
package com.huawei.mppdbide.bl.ztable;

import com.huawei.mppdbide.bl.serverdatacache.zcache.ZPartitionMetaData;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZPartitionTable;

import java.util.Map;

/**
 * ZPropertiesPartitionMetadata represents partition properties dialog
 * 
 */

public class ZPropertiesPartitionMetadata extends ZPartitionMetaData
{
    /**
     * Shadows the inherited partition name; the overridden getter and setter use only this field.
     */
    private String partitionName;
    private String initrans;
    private String pctFree;

    private String partitionValue;
    private String tableSpaceName;
    /**
     * Not copied by getClone, so a clone starts with a null map.
     */
    private Map<String, String> userInputPartVal;

    /**
     * 
     * @param oid
     * @param name
     * @param table
     */
    public ZPropertiesPartitionMetadata(long oid, String name, ZPartitionTable table)
    {
        super(oid, name, table);
    }

    @Override
    public String getPartitionName()
    {
        return partitionName;
    }

    /**
     * @param partitionName
     */
    @Override
    public void setPartitionName(String partitionName)
    {
        this.partitionName = partitionName;
    }

    /**
     * @return the initrans
     */
    public String getInitrans()
    {
        return initrans;
    }

    /**
     * @param initrans
     *            the initrans to set
     */
    public void setInitrans(String initrans)
    {
        this.initrans = initrans;
    }

    /**
     * Reads the pctFree field; the accessor name differs from the field name.
     */
    public String getPartTablePctFree()
    {
        return pctFree;
    }

    /**
     * 
     * @param pctFree
     */
    public void setPartTablePctFree(String pctFree)
    {
        this.pctFree = pctFree;
    }

    /**
     * The oid, name and table go to the constructor, and the other fields are then set one at a
     * time. The user input map is left out.
     */
    public ZPropertiesPartitionMetadata getClone()
    {
        ZPropertiesPartitionMetadata part = new ZPropertiesPartitionMetadata(getOid(), getName(), getTable());

        part.setPartitionName(this.partitionName);
        part.setPartitionValue(this.partitionValue);
        part.setZTableSpaceName(this.tableSpaceName);
        part.setInitrans(this.initrans);
        part.setPartTablePctFree(this.pctFree);

        return part;
    }

    public String getPartitionValue()
    {
        return partitionValue;
    }

    public void setPartitionValue(String partitionValue)
    {
        this.partitionValue = partitionValue;
    }

    public String getZTableSpaceName()
    {
        return tableSpaceName;
    }

    public void setZTableSpaceName(String tablespaceName)
    {
        this.tableSpaceName = tablespaceName;
    }

    /**
     * 
     * Title: getUserInputPartVal
     * 
     * Description: return the map of user input partition values
     * 
     * @return
     */
    public Map<String, String> getUserInputPartVal()
    {
        return userInputPartVal;
    }

    /**
     * 
     * Title: setUserInputPartVal
     * 
     * Description: set the map of user input partition values
     * 
     * @param userInputPartVal
     */
    public void setUserInputPartVal(Map<String, String> userInputPartVal)
    {
        this.userInputPartVal = userInputPartVal;
    }
}
