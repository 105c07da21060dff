/*
 * Serializable holder of a mailing address and a separate shipping address as plain public
 * strings; nothing here checks or fills them.
 */
package com.zenrador.data;

import java.io.Serializable;

public class BaseProfileItem implements Serializable{
    public String AddressLine1;
    public String AddressLine2;
    public String City;
    public String State;
    public String Zip;
    public String Country;
    public String ShippingAddressLine1;
    public String ShippingAddressLine2;
    public String ShippingAddressCity;
    public String ShippingAddressState;
    public String ShippingAddressZip;
    public String ShippingAddressCountry;
}
