package com.huawei.mppdbide.bl.serverdatacache.groups;

/**
 * Title: interface
 * 
 * Description: The Interface TableObjectGroup. The group of a schema's tables.
 */
public interface TableObjectGroup {
}
