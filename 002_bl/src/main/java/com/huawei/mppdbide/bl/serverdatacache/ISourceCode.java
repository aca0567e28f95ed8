package com.huawei.mppdbide.bl.serverdatacache;

/**
 * Title: interface
 * 
 * Description: The Interface ISourceCode. The source of a procedure or
 * function.
 */
public interface ISourceCode {

    /**
     * Gets the code.
     *
     * @return the code
     */
    String getCode();

    /**
     * Sets the code.
     *
     * @param code the new code
     */
    void setCode(String code);
}
