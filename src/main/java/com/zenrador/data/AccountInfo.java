/*
 * Account record parsed from a JSON object: fill first runs BaseAccountInfo.fill, then reads this
 * class's balances, flags and strings, and finally replaces the displayable-field list. equals and
 * hashCode use the same set of fields, all declared in this class, so equal objects always hash
 * alike; inherited fields are not consulted. isHSAAccount and isZeroPortfolioBalance read only the
 * parsed strings.
 */
package com.zenrador.data;

import android.text.TextUtils;

import com.zenrador.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfo extends BaseAccountInfo {

    /**
     * Final and created with the object, so it is never null; setDisplayableFields changes its
     * contents in place rather than swapping the list.
     */
    private final List<DisplayableField> displayableFields = new ArrayList<DisplayableField>();

    public String mBalance;
    public String mPortfolioBalance;
    public String mPayments;
    public String mDisplayHeader;
    /**
     * Hides BaseAccountInfo.mProductPartnerId; fill sets both copies from the same
     * ProductPartnerId key, but code holding a BaseAccountInfo reference reads the inherited one.
     */
    public String mProductPartnerId;
    /**
     * Read from the same AccountType key as the inherited mAccountType, so after fill both hold
     * the same text.
     */
    public String mType;
    public boolean mOptInStatus;
    public boolean mExternalFunded;
    public String mExternalBankAccountsJson;

    public String mSubmitClaimsLastDate;



    /**
     * Checks fields one at a time and stops at the first mismatch; strings compare null-safe, so
     * two nulls match but null and an empty string do not. The list compares through List.equals,
     * which is order-sensitive.
     */
    @Override
    public boolean equals(Object o) {
        boolean equal = true;
        if (this != o) {
            if (o != null && getClass() == o.getClass()) {
                AccountInfo that = (AccountInfo) o;
                if (this.mExternalFunded == that.mExternalFunded) {
                    if (this.mOptInStatus == that.mOptInStatus) {
                        if (this.displayableFields != null ?
                                this.displayableFields.equals(that.displayableFields) :
                                that.displayableFields == null) {

                            if (this.mBalance != null ?
                                    this.mBalance.equals(that.mBalance) :
                                    that.mBalance == null) {

                                if (this.mDisplayHeader != null ?
                                        this.mDisplayHeader.equals(that.mDisplayHeader) :
                                        that.mDisplayHeader == null) {
                                    if (this.mExternalBankAccountsJson != null ?
                                            this.mExternalBankAccountsJson.equals(that.mExternalBankAccountsJson) :
                                            that.mExternalBankAccountsJson == null) {
                                        if (this.mPayments != null ?
                                                this.mPayments.equals(that.mPayments) :
                                                that.mPayments == null) {
                                            if (this.mPortfolioBalance != null ?
                                                    this.mPortfolioBalance.equals(that.mPortfolioBalance) :
                                                    that.mPortfolioBalance == null) {
                                                if (this.mProductPartnerId != null ?
                                                        this.mProductPartnerId.equals(that.mProductPartnerId) :
                                                        that.mProductPartnerId == null) {
                                                    if (this.mSubmitClaimsLastDate != null ?
                                                            this.mSubmitClaimsLastDate.equals(that.mSubmitClaimsLastDate) :
                                                            that.mSubmitClaimsLastDate == null) {
                                                        // mType is checked last and decides the result
                                                        // directly once every other field has matched.
                                                        if (this.mType != null) {
                                                            return this.mType.equals(that.mType);
                                                        }

                                                        if (that.mType == null) {
                                                            return equal;
                                                        }

                                                        return false;
                                                    } else {
                                                        equal = false;
                                                    }
                                                } else {
                                                    equal = false;
                                                }
                                            } else {
                                                equal = false;
                                            }
                                        } else {
                                            equal = false;
                                        }
                                    } else {
                                        equal = false;
                                    }
                                } else {
                                    equal = false;
                                }
                            } else {
                                equal = false;
                            }
                        } else {
                            equal = false;
                        }
                    } else {
                        equal = false;
                    }
                } else {
                    equal = false;
                }
            } else {
                equal = false;
            }
        }

        return equal;
    }

    /**
     * The text is parsed first, so malformed JSON raises JSONException before any field is
     * changed.
     */
    public void fill(String sourceJson) throws JSONException {
        fill(new JSONObject(sourceJson));
    }

    @Override
    public void fill(JSONObject jsonObject) throws JSONException {
        // Base fields go first, which also stores the JSON object used by toJson and the base
        // equals.
        super.fill(jsonObject);

        // Absent amounts default to the string 0, so an absent PortfolioBalance parses to 0 and
        // isZeroPortfolioBalance returns true.
        mPortfolioBalance = jsonObject.optString("PortfolioBalance", "0");
        mPayments = jsonObject.optString("Payments", "0");
        // optString gives an empty string for an absent key, so these fields are empty rather than
        // null after fill.
        mBalance = jsonObject.optString("Balance");
        mDisplayHeader = jsonObject.optString("AccountDisplayHeader");
        mProductPartnerId = jsonObject.optString("ProductPartnerId");
        mType = jsonObject.optString("AccountType");
        // Absent flags read as false.
        mOptInStatus = jsonObject.optBoolean("OptInStatus");
        mExternalFunded = jsonObject.optBoolean("ExternalFunded", false);
        mExternalBankAccountsJson = jsonObject.optString("ExternalBankAccounts");
        mSubmitClaimsLastDate = jsonObject.optString("SubmitClaimsLastDate");

        // getJSONArray throws JSONException when DisplayableFields is absent or not an array;
        // every other field has already been overwritten by then, so a failed fill leaves the
        // object partly updated.
        setDisplayableFields(CommonUtils.parseDisplayableFields(jsonObject.getJSONArray("DisplayableFields")));
    }

    /**
     * Returns the live list, so changes made through it alter this object's equals and hashCode.
     */
    public List<DisplayableField> getDisplayableFields() {
        return displayableFields;
    }

    /**
     * 31-multiplier chain over exactly the fields equals checks; booleans add 1 or 0 and null
     * strings add 0.
     */
    @Override
    public int hashCode() {
        int result;
        result = this.mBalance != null ? this.mBalance.hashCode() : 0;
        result = 31 * result + (this.mPortfolioBalance != null ? this.mPortfolioBalance.hashCode() : 0);
        result = 31 * result + (this.mType != null ? this.mType.hashCode() : 0);
        result = 31 * result + (this.mDisplayHeader != null ? this.mDisplayHeader.hashCode() : 0);
        result = 31 * result + (this.mPayments != null ? this.mPayments.hashCode() : 0);
        result = 31 * result + (this.mExternalBankAccountsJson != null ? this.mExternalBankAccountsJson.hashCode() : 0);
        result = 31 * result + (this.mProductPartnerId != null ? this.mProductPartnerId.hashCode() : 0);
        result = 31 * result + (this.mSubmitClaimsLastDate != null ? this.mSubmitClaimsLastDate.hashCode() : 0);
        result = 31 * result + (this.mOptInStatus ? 1 : 0);
        result = 31 * result + (this.mExternalFunded ? 1 : 0);
        result = 31 * result + (this.displayableFields != null ? this.displayableFields.hashCode() : 0);
        return result;
    }

    /**
     * True for any non-empty partner id; TextUtils.isEmpty treats null as empty too.
     */
    public boolean isHSAAccount() {
        return !TextUtils.isEmpty(mProductPartnerId);
    }

    /**
     * A null argument is ignored and the current entries stay; otherwise the entries are copied
     * in, so later changes to the argument list do not reach this object.
     */
    private void setDisplayableFields(List<DisplayableField> displayableFieldsIn) {
        if (displayableFieldsIn != null) {
            displayableFields.clear();
            displayableFields.addAll(displayableFieldsIn);
        }
    }

    /**
     * Null or empty text counts as zero. Otherwise it is parsed: 12.50 gives false, 0 or -3 give
     * true, and unparseable text such as abc prints a stack trace and, with balance left at 0,
     * also gives true.
     */
    public boolean isZeroPortfolioBalance() {
        boolean result = TextUtils.isEmpty(mPortfolioBalance);
        if(!result) {
            double balance = 0;
            try {
                balance = Double.parseDouble(mPortfolioBalance);
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
            result = balance <= 0;
        }

        return  result;
    }
}
