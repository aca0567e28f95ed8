package com.huawei.mppdbide.presentation.objectproperties;

import com.huawei.mppdbide.bl.serverdatacache.ServerObject;
import com.huawei.mppdbide.presentation.objectproperties.oltp.DSZPropertiesGeneralDataprovider;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: class
 * 
 * Description: The Class ConvertToObjectPropertyData. Turns an object's
 * properties, as rows of strings by tab, into read-only tab providers.
 */
public class ConvertToObjectPropertyData {

    /**
     * Gets a provider for each tab; the first row of each tab is its header.
     *
     * @param tabNames the tab names
     * @param properties the rows of each tab
     * @param table the table, or null
     * @param objectPropertyObject the object's properties
     * @return the tab providers
     * @throws DatabaseOperationException the database operation exception
     * @throws DatabaseCriticalException the database critical exception
     */
    public List<IObjectPropertyData> getObjectPropertyData(List<String> tabNames, List<List<String[]>> properties,
            ServerObject table, IServerObjectProperties objectPropertyObject)
            throws DatabaseOperationException, DatabaseCriticalException {
        List<IObjectPropertyData> tabs = new ArrayList<IObjectPropertyData>();
        // Tabs pair with properties by index. properties needs at least as many entries as
        // tabNames, and an empty tabNames gives an empty list.
        for (int i = 0; i < tabNames.size(); i++) {
            DSZPropertiesGeneralDataprovider tab = new DSZPropertiesGeneralDataprovider(properties.get(i),
                    tabNames.get(i), objectPropertyObject);
            // init runs before the tab is added, so a tab that fails throws and no partial list is
            // returned.
            tab.init();
            tabs.add(tab);
        }
        return tabs;
    }
}
