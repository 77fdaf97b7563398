/*
 * Base for response wrappers, holding only an int error code that stays 0 until it is set.
 */
package com.pribelio.usereasyhin.entity;

import java.io.Serializable;

public class HttpCommonEntity implements Serializable {
    private int err_code;

    public int getErrCode() {
        return err_code;
    }

    public void setErrCode(int err_code) {
        this.err_code = err_code;
    }
}
