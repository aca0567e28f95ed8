package com.huawei.mppdbide.bl.serverdatacache.zcache;

import com.huawei.mppdbide.bl.serverdatacache.OBJECTTYPE;

/**
 * Title: class
 * 
 * Description: The Class ZViewColumnMetaData. A column of a view.
 */
public class ZViewColumnMetaData extends ZOLTPServerObject implements GaussOLTPDBMSObject {
    private final ZViewMetaData view;
    private final String zDataType;
    private final boolean isNullable;

    /**
     * Instantiates a new z view column meta data.
     *
     * @param oid the column id
     * @param name the name
     * @param view the view
     * @param zDataType the data type
     * @param isNullable true if it may be null
     */
    public ZViewColumnMetaData(long oid, String name, ZViewMetaData view, String zDataType, boolean isNullable) {
        // The view must not be null, since its database is read here. A column always belongs to
        // the same database as its view.
        super(oid, name, OBJECTTYPE.ZENITH_VIEW_COLUMN, true, view.getDatabase());
        this.view = view;
        this.zDataType = zDataType;
        // This is fixed at construction. fetchAllViews passes true only when NULLABLE reads
        // exactly "Y".
        this.isNullable = isNullable;
    }

    @Override
    public ZViewMetaData getParent() {
        return view;
    }

    /**
     * Gets the z data type.
     *
     * @return the z data type
     */
    public String getZDataType() {
        return zDataType;
    }

    /**
     * Checks if is nullable.
     *
     * @return true, if is nullable
     */
    public boolean isNullable() {
        return isNullable;
    }
}
