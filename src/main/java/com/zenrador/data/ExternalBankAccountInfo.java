/*
 * Holds one external bank account record and converts it to and from JSON. The constructor is
 * private, so instances come only from fromJson or clone. toJson writes the same ten keys that
 * fromJson reads, so its output can be read back. The seven string keys must be present or parsing
 * fails with JSONException. The three int keys are optional and default to 0.
 */
package com.zenrador.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ExternalBankAccountInfo implements Serializable, Cloneable {
    /**
     * The three int fields are read with optInt, so each is 0 when its key is missing or not a
     * number.
     */
    private int bankAccountStatusCdeEnumeration;
    private int bankAcctTypeCdeEnumeration;
    private int extBankAcctKey;
    
    private String bankAccountNumber;
    private String bankRoutingNumber;
    private String bankAcctNickName;
    private String bankAccountName;
    private String dataPartnerId;
    private String confirmDte;
    private String tpaId;
    
    /**
     * Private, so callers must go through fromJson; clone also starts from this empty object.
     */
    private ExternalBankAccountInfo() {
    }
    
    /**
     * Parses the text into a JSONObject first, so malformed text throws JSONException before any
     * field is set.
     */
    public static ExternalBankAccountInfo fromJson(String jsonInString) throws JSONException {
        return fromJson(new JSONObject(jsonInString));
    }
    
    /**
     * Builds a fresh object from the parsed keys. Each of the seven getString reads throws
     * JSONException when its key is absent, so a partial record is never returned, while the
     * optInt reads fall back to 0. Example: an object with no ExtBankAcctKey still parses and
     * gives getExtBankAcctKey() == 0.
     */
    public static ExternalBankAccountInfo fromJson(JSONObject jsonObject) throws JSONException {
        ExternalBankAccountInfo externalBankAccountInfo = new ExternalBankAccountInfo();
        externalBankAccountInfo.setBankAccountName(jsonObject.getString("BankAccountName"));
        externalBankAccountInfo.setBankAccountNumber(jsonObject.getString("BankAccountNumber"));
        externalBankAccountInfo.setBankAccountStatusCdeEnumeration(jsonObject.optInt("BankAccountStatusCdeEnumeration"));
        externalBankAccountInfo.setBankAcctNickName(jsonObject.getString("BankAcctNickName"));
        externalBankAccountInfo.setBankAcctTypeCdeEnumeration(jsonObject.optInt("BankAcctTypeCdeEnumeration"));
        externalBankAccountInfo.setBankRoutingNumber(jsonObject.getString("BankRoutingNumber"));
        externalBankAccountInfo.setConfirmDte(jsonObject.getString("ConfirmDte"));
        externalBankAccountInfo.setDataPartnerId(jsonObject.getString("DataPartnerId"));
        externalBankAccountInfo.setExtBankAcctKey(jsonObject.optInt("ExtBankAcctKey"));
        externalBankAccountInfo.setTpaId(jsonObject.getString("TpaId"));
        return externalBankAccountInfo;
    }

    @Override
    public ExternalBankAccountInfo clone() {
        // Copies each field by hand instead of calling super.clone(), so no
        // CloneNotSupportedException can arise. A field added to the class must also be copied
        // here, or the clone keeps its default.
        ExternalBankAccountInfo clone = new ExternalBankAccountInfo();
        clone.bankAccountStatusCdeEnumeration = bankAccountStatusCdeEnumeration;
        clone.bankAcctTypeCdeEnumeration = bankAcctTypeCdeEnumeration;
        clone.extBankAcctKey = extBankAcctKey;
        clone.bankAccountNumber = bankAccountNumber;
        clone.bankRoutingNumber = bankRoutingNumber;
        clone.bankAcctNickName = bankAcctNickName;
        clone.bankAccountName = bankAccountName;
        clone.dataPartnerId = dataPartnerId;
        clone.confirmDte = confirmDte;
        clone.tpaId = tpaId;
        return clone;
    }
    
    public String getBankAccountName() {
        return bankAccountName;
    }
    
    public String getBankAccountNumber() {
        return bankAccountNumber;
    }
    
    public int getBankAccountStatusCdeEnumeration() {
        return bankAccountStatusCdeEnumeration;
    }
    
    public String getBankAcctNickName() {
        return bankAcctNickName;
    }
    
    public int getBankAcctTypeCdeEnumeration() {
        return bankAcctTypeCdeEnumeration;
    }
    
    public String getBankRoutingNumber() {
        return bankRoutingNumber;
    }
    
    public String getConfirmDte() {
        return confirmDte;
    }
    
    public String getDataPartnerId() {
        return dataPartnerId;
    }
    
    public int getExtBankAcctKey() {
        return extBankAcctKey;
    }
    
    public String getTpaId() {
        return tpaId;
    }
    
    public void setBankAccountName(String aBankAccountName) {
        bankAccountName = aBankAccountName;
    }
    
    public void setBankAccountNumber(String aBankAccountNumber) {
        bankAccountNumber = aBankAccountNumber;
    }
    
    public void setBankAccountStatusCdeEnumeration(int aBankAccountStatusCdeEnumeration) {
        bankAccountStatusCdeEnumeration = aBankAccountStatusCdeEnumeration;
    }
    
    public void setBankAcctNickName(String aBankAcctNickName) {
        bankAcctNickName = aBankAcctNickName;
    }
    
    public void setBankAcctTypeCdeEnumeration(int aBankAcctTypeCdeEnumeration) {
        bankAcctTypeCdeEnumeration = aBankAcctTypeCdeEnumeration;
    }
    
    public void setBankRoutingNumber(String aBankRoutingNumber) {
        bankRoutingNumber = aBankRoutingNumber;
    }
    
    public void setConfirmDte(String aConfirmDte) {
        confirmDte = aConfirmDte;
    }
    
    public void setDataPartnerId(String aDataPartnerId) {
        dataPartnerId = aDataPartnerId;
    }
    
    public void setExtBankAcctKey(int aExtBankAcctKey) {
        extBankAcctKey = aExtBankAcctKey;
    }
    
    public void setTpaId(String aTpaId) {
        tpaId = aTpaId;
    }

    /**
     * Writes the ten fields under the names fromJson expects. A string field set to null through
     * its setter is left out, because put with a null value removes the key, and such output
     * cannot be read back by fromJson.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject parserJSON = new JSONObject();
        parserJSON.put("BankAccountName", getBankAccountName());
        parserJSON.put("BankAccountNumber", getBankAccountNumber());
        parserJSON.put("BankAccountStatusCdeEnumeration", getBankAccountStatusCdeEnumeration());
        parserJSON.put("BankAcctNickName", getBankAcctNickName());
        parserJSON.put("BankAcctTypeCdeEnumeration", getBankAcctTypeCdeEnumeration());
        parserJSON.put("BankRoutingNumber", getBankRoutingNumber());
        parserJSON.put("ConfirmDte", getConfirmDte());
        parserJSON.put("DataPartnerId", getDataPartnerId());
        parserJSON.put("ExtBankAcctKey", getExtBankAcctKey());
        parserJSON.put("TpaId", getTpaId());

        return parserJSON;
    }

}
