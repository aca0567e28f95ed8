package com.huawei.mppdbide.bl.serverdatacache;

/**
 * Title: class
 * 
 * Description: The Class ServerProperty. A property of an object and its
 * value.
 */
public class ServerProperty {
    private final String name;
    private final String value;

    /**
     * Instantiates a new server property.
     *
     * @param name the name
     * @param value the value
     */
    public ServerProperty(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Gets the property as a row of the grid.
     *
     * @return the name and the value
     */
    public String[] getProp() {
        // A new array on each call, name first then value, so editing the row leaves the property
        // unchanged.
        return new String[] {name, value};
    }
}
