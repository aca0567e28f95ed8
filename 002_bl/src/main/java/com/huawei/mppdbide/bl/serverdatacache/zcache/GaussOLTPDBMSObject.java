package com.huawei.mppdbide.bl.serverdatacache.zcache;

/**
 * Title: interface
 * 
 * Description: The Interface GaussOLTPDBMSObject. Marks the objects of a
 * Zenith server.
 */
public interface GaussOLTPDBMSObject {
}
