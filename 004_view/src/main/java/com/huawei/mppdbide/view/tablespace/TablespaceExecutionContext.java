package com.huawei.mppdbide.view.tablespace;

import com.huawei.mppdbide.presentation.tablespace.TablespaceController;

/**
 * Title: class
 * 
 * Description: The Class TablespaceExecutionContext. What the tablespace job
 * loads, and where it shows it.
 */
public class TablespaceExecutionContext {
    private final TablespaceUIManager uiManager;
    private final TablespaceController controller;

    /**
     * Instantiates a new tablespace execution context.
     *
     * @param uiManager the UI manager
     * @param controller the controller
     */
    public TablespaceExecutionContext(TablespaceUIManager uiManager, TablespaceController controller) {
        // The worker reads the tablespace from the controller and shows what it loads through the
        // UI manager.
        this.uiManager = uiManager;
        this.controller = controller;
    }

    /**
     * Gets the UI manager.
     *
     * @return the UI manager
     */
    public TablespaceUIManager getUiManager() {
        return uiManager;
    }

    /**
     * Gets the controller.
     *
     * @return the controller
     */
    public TablespaceController getController() {
        return controller;
    }
}
