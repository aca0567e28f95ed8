package com.huawei.mppdbide.bl.serverdatacache;

/**
 * Title: interface
 * 
 * Description: The Interface DBMSObject. Marks an object of a database
 * management system.
 */
public interface DBMSObject {
}
