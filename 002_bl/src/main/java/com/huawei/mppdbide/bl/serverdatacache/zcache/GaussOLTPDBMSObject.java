package com.huawei.mppdbide.bl.serverdatacache.zcache;

import com.huawei.mppdbide.bl.serverdatacache.DBMSObject;

/**
 * Title: interface
 * 
 * Description: The Interface GaussOLTPDBMSObject. Marks the objects of a
 * Zenith server.
 */
public interface GaussOLTPDBMSObject extends DBMSObject {
}
