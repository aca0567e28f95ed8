package com.huawei.mppdbide.utils;

/**
 * Title: interface
 * 
 * Description: The Interface MPPDBIDEConstants.
 */
public interface MPPDBIDEConstants {

    /**
     * The line separator.
     */
    String LINE_SEPARATOR = System.lineSeparator();
}
