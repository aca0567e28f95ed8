/*
 * Extends the table properties model with partitioning: a partition type, an interval, the key
 * columns and a list of partitions. getPartitionInfo turns these into a header row plus one
 * display row per partition, and it repeats the table-level type and keys in each row.
 * getNewCloneObject is overridden to create this subclass. getClone casts the base clone to that
 * type before adding the partition type, the same key column objects and a cloned copy of each
 * partition.
 */
package com.huawei.mppdbide.bl.ztable;

import com.huawei.mppdbide.bl.serverdatacache.zcache.ZNamespace;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZOLTPServerObject;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

/**
 * ZPropertiesPartitionTable contains partitioned table
 * 
 */
public class ZPropertiesPartitionTable extends ZPropertiesTableMetadata
{
    /**
     * Mutable and returned directly by getPartitionList, so callers can change it in place.
     */
    private List<ZPropertiesPartitionMetadata> partitionList = new ArrayList<ZPropertiesPartitionMetadata>();
    /**
     * Kept free of duplicates by addPartitionKeys, which relies on
     * ZPropertiesColumnMetadata.equals; that method compares names for named columns.
     */
    private List<ZPropertiesColumnMetadata> partitionKeys = new ArrayList<ZPropertiesColumnMetadata>();
    private String partitionType;
    
    /**
     * Not copied by getClone.
     */
    private String partitionInterval;

    public ZPropertiesPartitionTable(long oid, String name, ZNamespace namespace)
    {
        super(oid, name, namespace);
    }

    public List<ZPropertiesPartitionMetadata> getPartitionList()
    {
        return this.partitionList;
    }

    /**
     * 
     * @param partitionData
     */
    public void addPartitionList(ZPropertiesPartitionMetadata partitionData)
    {
        this.partitionList.add(partitionData);
    }

    /**
     * 
     * @param partitionData
     */
    public void removePartitionList(ZPropertiesPartitionMetadata partitionData)
    {
        // Removes the first element equal to the argument through List.remove; nothing changes if
        // no element matches.
        this.partitionList.remove(partitionData);
    }

    /**
     * Returns a header row followed by one row per partition.
     * 
     * @return
     */
    public List<String[]> getPartitionInfo()
    {
        // Seven column headers are loaded from message properties. Each data row is sized to this
        // array, so a new header needs a matching slot filled below.
        String[] partitionHeaders = new String[] {MessageConfigLoader.getProperty("OLTP_PROP_PARTITIONTAB_TYPE"), MessageConfigLoader.getProperty("OLTP_PROP_PARTITIONTAB_KEYS"),
                MessageConfigLoader.getProperty("OLTP_PROP_PARTITIONTAB_PARTITIONNAME"), MessageConfigLoader.getProperty("OLTP_PROP_PARTITIONTAB_PARTITIONVALUE"),
                MessageConfigLoader.getProperty("OLTP_PROP_PARTITIONTAB_TABLESPACENAME"),MessageConfigLoader.getProperty("OLTP_PROP_PARTITIONTAB_INITRANS"),
                MessageConfigLoader.getProperty("OLTP_PROP_PARTITIONTAB_PCTFREE")};
        List<String[]> partitionInfoList = new ArrayList<String[]>();
        partitionInfoList.add(partitionHeaders);
        String[] partition = null;

        // Example: two partitions give three rows, the header and then one row each; with no
        // partitions only the header is returned.
        for(ZPropertiesPartitionMetadata partitionData : partitionList)
        {
            partition = new String[partitionHeaders.length];
            // Type and keys belong to the table, so every row repeats the same two values.
            partition[0] = this.getPartitionType();
            partition[1] = this.getDisplayPartitionKeys();
            partition[2] = partitionData.getPartitionName();
            partition[3] = partitionData.getPartitionValue();
            partition[4] = partitionData.getZTableSpaceName();
            partition[5] = partitionData.getInitrans();
            partition[6] = partitionData.getPartTablePctFree();
            partitionInfoList.add(partition);
        }
        return partitionInfoList;
    }

    /**
     * The argument must be a ZPropertiesPartitionTable, or the cast throws ClassCastException.
     * Each partition is added as a new object from its getClone, so the copy's partitions are
     * separate objects from this table's.
     */
    protected void getPartitionsClone(ZPropertiesTableMetadata table)
    {
        for(ZPropertiesPartitionMetadata part : getPartitionList())
        {
            ((ZPropertiesPartitionTable) table).addPartitionList(part.getClone());
        }
    }

    @Override
    public ZPropertiesTableMetadata getClone()
    {
        // The casts below work only if this call returns a ZPropertiesPartitionTable;
        // getNewCloneObject is overridden to create one.
        ZPropertiesTableMetadata partTable = super.getClone();

        ((ZPropertiesPartitionTable) partTable).setPartitionType(this.partitionType);

        // Key columns are added as the same objects, not as clones, so the copy shares them with
        // this table.
        this.getPartitionKeys().forEach(
                (partKey) -> ((ZPropertiesPartitionTable) partTable).addPartitionKeys(partKey));

        getPartitionsClone(partTable);

        return partTable;
    }

    @Override
    protected ZPropertiesTableMetadata getNewCloneObject()
    {
        return new ZPropertiesPartitionTable(this.getOid(), this.getName(), this.getNamespace());
    }

    /**
     * 
     * Title: getPartitionType
     * 
     * Description:get partition type
     * 
     * @return
     */
    public String getPartitionType()
    {
        return partitionType;
    }

    public void setPartitionType(String partitionType)
    {
        this.partitionType = partitionType;
    }

    public List<ZPropertiesColumnMetadata> getPartitionKeys()
    {
        return partitionKeys;
    }

    /**
     * 
     * Title: addPartitionKeys
     * 
     * Description:add the column to the list partitionKeys if not already
     * present
     * 
     * @param columnData
     */
    public void addPartitionKeys(ZPropertiesColumnMetadata columnData)
    {
        // contains uses equals, so a second column with the same name is ignored.
        if(!partitionKeys.contains(columnData))
        {
            this.partitionKeys.add(columnData);
        }
    }

    /**
     * 
     * Title: getDisplayPartitionKeys
     * 
     * Description:get partition keys as a comma separated string
     * 
     * @return
     */
    public String getDisplayPartitionKeys()
    {
        // Example: keys named A and B give their two qualified names joined by a comma. With no
        // keys the result is an empty string.
        StringJoiner sj = new StringJoiner(",");

        if(partitionKeys.size() > 0)
        {
            for(ZPropertiesColumnMetadata zPropertiesColumnMetadata : this.partitionKeys)
            {
                sj.add(ZOLTPServerObject.getOLTPObjectQualifiedObjectName(zPropertiesColumnMetadata.getName()));

            }
        }

        return sj.toString();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.huawei.mppdbide.bl.serverdatacache.zcache.ZTableMetaData#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj)
    {
        return super.equals(obj);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.huawei.mppdbide.bl.serverdatacache.zcache.ZTableMetaData#hashCode()
     */
    @Override
    public int hashCode()
    {
        return super.hashCode();
    }

    /**
     * 
     * Title: getPartitionInterval
     * 
     * Description: get partition interval
     * 
     * @return
     */
    public String getPartitionInterval()
    {
        return partitionInterval;
    }

    /**
     * 
     * Title: setPartitionInterval
     * 
     * Description: set partition interval
     * 
     * @param partitionInterval
     */
    public void setPartitionInterval(String partitionInterval)
    {
        this.partitionInterval = partitionInterval;
    }
}
