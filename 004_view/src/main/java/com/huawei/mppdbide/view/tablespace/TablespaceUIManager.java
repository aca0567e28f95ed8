package com.huawei.mppdbide.view.tablespace;

import com.huawei.mppdbide.presentation.objectproperties.IObjectPropertyData;
import com.huawei.mppdbide.presentation.tablespace.TablespaceController;

import java.util.List;

/**
 * Title: class
 * 
 * Description: The Class TablespaceUIManager. Shows a tablespace's
 * properties in a window of tabs.
 */
public class TablespaceUIManager {
    private final TablespaceController controller;

    /**
     * Instantiates a new tablespace UI manager.
     *
     * @param controller the controller
     */
    public TablespaceUIManager(TablespaceController controller) {
        this.controller = controller;
    }

    /**
     * Opens the window of the properties.
     *
     * @param properties one provider a tab
     * @return the window's tab manager
     */
    public TablespaceTabManager showProperties(List<IObjectPropertyData> properties) {
        // Each call opens a new window, titled from the tablespace detail's header.
        return new TablespaceTabManager(controller.getTablespaceDetail().getHeader(), properties);
    }
}
