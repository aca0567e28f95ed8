package com.huawei.mppdbide.bl.serverdatacache.savepsswordoption;

/**
 * Title: enum
 * 
 * Description: The enum SavePrdOptions. Whether the program keeps a server's
 * password for new connections.
 */
public enum SavePrdOptions {

    /**
     * Kept in memory while the program runs.
     */
    SAVE_FOR_CURRENT_SESSION,

    /**
     * Not kept: asked for again when a connection is opened.
     */
    DO_NOT_SAVE
}
