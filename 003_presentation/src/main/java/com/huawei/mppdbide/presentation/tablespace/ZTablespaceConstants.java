package com.huawei.mppdbide.presentation.tablespace;

import com.huawei.mppdbide.utils.loader.MessageConfigLoader;

/**
 * Title: interface
 * 
 * Description: The Interface ZTablespaceConstants. The column names of the
 * tablespace tabs, which are also their headers.
 */
public interface ZTablespaceConstants {

    /**
     * The data file's name.
     */
    String DATAFILE_FILENAME = MessageConfigLoader.getProperty("TABLESPACE_DATAFILE_FILENAME");

    /**
     * The data file's size.
     */
    String TABLESPACE_DATAFILE_SIZE_COL = MessageConfigLoader.getProperty("TABLESPACE_DATAFILE_SIZE");

    /**
     * Whether the data file grows by itself.
     */
    String TABLESPACE_DATAFILE_AUTOEXTEND_COL = MessageConfigLoader.getProperty("TABLESPACE_DATAFILE_AUTOEXTEND");

    /**
     * The size the data file grows by.
     */
    String TABLESPACE_DATAFILE_AUTOEXTEND_SIZE = MessageConfigLoader.getProperty("TABLESPACE_DATAFILE_NEXT_SIZE");

    /**
     * The size the data file may grow to.
     */
    String TABLESPACE_DATAFILE_MAXSIZE = MessageConfigLoader.getProperty("TABLESPACE_DATAFILE_MAX_SIZE");

    /**
     * The attribute column of the General tab.
     */
    String TABLESPACE_GEN_TAB_ATTRIBUTE_COL = MessageConfigLoader.getProperty("TABLESPACE_GEN_TAB_ATTRIBUTE");

    /**
     * The value column of the General tab.
     */
    String TABLESPACE_GEN_TAB_VALUE_COL = MessageConfigLoader.getProperty("TABLESPACE_GEN_TAB_VALUE");

    /**
     * The name attribute of the General tab.
     */
    String TABLESPACE_NAME_ATTRIBUTE = MessageConfigLoader.getProperty("TABLESPACE_NAME_ATTRIBUTE");
}
