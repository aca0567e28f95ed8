/*
 * Describes one key constraint row of the table properties dialog as plain strings and flags: its
 * type, column list, referenced table and columns, delete action, and the enabled, deferrable,
 * deferred and validated states. getKeyConstraintData flattens these into a fixed row of eleven
 * strings in a set order, and getClone makes a copy for editing. Equality and hashing stay with
 * the superclass, and the namespace comes from the owning table.
 */
package com.huawei.mppdbide.bl.ztable;

import com.huawei.mppdbide.bl.serverdatacache.ServerObject;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZConstraintMetaData;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZTableMetaData;

/**
 * ZPropertiesKeyConstraintMetadata represents a key constraint in the table
 * properties dialog
 * 
 */
public class ZPropertiesKeyConstraintMetadata extends ZConstraintMetaData
{

    private String consType;
    /**
     * Column names are held as a single string, not as column objects.
     */
    private String columns;
    private boolean isEnabled;
    private String referencedTableName;
    /**
     * Referenced-side column names are held as a single string and are paired with
     * referencedTableName.
     */
    private String referencingColumnsNameList;
    private String onDelete;
    private boolean isDeferrable;
    private boolean isDeferred;
    private boolean isValidated;
    private String indexOnCol;
    /**
     * Resolved table object for the reference. It is set apart from referencedTableName and is not
     * copied by getClone.
     */
    private ZTableMetaData referencedTable;

    public ZPropertiesKeyConstraintMetadata(String name, ZTableMetaData tableMetaData)
    {
        super(name, tableMetaData);
    }

    public String getReferencedTableName()
    {
        return referencedTableName;
    }

    public void setReferencedTableName(String referencedTableName)
    {
        this.referencedTableName = referencedTableName;
    }

    public String getReferencingColumnsNameList()
    {
        return referencingColumnsNameList;
    }

    public void setReferencingColumnsNameList(String referencingColumnsNameList)
    {
        this.referencingColumnsNameList = referencingColumnsNameList;


    }

    public ZTableMetaData getReferencedTable()
    {
        return this.referencedTable;
    }

    /**
     * @return the consType
     */
    public String getConsType()
    {
        return consType;
    }

    /**
     * @param consType the consType to set
     */
    public void setConsType(String consType)
    {
        this.consType = consType;
    }

    /**
     * @return the columns
     */
    public String getColumns()
    {
        return columns;
    }

    /**
     * @param string the columns to set
     */
    public void setColumns(String columns)
    {
        this.columns = columns;
    }

    /**
     * @return the isEnabled
     */
    public boolean isEnabled()
    {
        return isEnabled;
    }

    /**
     * @param isEnabled the isEnabled to set
     */
    public void setEnabled(boolean isEnabled)
    {
        this.isEnabled = isEnabled;
    }

    /**
     * @return the onDelete
     */
    public String getOnDelete()
    {
        return onDelete;
    }

    /**
     * @param onDelete the onDelete to set
     */
    public void setOnDelete(String onDelete)
    {
        this.onDelete = onDelete;
    }

    /**
     * @return the isDeferrable
     */
    public boolean isDeferrable()
    {
        return isDeferrable;
    }

    /**
     * @param isDeferrable the isDeferrable to set
     */
    public void setDeferrable(boolean isDeferrable)
    {
        this.isDeferrable = isDeferrable;
    }

    /**
     * @return the isDeferred
     */
    public boolean isDeferred()
    {
        return isDeferred;
    }

    /**
     * @param isDeferred the isDeferred to set
     */
    public void setDeferred(boolean isDeferred)
    {
        this.isDeferred = isDeferred;
    }

    /**
     * @return the isValidated
     */
    public boolean isValidated()
    {
        return isValidated;
    }

    /**
     * @param isValidated the isValidated to set
     */
    public void setValidated(boolean isValidated)
    {
        this.isValidated = isValidated;
    }

    /**
     * @return the indexOnCol
     */
    public String getIndexOnCol()
    {
        return indexOnCol;
    }

    /**
     * @param indexOnCol the indexOnCol to set
     */
    public void setIndexOnCol(String indexOnCol)
    {
        this.indexOnCol = indexOnCol;
    }

    /**
     * The copy gets every string and flag field but not referencedTable, so its getReferencedTable
     * returns null until setReferencedTable is called.
     */
    public ZPropertiesKeyConstraintMetadata getClone()
    {
        ZPropertiesKeyConstraintMetadata conMetaData = new ZPropertiesKeyConstraintMetadata(this.getName(),
                this.getTableMetaData());
        conMetaData.setConsType(this.consType);
        conMetaData.setColumns(this.columns);
        conMetaData.setEnabled(this.isEnabled);
        conMetaData.setReferencedTableName(this.referencedTableName);
        conMetaData.setReferencingColumnsNameList(this.referencingColumnsNameList);
        conMetaData.setOnDelete(this.onDelete);
        conMetaData.setDeferrable(this.isDeferrable);
        conMetaData.setDeferred(this.isDeferred);
        conMetaData.setValidated(this.isValidated);
        conMetaData.setIndexOnCol(this.indexOnCol);

        return conMetaData;
    }

    public void setReferencedTable(ZTableMetaData referencedTable)
    {
        this.referencedTable = referencedTable;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.huawei.mppdbide.bl.serverdatacache.zcache.ZConstraintMetaData#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj)
    {
        return super.equals(obj);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.huawei.mppdbide.bl.serverdatacache.zcache.ZConstraintMetaData#getNamespace()
     */
    @Override
    public ServerObject getNamespace()
    {
        // Requires the owning table metadata to be non-null; otherwise a NullPointerException is
        // thrown.
        return this.getTableMetaData().getNamespace();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.huawei.mppdbide.bl.serverdatacache.zcache.ZConstraintMetaData#hashCode()
     */
    @Override
    public int hashCode()
    {
        return super.hashCode();
    }

    /**
     * Fills the caller's array in place and returns that same array. The array needs at least
     * eleven slots, or an ArrayIndexOutOfBoundsException is thrown after the earlier slots are
     * written. The order is fixed: name, type, columns, enabled, referenced table, referencing
     * columns, on delete, deferrable, deferred, validated and index column.
     */
    public String[] getKeyConstraintData(String[] key)
    {
        key[0] = this.getName();
        key[1] = this.getConsType();
        key[2] = this.getColumns();
        // Flags become "true" or "false" through String.valueOf. String fields are copied as they
        // are, so a null field leaves null in its slot.
        key[3] = String.valueOf(this.isEnabled());
        key[4] = this.getReferencedTableName();
        key[5] = this.getReferencingColumnsNameList();
        key[6] = this.getOnDelete();
        key[7] = String.valueOf(this.isDeferrable());
        key[8] = String.valueOf(this.isDeferred());
        key[9] = String.valueOf(this.isValidated());
        key[10] = this.getIndexOnCol();
        return key;
    }

    
}
