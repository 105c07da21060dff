/*
 * Short account summary; isHSAAccount is true exactly when the product partner id is non-empty.
 */
package com.zenrador.data;

import android.text.TextUtils;

public class ShortAccountInfo {
    public String mProductPartnerId;
    public String mAccountDisplayHeader;
    public String mAccountBalance;
    
    public boolean isHSAAccount() {
        return !TextUtils.isEmpty(mProductPartnerId);
    }
}
