package com.huawei.mppdbide.view.handler;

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
        return objectBrowser == null ? null : objectBrowser.getSelectedObject();
    }
}
