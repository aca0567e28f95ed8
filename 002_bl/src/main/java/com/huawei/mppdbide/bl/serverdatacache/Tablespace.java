package com.huawei.mppdbide.bl.serverdatacache;

/**
 * Title: interface
 * 
 * Description: The Interface Tablespace. A tablespace of a server.
 */
public interface Tablespace {
}
