/*
 * Adds holder name and employee id to the shared card fields.
 */
package com.zenrador.data;

public class Card extends BaseCard {

    public String NamePrefix;
    public String LastName;
    public String FirstName;
    public String MiddleInitial;
    public String EmployeeId;
}
