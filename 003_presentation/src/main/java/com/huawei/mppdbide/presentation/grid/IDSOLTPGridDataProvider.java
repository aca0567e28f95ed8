package com.huawei.mppdbide.presentation.grid;

import com.huawei.mppdbide.bl.serverdatacache.zcache.ZOLTPServerObject;
import com.huawei.mppdbide.presentation.edittabledata.CommitStatus;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;

/**
 * Title: interface
 * 
 * Description: The Interface IDSOLTPGridDataProvider. The editable rows of a
 * Zenith object's properties.
 */
public interface IDSOLTPGridDataProvider extends IDSEditGridDataProvider {

    /**
     * Gets the object the rows are about.
     *
     * @return the object
     */
    ZOLTPServerObject getZserverObject();

    /**
     * Saves the edits on a connection of its own.
     *
     * @return the commit status
     * @throws MPPDBIDEException the MPPDBIDE exception
     */
    CommitStatus commit() throws MPPDBIDEException;
}
