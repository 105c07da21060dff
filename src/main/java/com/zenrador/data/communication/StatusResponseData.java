/*
 * Base for status replies; it decides success and transaction expiry from the Status, ErrCode and
 * ErrDesc strings.
 */
package com.zenrador.data.communication;

import java.io.Serializable;

public class StatusResponseData implements Serializable {
    public String Status;
    public String ErrCode;
    public String ErrDesc;

    public boolean isStatusSuccess() {
        // The checks call equals on the literals, so null fields simply give false.
        return "200".equals(Status) || "200".equals(ErrDesc);
    }

    public boolean areTransactionExpired() {
        return "20572".equals(Status) || "20367".equals(Status)
                || "20572".equals(ErrCode) || "20367".equals(ErrCode);
    }
}
