package com.huawei.mppdbide.presentation.objectproperties.querygenerator;

import com.huawei.mppdbide.presentation.edittabledata.IDSGridEditDataRow;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;

import java.util.List;

/**
 * 
 * Title: interface IalterProperties
 * 
 * Description: The Interface provide method for getting the ddl alter queries
 */
public interface IAlterProperties {

    /**
     * 
     * Title: getDDL
     * 
     * Description: return the ddl alter queries
     * 
     * @param visibleRow the visible row
     * @param doCommit the do commit
     * @return the DDL
     * @throws MPPDBIDEException the MPPDBIDE exception
     */
    List<String> getDDL(IDSGridEditDataRow visibleRow, boolean doCommit) throws MPPDBIDEException;
}
