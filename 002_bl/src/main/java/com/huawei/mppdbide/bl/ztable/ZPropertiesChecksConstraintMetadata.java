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
    private boolean isDefferable;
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
     * @param isEnbld the isEnabled to set
     */
    public void setEnabled(boolean isEnbld)
    {
        this.isEnabled = isEnbld;
    }

    /**
     * @return the isDefferable
     */
    public boolean isDefferable()
    {
        return isDefferable;
    }

    /**
     * @param isDefferable the isDefferable to set
     */
    public void setDefferable(boolean isDefferable)
    {
        this.isDefferable = isDefferable;
    }

    /**
     * @return the isDeferred
     */
    public boolean isDeferred()
    {
        return isDeferred;
    }

    /**
     * @param isDefered the isDeferred to set
     */
    public void setDeferred(boolean isDefered)
    {
        this.isDeferred = isDefered;
    }

    /**
     * @return the isValidated
     */
    public boolean isValidated()
    {
        return isValidated;
    }

    /**
     * @param isValdated the isValidated to set
     */
    public void setValidated(boolean isValdated)
    {
        this.isValidated = isValdated;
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
        checkCon.setDefferable(this.isDefferable);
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
