package com.huawei.mppdbide.view.utils.icon;

import com.huawei.mppdbide.bl.serverdatacache.OBJECTTYPE;
import com.huawei.mppdbide.utils.logger.MPPDBIDELoggerUtility;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Title: class
 * 
 * Description: The Class IconUtility. Loads the icons from the icons folder,
 * once each.
 */
public final class IconUtility {
    /**
     * Keyed by file name. The images are kept for the life of the program.
     */
    private static final Map<String, Image> IMAGES = new HashMap<String, Image>();

    private IconUtility() {
    }

    /**
     * Gets an icon by its file name.
     *
     * @param iconName the icon file name
     * @param cls the class that asks
     * @return the image, or null if there is no such icon
     */
    public static synchronized Image getIconImage(String iconName, Class<?> cls) {
        // Synchronized, so two callers do not load the same icon twice.
        Image image = IMAGES.get(iconName);
        if (image == null) {
            // The leading "/" makes the path start at the root of the class's loader, not at its
            // package.
            try (InputStream in = cls.getResourceAsStream("/icons/" + iconName)) {
                if (in == null) {
                    MPPDBIDELoggerUtility.error("Icon not found: " + iconName);
                    // A missing icon is not cached, so every later request looks for it and logs
                    // again.
                    return null;
                }
                image = new Image(Display.getCurrent(), in);
                IMAGES.put(iconName, image);
            } catch (IOException exception) {
                // An unreadable icon also returns null, without being cached.
                MPPDBIDELoggerUtility.error("Icon not readable: " + iconName, exception);
            }
        }
        return image;
    }

    /**
     * Gets the icon of a procedure or function, or of their group.
     *
     * @param type the type
     * @return the image
     */
    public static Image getIconForDebugObjectType(OBJECTTYPE type) {
        // For example, ZENITH_PROCEDURE gives "procedure.png".
        return getIconImage(getDebugObjectIconName(type) + ".png", IconUtility.class);
    }

    /**
     * Gets the icon of a procedure or function that isn't valid.
     *
     * @param type the type
     * @return the image
     */
    public static Image getIconForInvalidDebugObjectType(OBJECTTYPE type) {
        // For example, ZENITH_PROCEDURE gives "procedure_invalid.png".
        return getIconImage(getDebugObjectIconName(type) + "_invalid.png", IconUtility.class);
    }

    private static String getDebugObjectIconName(OBJECTTYPE type) {
        switch (type) {
            case ZENITH_FUNCTIONS_GROUP:
                return "function_group";
            case ZENITH_PROCEDURE:
                return "procedure";
            // Every type other than these two uses the function icon.
            default:
                return "function";
        }
    }
}
