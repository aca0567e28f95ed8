package com.huawei.mppdbide.bl.serverdatacache.zcache;

import java.util.Objects;

/**
 * Title: class
 * 
 * Description: The Class TablespaceDataFile. A data file of a tablespace.
 */
public class TablespaceDataFile {
    /**
     * Sizes are kept as the strings supplied and are never parsed here.
     */
    private String datafileName;
    private String datafileSize;
    private boolean autoextendStatus;
    private String nextExpansionSize;
    private String maxSize;

    /**
     * Instantiates a new, empty data file.
     */
    public TablespaceDataFile() {
    }

    /**
     * Instantiates a new tablespace data file.
     *
     * @param datafileName the file name
     * @param datafileSize the size
     * @param autoextendStatus true if it grows by itself
     * @param nextExpansionSize the size it grows by
     * @param maxSize the size it may grow to
     */
    public TablespaceDataFile(String datafileName, String datafileSize, boolean autoextendStatus,
            String nextExpansionSize, String maxSize) {
        this.datafileName = datafileName;
        this.datafileSize = datafileSize;
        this.autoextendStatus = autoextendStatus;
        this.nextExpansionSize = nextExpansionSize;
        this.maxSize = maxSize;
    }

    /**
     * Gets the datafile name.
     *
     * @return the datafile name
     */
    public String getDatafileName() {
        return datafileName;
    }

    /**
     * Sets the datafile name.
     *
     * @param datafileName the new datafile name
     */
    public void setDatafileName(String datafileName) {
        this.datafileName = datafileName;
    }

    /**
     * Gets the datafile size.
     *
     * @return the datafile size
     */
    public String getDatafileSize() {
        return datafileSize;
    }

    /**
     * Sets the datafile size.
     *
     * @param datafileSize the new datafile size
     */
    public void setDatafileSize(String datafileSize) {
        this.datafileSize = datafileSize;
    }

    /**
     * Gets the autoextend status.
     *
     * @return the autoextend status
     */
    public boolean isAutoextendStatus() {
        return autoextendStatus;
    }

    /**
     * Sets the autoextend status.
     *
     * @param autoextendStatus the new autoextend status
     */
    public void setAutoextendStatus(boolean autoextendStatus) {
        this.autoextendStatus = autoextendStatus;
    }

    /**
     * Gets the next expansion size.
     *
     * @return the next expansion size
     */
    public String getNextExpansionSize() {
        return nextExpansionSize;
    }

    /**
     * Sets the next expansion size.
     *
     * @param nextExpansionSize the new next expansion size
     */
    public void setNextExpansionSize(String nextExpansionSize) {
        this.nextExpansionSize = nextExpansionSize;
    }

    /**
     * Gets the max size.
     *
     * @return the max size
     */
    public String getMaxSize() {
        return maxSize;
    }

    /**
     * Sets the max size.
     *
     * @param maxSize the new max size
     */
    public void setMaxSize(String maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals so equal files hash alike. Since every field has a
        // setter, changing one after the file is put in a hash set or map loses it there.
        return Objects.hash(datafileName, datafileSize, autoextendStatus, nextExpansionSize, maxSize);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // An instanceof test, so a subclass instance can equal a plain one.
        if (!(obj instanceof TablespaceDataFile)) {
            return false;
        }
        TablespaceDataFile other = (TablespaceDataFile) obj;
        // Null fields compare equal to null, so two files from the empty constructor are equal.
        return autoextendStatus == other.autoextendStatus && Objects.equals(datafileName, other.datafileName)
                && Objects.equals(datafileSize, other.datafileSize)
                && Objects.equals(nextExpansionSize, other.nextExpansionSize) && Objects.equals(maxSize, other.maxSize);
    }
}
