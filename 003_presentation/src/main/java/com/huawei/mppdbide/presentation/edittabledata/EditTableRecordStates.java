package com.huawei.mppdbide.presentation.edittabledata;

/**
 * Title: enum
 * 
 * Description: The enum EditTableRecordStates. What the user did to a row.
 */
public enum EditTableRecordStates {
    /**
     * NONE means the row is as loaded, with nothing to save.
     */
    NONE, INSERT, UPDATE, DELETE
}
