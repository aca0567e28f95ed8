package com.huawei.mppdbide.bl.serverdatacache;

/**
 * Title: class
 * 
 * Description: The Class ObjectParameter. A parameter or the return value of
 * a procedure or function.
 */
public class ObjectParameter {
    private String name;
    private String dataType;
    private PARAMETERTYPE type;
    private String value;

    /**
     * Title: enum
     * 
     * Description: The enum PARAMETERTYPE.
     */
    public enum PARAMETERTYPE {
        /**
         * createTemplateFromParams treats anything other than IN, including INOUT, as an output.
         */
        IN, OUT, INOUT
    }

    /**
     * Instantiates a new object parameter.
     *
     * @param name the name, null for a return value
     * @param dataType the data type
     * @param type the type
     */
    public ObjectParameter(String name, String dataType, PARAMETERTYPE type) {
        // A null name marks a return value, and getDisplayName then shows only the data type.
        this.name = name;
        this.dataType = dataType;
        this.type = type;
    }

    /**
     * Gets the data type.
     *
     * @return the data type
     */
    public String getDataType() {
        return dataType;
    }

    /**
     * Sets the data type.
     *
     * @param dataType the new data type
     */
    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    /**
     * Gets the type.
     *
     * @return the type
     */
    public PARAMETERTYPE getType() {
        return type;
    }

    /**
     * Gets the display name: the data type, after the name if asked.
     *
     * @param withName true to show the name too
     * @return the display name
     */
    public String getDisplayName(boolean withName) {
        // && binds tighter than ?:. With name "a" and data type "int", true gives "a int", while
        // false or a null name gives "int".
        return withName && name != null ? name + ' ' + dataType : dataType;
    }

    /**
     * Clears the value.
     */
    public void clearValue() {
        // Only the value is cleared; the name, data type and type stay.
        value = null;
    }
}
