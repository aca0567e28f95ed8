package com.huawei.mppdbide.view.utils;

import com.huawei.mppdbide.bl.serverdatacache.Database;
import com.huawei.mppdbide.view.ui.ObjectBrowser;
import com.huawei.mppdbide.view.ui.terminal.SQLTerminal;

/**
 * Title: class
 * 
 * Description: The Class UIElement. Holds the program's parts.
 */
public final class UIElement {
    /**
     * The only instance, created when the class loads.
     */
    private static final UIElement INSTANCE = new UIElement();

    private ObjectBrowser objectBrowserModel;

    private UIElement() {
    }

    /**
     * Gets the single instance.
     *
     * @return the instance
     */
    public static UIElement getInstance() {
        return INSTANCE;
    }

    /**
     * Gets the object browser.
     *
     * @return the object browser, or null before it is created
     */
    public ObjectBrowser getObjectBrowserModel() {
        return objectBrowserModel;
    }

    /**
     * Sets the object browser.
     *
     * @param objectBrowserModel the object browser
     */
    public void setObjectBrowserModel(ObjectBrowser objectBrowserModel) {
        this.objectBrowserModel = objectBrowserModel;
    }

    /**
     * Opens a new SQL terminal on a database.
     *
     * @param database the database
     * @return the terminal, or null when the database isn't connected
     */
    public SQLTerminal createNewTerminal(Database database) {
        // Callers must handle null: no terminal opens for a database that is not connected.
        return database.isConnected() ? new SQLTerminal(database) : null;
    }
}
