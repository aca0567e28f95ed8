package com.huawei.mppdbide.presentation.edittabledata;

/**
 * Title: enum
 * 
 * Description: The enum EditTableRecordExecutionStatus. What saving a row
 * came to: not yet run, run, failed, or taken into another statement.
 */
public enum EditTableRecordExecutionStatus {
    /**
     * NOT_EXECUTED is a row's status before any save has run it.
     */
    NOT_EXECUTED, SUCCESS, FAILED, CONSUMED
}
