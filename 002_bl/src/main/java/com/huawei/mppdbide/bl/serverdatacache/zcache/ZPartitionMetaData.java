package com.huawei.mppdbide.bl.serverdatacache.zcache;

import com.huawei.mppdbide.bl.serverdatacache.OBJECTTYPE;

/**
 * Title: class
 * 
 * Description: The Class ZPartitionMetaData. A partition of a partitioned
 * table.
 */
public class ZPartitionMetaData extends ZOLTPServerObject implements GaussOLTPDBMSObject {
    /**
     * The table is final: a partition stays tied to the table that built it.
     */
    private final ZPartitionTable table;
    private String partitionName;

    /**
     * Instantiates a new z partition meta data.
     *
     * @param oid the position of the partition
     * @param name the name
     * @param table the table
     */
    public ZPartitionMetaData(long oid, String name, ZPartitionTable table) {
        // A null table is accepted and leaves the database unset.
        super(oid, name, OBJECTTYPE.ZENITH_PARTITION, true, table == null ? null : table.getDatabase());
        this.table = table;
        // partitionName starts equal to the name, but setPartitionName changes only this copy, not
        // the object's name.
        this.partitionName = name;
    }

    /**
     * Gets the partition name.
     *
     * @return the partition name
     */
    public String getPartitionName() {
        return partitionName;
    }

    /**
     * Sets the partition name.
     *
     * @param partitionName the new partition name
     */
    public void setPartitionName(String partitionName) {
        this.partitionName = partitionName;
    }

    /**
     * Gets the table.
     *
     * @return the table
     */
    public ZPartitionTable getTable() {
        return table;
    }

    @Override
    public ZPartitionTable getParent() {
        return table;
    }
}
