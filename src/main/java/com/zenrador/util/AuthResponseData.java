/*
 * Holds the Status, ErrCode and ErrDesc of an auth response; isValidToken is true only when Status
 * and ErrCode are both "200", and false when either is null.
 */
package com.zenrador.util;

import java.io.Serializable;

public class AuthResponseData implements Serializable {
    public String Status;
    public String ErrCode;
    public String ErrDesc;

    public boolean isValidToken() {
        return "200".equals(Status) && "200".equals(ErrCode);
    }
}
