package com.huawei.mppdbide.presentation;

/**
 * Title: enum
 * 
 * Description: The enum PropertyOperationType. Whether properties are shown,
 * edited or entered for a new object.
 */
public enum PropertyOperationType {
    /**
     * CREATE is for an object that does not exist yet.
     */
    PROPERTY_OPERATION_VIEW, PROPERTY_OPERATION_EDIT, PROPERTY_OPERATION_CREATE
}
