package com.huawei.mppdbide.utils.security;

import java.util.Arrays;

/**
 * Title: class
 * 
 * Description: The Class SecureUtil.
 */
public final class SecureUtil {
    private SecureUtil() {
    }

    /**
     * Overwrites a password held in memory.
     *
     * @param password the password
     */
    public static void clearPassword(char[] password) {
        if (password != null) {
            // Overwrites in place, so every holder of this array sees zeros.
            Arrays.fill(password, '\0');
        }
    }
}
