/*
 * Extends the cached index with an ifNotExists flag for the index properties dialog. getClone
 * copies the name, database, columns, uniqueness, initrans, the flag and the tablespace into a new
 * instance.
 */
package com.huawei.mppdbide.bl.ztable;

import com.huawei.mppdbide.bl.serverdatacache.zcache.ZDatabase;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZIndex;

/**
 * ZPropertiesIndexMetadata represents index properties dialog
 * 
 */
public class ZPropertiesIndexMetadata extends ZIndex
{
    private boolean ifNotExists;

    /**
     * @param name
     * @param db
     */
    public ZPropertiesIndexMetadata(String name, ZDatabase db)
    {
        super(name, db);
    }

    /**
     * @return the ifNotExists
     */
    public boolean isIfNotExists()
    {
        return ifNotExists;
    }

    /**
     * @param ifNotExists
     *            the ifNotExists to set
     */
    public void setIfNotExists(boolean ifNotExists)
    {
        this.ifNotExists = ifNotExists;
    }

    public ZPropertiesIndexMetadata getClone()
    {
        ZPropertiesIndexMetadata index = new ZPropertiesIndexMetadata(this.getName(), this.getDatabase());
        // Columns are passed exactly as getColumns returns them, and no element is cloned here.
        index.setColumns(getColumns());
        index.setUnique(this.isUnique());
        index.setIniTrans(this.getIniTrans());
        index.setIfNotExists(this.ifNotExists);
        index.setTablespaceName(this.getTablespaceName());
        
        return index;
    }
}
