/*
 * Holds one table column as edited in a properties dialog, adding constraint texts, a default
 * value, a description and a tracked previous name to the inherited column metadata. setName keeps
 * the name in its own field and moves the prior name into clmOriginalName, so getName and equals
 * see the dialog name rather than anything stored by the superclass. getDisplayDatatypeName
 * formats the type for display, choosing between a length suffix, a precision-and-scale suffix or
 * the bare type. getClone builds a separate column object carrying the same type, sizing,
 * nullability and dialog fields.
 */
package com.huawei.mppdbide.bl.ztable;

import com.huawei.mppdbide.bl.serverdatacache.zcache.ZColumnMetaData;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZTableMetaData;

/**
 * Class ZPropertiesColumnMetadata represents table column properties dialog
 * 
 */
public class ZPropertiesColumnMetadata extends ZColumnMetaData
{
    private String checkCons;
    private String primaryCons;
    private String uniqueCons;
    private String defaultValue;
    private String autoIncrementStartValue;
    private String columnDesc;

    /**
     * Holds the value name had before the latest setName call; see setName.
     */
    private String clmOriginalName;

    /**
     * Shadows the superclass name; getName and setName read and write only this field.
     */
    private String name;

    public ZPropertiesColumnMetadata(long oid, String name, ZTableMetaData table)
    {
        super(oid, name, table);
    }

    /**
     * @return String
     */
    @Override
    public String getName()
    {
        return name;
    }

    /**
     * @param name the name to set
     */
    @Override
    public void setName(String name)
    {
        // On the first call the original name is the new name itself; after that it is the value
        // being replaced. Example: setName("A") gives original "A"; setName("B") then gives
        // original "A" and name "B"; setName("C") gives original "B".
        if (this.name == null)
        {
            this.setClmOriginalName(name);
        }
        else
        {
            this.setClmOriginalName(this.name);
        }

        this.name = name;

    }

    /**
     * 
     * Title: getDisplayDatatypeName
     * 
     * Description: data type name with length or precision and scale
     * 
     * @return
     */
    public String getDisplayDatatypeName()
    {
        // Checked first because isCharacterDatatype switches on the type string, and a switch on a
        // null String throws NullPointerException.
        if(this.getZDataType() == null)
        {
            return "";
        }
        
        // Character types take precedence, so a VARCHAR shows its length even if a precision is
        // also set.
        if(this.isCharacterDatatype())
        {
            return getDtNameWithDataLength();
        }
        
        // A precision of zero or less means there is no numeric sizing, so the bare type name is
        // shown.
        if(this.getDataPrecision() > 0)
        {
            return getDtNameWithPrecScale();
        }
        
        return this.getZDataType();
    }

   

    /**
     * @return the checkCons
     */
    public String getCheckCons()
    {
        return checkCons;
    }

    /**
     * @param checkCons the checkCons to set
     */
    public void setCheckCons(String checkCons)
    {
        this.checkCons = checkCons;
    }

    /**
     * @return the primaryCons
     */
    public String getPrimaryCons()
    {
        return primaryCons;
    }

    /**
     * @param primaryCons the primaryCons to set
     */
    public void setPrimaryCons(String primaryCons)
    {
        this.primaryCons = primaryCons;
    }

    /**
     * @return the uniqueCons
     */
    public String getUniqueCons()
    {
        return uniqueCons;
    }

    /**
     * @param uniqueCons the uniqueCons to set
     */
    public void setUniqueCons(String uniqueCons)
    {
        this.uniqueCons = uniqueCons;
    }

    /**
     * @return the defaultValue
     */
    public String getDefaultValue()
    {
        return defaultValue;
    }

    /**
     * @param defaultValue the defaultValue to set
     */
    public void setDefaultValue(String defaultValue)
    {
        this.defaultValue = defaultValue;
    }

    public String getAutoIncrementStartValue()
    {
        return this.autoIncrementStartValue;
    }

    public void setAutoIncrementStartValue(String autoIncrementStartValue)
    {
        this.autoIncrementStartValue = autoIncrementStartValue;
    }

    /**
     * @return the columnDesc
     */
    public String getColumnDesc()
    {
        return columnDesc;
    }

    /**
     * @param columnDesc the columnDesc to set
     */
    public void setColumnDesc(String columnDesc)
    {
        this.columnDesc = columnDesc;
    }

    /**
     * The clone gets oid 0 instead of this column's oid. Its clmOriginalName is not copied but set
     * by the clone's own setName call.
     */
    public ZPropertiesColumnMetadata getClone()
    {
        ZPropertiesColumnMetadata clm = new ZPropertiesColumnMetadata(0, this.getName(), this.getTable());
        clm.setName(this.getName());
        clm.setZDataType(this.getZDataType());
        clm.setDataPrecision(this.getDataPrecision());
        clm.setDataScale(this.getDataScale());
        clm.setDataLength(this.getDataLength());
        clm.setNullable(this.isNullable());
        clm.setCheckCons(this.checkCons);
        clm.setPrimaryCons(this.primaryCons);
        clm.setUniqueCons(this.uniqueCons);
        clm.setDefaultValue(this.defaultValue);
        clm.setAutoIncrementStartValue(this.autoIncrementStartValue);
        clm.setColumnDesc(this.columnDesc);

        return clm;
    }

    /**
     * Example: type DECIMAL, precision 10 and scale 2 give "DECIMAL(10,2)".
     */
    private String getDtNameWithPrecScale()
    {
        StringBuilder formattedDatatype = new StringBuilder(128);
        formattedDatatype.append(this.getZDataType());

        formattedDatatype.append("(");
        formattedDatatype.append(this.getDataPrecision());
        formattedDatatype.append(',');
        formattedDatatype.append(this.getDataScale());
        formattedDatatype.append(")");
        return formattedDatatype.toString();
    }

    /**
     * Example: type VARCHAR with length 20 gives "VARCHAR(20)".
     */
    private String getDtNameWithDataLength()
    {
        StringBuilder sb = new StringBuilder(128);
        sb.append(this.getZDataType());
        sb.append('(');
        sb.append(getDataLength());
        sb.append(')');

        return sb.toString();
    }

    /**
     * Matching is exact and case-sensitive, so only these three upper-case spellings count. A null
     * type throws NullPointerException, so callers must check for null first.
     */
    public boolean isCharacterDatatype()
    {
        String dataType = getZDataType();
        switch(dataType)
        {
            case "VARCHAR":
            case "VARCHAR2":
            case "CHAR":
                return true;
            default:
                return false;
        }
    }

    /**
     * @return the clmOriginalName
     */
    public String getClmOriginalName()
    {
        return clmOriginalName;
    }

    /**
     * @param clmOriginalName the clmOriginalName to set
     */
    public void setClmOriginalName(String clmOriginalName)
    {
        this.clmOriginalName = clmOriginalName;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Any ZColumnMetaData can match, not only this subclass.
        if(obj instanceof ZColumnMetaData)
        {
            ZColumnMetaData otherColMetaData = (ZColumnMetaData) obj;

            // A named column equals another exactly when the names match, and type and superclass
            // state are ignored.
            if(this.getName() != null)
            {
                return getName().equals(otherColMetaData.getName());
            }
            
            // Applies only to an unnamed column: the superclass equality must hold and the data
            // types must also match.
            if(this.getZDataType() != null && super.equals(obj))
            {
                return this.getZDataType().equals(otherColMetaData.getZDataType());
            }
        }

        return false;
    }

    @Override
    public int hashCode()
    {

        return super.hashCode();
    }

}
