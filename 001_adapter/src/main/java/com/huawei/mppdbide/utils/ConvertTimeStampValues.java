package com.huawei.mppdbide.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Title: class
 * 
 * Description: The Class ConvertTimeStampValues. Shows a time stamp in the
 * program's date and time format.
 */
public class ConvertTimeStampValues {
    private final long millis;

    /**
     * Instantiates a new convert time stamp values.
     *
     * @param millis the time in milliseconds
     */
    public ConvertTimeStampValues(long millis) {
        this.millis = millis;
    }

    @Override
    public String toString() {
        // A new format on each call because SimpleDateFormat isn't thread-safe; the JVM's default
        // time zone applies, with 24-hour hours.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
