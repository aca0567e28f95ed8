package com.huawei.mppdbide.presentation.objectproperties.querygenerator.oltp;

import com.huawei.mppdbide.bl.serverdatacache.zcache.GaussOLTPDBMSObject;
import com.huawei.mppdbide.presentation.edittabledata.IDSGridEditDataRow;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;

import java.util.List;

/**
 * Title: class
 * 
 * Description: The Class ZTableGeneralPropertiesAlterQuery. The DDL of the
 * General tab, whose rows are a property and its value: the table's name,
 * description and pctfree can be changed.
 */
public class ZTableGeneralPropertiesAlterQuery extends AbstractZTablePropertiesAlterQuery {

    /**
     * Instantiates a new generator.
     *
     * @param table the table
     */
    public ZTableGeneralPropertiesAlterQuery(GaussOLTPDBMSObject table) {
        super(table);
    }

    @Override
    protected void addDDL(IDSGridEditDataRow row, List<String> ddls) {
    }

    @Override
    protected void alterDDL(IDSGridEditDataRow row, List<String> ddls) throws MPPDBIDEException {
        // Column 0 holds the property's label and column 1 its value. The label is matched against
        // the message texts, so those must match what the tab shows.
        String property = String.valueOf(row.getValue(0));
        if (property.equals(MessageConfigLoader.getProperty("OLTP_PROP_TABLE_NAME"))) {
            ddls.add(alterQueryFixedPart + "RENAME TO "
                    + ZTablePropertiesAlterUtil.getNewName(readRequiredValue(row, 1)));
        } else if (property.equals(MessageConfigLoader.getProperty("OLTP_PROP_DESCRIPTION"))) {
            // A cleared description writes the comment as ''.
            ddls.add("COMMENT ON TABLE " + table.getDisplayName() + " IS "
                    + ZTablePropertiesAlterUtil.getLiteral(ZTablePropertiesAlterUtil.readStringValue(row, 1)));
        } else if (property.equals(MessageConfigLoader.getProperty("OLTP_PROP_PCTFREE"))) {
            ddls.add(alterQueryFixedPart + "PCTFREE " + readRequiredValue(row, 1));
        }
    }

    @Override
    protected String dropDDL(IDSGridEditDataRow row) {
        // Rows of this tab have no drop statement, so this returns null.
        return null;
    }
}
