package com.huawei.mppdbide.bl.serverdatacache.groups;

/**
 * Title: interface
 * 
 * Description: The Interface ViewObjectGroup. The group of a schema's views.
 */
public interface ViewObjectGroup {
}
