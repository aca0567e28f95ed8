package com.huawei.mppdbide.bl.serverdatacache.zcache;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.OBJECTTYPE;
import com.huawei.mppdbide.bl.serverdatacache.zgroups.OLTPObjectList;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;

/**
 * The Class ZTriggerList.
 * @param <E> the element type
 */
public class ZTriggerList<E extends ZOLTPServerObject> extends OLTPObjectList<E> {

    /**
     * Instantiates a new z trigger list.
     *
     * @param parentObject the parent object
     */
    public ZTriggerList(Object parentObject) {
        // The group type is always table triggers, whatever the parent is.
        super(OBJECTTYPE.ZENITH_TABLE_TRIGGER_GROUP, parentObject);
    }

    @Override
    public void refresh(DBConnection dbConnection) throws MPPDBIDEException {
        // The parent must be a ZTableMetaData, or this cast throws ClassCastException, as does the
        // one in getDatabase. Refresh reloads every trigger of that table.
        ZTriggerMetaData.fetchAllTriggersForTable(dbConnection, (ZTableMetaData)getParent());
    }

    /**
     * Gets the database.
     *
     * @return the database
     */
    @Override
    public ZDatabase getDatabase() {
        return ((ZTableMetaData)getParent()).getDatabase();
    }

}
