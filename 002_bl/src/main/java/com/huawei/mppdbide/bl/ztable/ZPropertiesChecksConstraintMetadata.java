package com.huawei.mppdbide.bl.ztable;

import com.huawei.mppdbide.bl.serverdatacache.zcache.ZConstraintMetaData;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZTableMetaData;

/**
 * ZPropertiesChecksConstraintMetadata represents a check constraint in the
 * table properties dialog
 */
public class ZPropertiesChecksConstraintMetadata extends ZConstraintMetaData
{

    private String checkExpr;
    private boolean isEnabled;
    private boolean isDeferrable;
    private boolean isDeferred;
    private boolean isValidated;

    public ZPropertiesChecksConstraintMetadata(String name, ZTableMetaData tableMetaData)
    {
        super(name, tableMetaData);
    }

    /**
     * @return the checkExpr
     */
    public String getCheckExpr()
    {
        return checkExpr;
    }

    /**
     * @param checkExpr the checkExpr to set
     */
    public void setCheckExpr(String checkExpr)
    {
        this.checkExpr = checkExpr;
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
     * Builds a copy for editing in the dialog. The name and table are passed to the constructor
     * and then set again, and the table metadata object is shared with the source rather than
     * copied.
     */
    public ZPropertiesChecksConstraintMetadata getClone()
    {
        ZPropertiesChecksConstraintMetadata checkCon = new ZPropertiesChecksConstraintMetadata(getName(),
                getTableMetaData());
        checkCon.setName(getName());
        // The copy gets all five dialog fields, so changing the copy's expression or flags leaves
        // the source unchanged.
        checkCon.setCheckExpr(this.checkExpr);
        checkCon.setEnabled(this.isEnabled);
        checkCon.setDeferred(this.isDeferred);
        checkCon.setDeferrable(this.isDeferrable);
        checkCon.setValidated(this.isValidated);

        return checkCon;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.huawei.mppdbide.bl.serverdatacache.zcache.ZConstraintMetaData#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj)
    {
        // Equality and hashing come only from ZConstraintMetaData, so the expression and flags
        // play no part in it.
        return super.equals(obj);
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
}
