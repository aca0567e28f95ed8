package com.huawei.mppdbide.adapter;

/**
 * Title: interface
 * 
 * Description: The Interface IDataType. A data type that a server supports.
 */
public interface IDataType {

    /**
     * Gets the datatype display name.
     *
     * @return the datatype display name
     */
    String getDatatypeDisplayName();

    /**
     * Checks if is precision supported.
     *
     * @return true, if is precision supported
     */
    boolean isPrecisionSupported();

    /**
     * Checks if is scale supported.
     *
     * @return true, if is scale supported
     */
    boolean isScaleSupported();
}
