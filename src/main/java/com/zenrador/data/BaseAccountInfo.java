/*
 * Common account fields read from a JSON object, with that object itself kept for toJson and
 * comparison. fill stores the object and copies each key with optString or optInt, so absent keys
 * give empty strings or 0 instead of errors. equals and hashCode cover the same fields and compare
 * the stored JSON by its text. The stored object is transient, so after Java serialization it
 * comes back null and toJson returns an empty string.
 */
package com.zenrador.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseAccountInfo implements Serializable{
    public String mPlanEndDate;
    public String mPlanStartDate;
    public int mFlexAccountKey;
    public String mAccountType;
    public String mProductPartnerId;
    public int mAccountTypeOptions;
    /**
     * Not serialized; equals and hashCode treat a null here as matching only another null.
     */
    private transient JSONObject sourceJson;

    public BaseAccountInfo() {
    }

    /**
     * Builds and fills in one step by calling fill.
     */
    public BaseAccountInfo(JSONObject jsonObject) throws JSONException {
        fill(jsonObject);
    }

    public void fill(JSONObject jsonObject) throws JSONException {
        // Kept by reference, not copied, so later edits to the same JSONObject show up in toJson,
        // equals and hashCode.
        sourceJson = jsonObject;
        mPlanEndDate = jsonObject.optString("PlanEndDate");
        mPlanStartDate = jsonObject.optString("PlanStartDate");
        // optInt gives 0 for an absent or non-numeric value.
        mFlexAccountKey = jsonObject.optInt("FlexAccountKey");
        mAccountType = jsonObject.optString("AccountType");
        mProductPartnerId = jsonObject.optString("ProductPartnerId");
        mAccountTypeOptions = jsonObject.optInt("AccountTypeOptions");
    }

    @Override
    public boolean equals(Object o) {
        boolean equal = true;
        if (this != o) {
            if (o != null && getClass() == o.getClass()) {
                BaseAccountInfo that = (BaseAccountInfo) o;

                if (this.mAccountTypeOptions == that.mAccountTypeOptions) {

                    if (this.mFlexAccountKey == that.mFlexAccountKey) {
                        if (this.mAccountType != null ?
                                this.mAccountType.equals(that.mAccountType) :
                                that.mAccountType == null) {
                            // The stored objects compare by their toString output, so they match
                            // only when that text is identical.
                            if (this.sourceJson != null ?
                                    that.sourceJson != null && this.sourceJson.toString().equals(that.sourceJson.toString()) :
                                    that.sourceJson == null) {
                                if (this.mPlanEndDate != null ?
                                        this.mPlanEndDate.equals(that.mPlanEndDate) :
                                        that.mPlanEndDate == null) {
                                    if (this.mPlanStartDate != null ?
                                            this.mPlanStartDate.equals(that.mPlanStartDate) :
                                            that.mPlanStartDate == null) {
                                        // mProductPartnerId is checked last and decides the result
                                        // directly.
                                        if (this.mProductPartnerId != null) {
                                            return this.mProductPartnerId.equals(that.mProductPartnerId);
                                        }

                                        if (that.mProductPartnerId == null) {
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
        }

        return equal;
    }

    /**
     * Hashes the same fields that equals checks, the JSON through its text, so equal instances get
     * equal hashes.
     */
    @Override
    public int hashCode() {
        int result;
        result = this.mAccountTypeOptions;
        result = 31 * result + (this.mAccountType != null ? this.mAccountType.hashCode() : 0);
        result = 31 * result + this.mFlexAccountKey;
        result = 31 * result + (this.mPlanEndDate != null ? this.mPlanEndDate.hashCode() : 0);
        result = 31 * result + (this.mPlanStartDate != null ? this.mPlanStartDate.hashCode() : 0);
        result = 31 * result + (this.mProductPartnerId != null ? this.mProductPartnerId.hashCode() : 0);
        result = 31 * result + (this.sourceJson != null ? this.sourceJson.toString().hashCode() : 0);
        return result;
    }

    /**
     * Returns the text of the JSON given to the last fill, or an empty string if fill never ran or
     * the object was deserialized.
     */
    public String toJson() {
        return sourceJson != null ? sourceJson.toString() : "";
    }
}
