package com.huawei.mppdbide.presentation.objectproperties.querygenerator.oltp;

import com.huawei.mppdbide.presentation.edittabledata.EditTableRecordStates;
import com.huawei.mppdbide.presentation.edittabledata.IDSGridEditDataRow;

/**
 * Title: class
 * 
 * Description: The Class ZColumnPropertiesUtil.
 */
public class ZColumnPropertiesUtil {

    /**
     * Checks if the names of a row are kept as they are: those loaded from
     * the server are; those of a new row are the user's, and fold to upper
     * case.
     *
     * @param row the row
     * @return true, if the row's names are case sensitive
     */
    public static boolean isCaseSensitive(IDSGridEditDataRow row) {
        // Only an INSERT row counts as new; an UPDATE or DELETE row still holds the names loaded
        // from the server, so its names stay case sensitive.
        return row.getUpdatedState() != EditTableRecordStates.INSERT;
    }
}
