/*
 * Full detail record for one card, adding dates, shipping data, PIN mailer data and status reason
 * to the shared card fields.
 */
package com.zenrador.data;

public class CardDetails extends BaseCard {

    public String EmployeeID;
    /**
     * Separate from the inherited DependentId; isDependant and areNumbersEquals read only the
     * inherited field.
     */
    public String DependentID;
    public String CardEffectiveDate;
    public String CardExpireDate;
    public String PickDate;
    public String MailedDate;
    public int CardStatusReasonCode;
    public boolean PrimaryCard;
    public String UserDefinedField;
    public String IssueDate;
    public String ActivationDate;
    public String IssuedBy;
    public String ShipmentTrackingNumber;
    public String PINMailedDate;
    public String PINMailerAddress;
    public String PINMailerRequestDate;
    public String CARDAGENT;
    public String CreationDate;
    public String EmployerID;
    public String CardDesignID;
    public String ThermalFrontLogoID;
    public String LastUpdatedDateTime;
    public String ShippingAddress;

    /**
     * Only status code 5 counts as lost or stolen.
     */
    public boolean isCardLostStolen() {
        return CardStatusCode == 5;
    }
}
