package com.huawei.mppdbide.bl.serverdatacache;

/**
 * Title: interface
 * 
 * Description: The Interface ConstraintMetaData. A constraint of a table.
 */
public interface ConstraintMetaData {
}
