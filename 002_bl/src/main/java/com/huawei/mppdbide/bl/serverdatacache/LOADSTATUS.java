package com.huawei.mppdbide.bl.serverdatacache;

/**
 * Title: enum
 * 
 * Description: The enum LOADSTATUS. Where the lazy loading of an object
 * stands.
 */
public enum LOADSTATUS {
    NOT_LOADED,
    LOADING_IN_PROGRESS,
    LOADED,
    /**
     * A failure stays separate from NOT_LOADED, although isLoaded is false for both.
     */
    LOAD_FAILED
}
