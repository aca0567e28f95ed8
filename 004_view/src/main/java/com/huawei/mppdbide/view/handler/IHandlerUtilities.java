package com.huawei.mppdbide.view.handler;

import com.huawei.mppdbide.bl.serverdatacache.zcache.ZTablespace;
import com.huawei.mppdbide.view.ui.ObjectBrowser;
import com.huawei.mppdbide.view.utils.UIElement;

/**
 * Title: interface
 * 
 * Description: The Interface IHandlerUtilities. What the handlers act on.
 */
public interface IHandlerUtilities {

    /**
     * Gets the object selected in the object browser.
     *
     * @return the selected object, or null
     */
    static Object getObjectBrowserSelectedObject() {
        ObjectBrowser objectBrowser = UIElement.getInstance().getObjectBrowserModel();
        // Null when there is no object browser model.
        return objectBrowser == null ? null : objectBrowser.getSelectedObject();
    }

    /**
     * Gets the tablespace selected in the object browser.
     *
     * @return the tablespace, or null
     */
    static ZTablespace getSelectedZTablespace() {
        Object selected = getObjectBrowserSelectedObject();
        // Any other selection, null included, gives null.
        return selected instanceof ZTablespace ? (ZTablespace) selected : null;
    }
}
