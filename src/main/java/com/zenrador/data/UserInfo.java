/*
 * Serializable personal, address and contact details of one user, all public strings and null
 * until assigned.
 */
package com.zenrador.data;

import java.io.Serializable;

public class UserInfo implements Serializable {
    public String LastName;
    public String FirstName;
    public String MiddleName;
    public String SSN;
    public String DOB;
    public String Address;
    public String City;
    public String State;
    public String ZipCode;
    public String Country;
    public String Phone;
    public String MobileNum;
    public String Email;
}
