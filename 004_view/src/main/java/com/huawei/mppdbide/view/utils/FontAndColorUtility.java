package com.huawei.mppdbide.view.utils;

import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;

/**
 * Title: class
 * 
 * Description: The Class FontAndColorUtility.
 */
public final class FontAndColorUtility {
    private FontAndColorUtility() {
    }

    /**
     * Gets a font, released when the control that uses it is disposed.
     *
     * @param name the font name
     * @param height the height
     * @param style the style
     * @param owner the control that owns the font
     * @return the font
     */
    public static Font getFont(String name, int height, int style, Composite owner) {
        // A new manager per call, disposed with the owner. The font must not be used after the
        // owner is gone.
        LocalResourceManager resources = new LocalResourceManager(JFaceResources.getResources(), owner);
        return resources.createFont(FontDescriptor.createFrom(name, height, style));
    }
}
