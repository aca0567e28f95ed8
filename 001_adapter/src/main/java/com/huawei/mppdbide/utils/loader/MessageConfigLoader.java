package com.huawei.mppdbide.utils.loader;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Title: class
 * 
 * Description: The Class MessageConfigLoader. Reads the user texts from the
 * message file beside it; a key that has no text is given back as it is.
 */
public final class MessageConfigLoader {
    /**
     * Loaded once with the class; if the bundle is missing, the class fails to initialize.
     */
    private static final ResourceBundle BUNDLE = ResourceBundle
            .getBundle("com.huawei.mppdbide.utils.loader.messages");

    private MessageConfigLoader() {
    }

    /**
     * Gets the property.
     *
     * @param key the key
     * @return the text
     */
    public static String getProperty(String key) {
        try {
            return BUNDLE.getString(key);
        } catch (MissingResourceException | NullPointerException exception) {
            return key;
        }
    }

    /**
     * Gets the property with its parameters filled in.
     *
     * @param key the key
     * @param params the params
     * @return the text
     */
    public static String getProperty(String key, Object... params) {
        // Example: the text "{0} on {1}" with "T1" and "srv" gives "T1 on srv".
        return MessageFormat.format(getProperty(key), params);
    }
}
