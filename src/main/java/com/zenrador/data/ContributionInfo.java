/*
 * Models one contribution record exchanged as JSON: contributionFromJSON builds an instance from a
 * JSON object or string, toJSONString writes a full payload and toShortJSON a reduced one, and
 * clone makes a copy with its own bank account object. Parsing uses opt* lookups, so absent keys
 * fall back to zero or empty strings, except ExternalAccountDebitDte, which is required. Booleans
 * travel as integers through CommonUtils helpers, and on output an empty debit date is replaced by
 * the current time, formatted by DateUtils.
 */
package com.zenrador.data;

import android.text.TextUtils;

import com.zenrador.util.CommonUtils;
import com.zenrador.util.DateUtils;

import java.io.Serializable;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class ContributionInfo implements Serializable, Cloneable {
    
    /**
     * Starting status copied into each new instance's pendingContribStatusEnumeration; it is not
     * final, so reassigning it would affect only instances created afterwards.
     */
    private static int defaultPendingStatus = 1;

    private boolean accessRolloverBuckets;
    private boolean cardholderDisplay;
    /**
     * String fields start as empty strings rather than null, so a freshly built instance still
     * writes these keys when serialized.
     */
    private String confirmationNumber = "";
    private double depositAmtEmpe;
    private double depositAmtTotal;
    private int depositTypeCdeEnumeration;
    private String displayDte = "";
    private boolean duplicateDepCheck;
    private String effectiveDte = "";
    private String externalAccountDebitDte = "";
    private int externalBankAcctKey;
    private int flexAcctKey;
    private String notes = "";
    private int pendingContribStatusEnumeration = defaultPendingStatus;
    private int pendingContributionKey;
    /**
     * Starts at 2, the value isCurrentYear treats as current, so a new contribution defaults to
     * the current year.
     */
    private int pendingContributionYearEnumeration = 2;
    private String tpaId = "";
    private long txnOptionsEnumeration;

    /**
     * Null means no external account: toJSONString then writes an empty string, and
     * contributionFromJSON maps an empty value back to null.
     */
    private ExternalBankAccountInfo bankAccountInfo;

    /**
     * Private, so outside code must supply a flex key or go through the JSON factory; clone and
     * contributionFromJSON use it to start from the defaults.
     */
    private ContributionInfo() {
    }
    
    public ContributionInfo(int flexAcctKey) {
        this();
        setFlexAcctKey(flexAcctKey);
    }

    /**
     * Writes the key only for a non-zero value, so the payload leaves the field out instead of
     * sending 0: 0.0 is skipped while 12.5 is written. putNonZeroInt applies the same rule to
     * ints.
     */
    private void putNonZeroDouble(JSONObject json, String key, double value)
            throws JSONException {
        if (value == 0) {
            return;
        }
        json.put(key, value);
    }

    private void putNonZeroInt(JSONObject json, String key, int value)
            throws JSONException {
        if (value == 0) {
            return;
        }
        json.put(key, value);
    }

    /**
     * Parses the text first; malformed JSON throws JSONException before any field is read.
     */
    public static ContributionInfo contributionFromJSON(String jsonString)
            throws JSONException {
        return contributionFromJSON(new JSONObject(jsonString));
    }

    /**
     * Starts from the default instance, then overwrites every field, so defaults do not survive:
     * absent keys read through optInt, optLong or optString become 0 or an empty string.
     */
    public static ContributionInfo contributionFromJSON(JSONObject json)
            throws JSONException {
        ContributionInfo contribution = new ContributionInfo();

        contribution.setAccessRolloverBucketsBoolean(CommonUtils.intToBoolean(json.optInt("AccessRolloverBucketsBoolean")));
        contribution.setCardholderDisplayBoolean(CommonUtils.intToBoolean(json.optInt("CardholderDisplayBoolean")));
        contribution.setConfirmationNumber(json.optString("ConfirmationNumber"));
        contribution.setDepositAmtEmpe(CommonUtils.getDouble(json, "DepositAmtEmpe"));
        contribution.setDepositAmtTotal(CommonUtils.getDouble(json, "DepositAmtTotal"));
        contribution.setDepositTypeCdeEnumeration(json.optInt("DepositTypeCdeEnumeration"));
        contribution.setDisplayDte(json.optString("DisplayDte"));
        contribution.setDuplicateDepCheckBoolean(CommonUtils.intToBoolean(json.optInt("DuplicateDepCheckBoolean")));
        contribution.setEffectiveDte(json.optString("EffectiveDte"));
        // getString, unlike the opt* calls, throws JSONException when the key is absent, so every
        // parsed payload must carry a debit date.
        contribution.setExternalAccountDebitDte(json.getString("ExternalAccountDebitDte"));

        // A missing or empty value leaves no bank account; otherwise the nested value, read as
        // text, is parsed by ExternalBankAccountInfo.fromJson.
        String bankAccount = json.optString("ExternalBankAccount");
        if (bankAccount == null || TextUtils.isEmpty(bankAccount)) {
            contribution.setBankAccountInfo(null);
        } else {
            contribution.setBankAccountInfo(ExternalBankAccountInfo.fromJson(json.optString("ExternalBankAccount")));
        }

        contribution.setExternalBankAcctKey(json.optInt("ExternalBankAcctKey"));
        contribution.setFlexAcctKey(json.optInt("FlexAcctKey"));
        contribution.setNotes(json.optString("Notes"));
        // A missing key yields 0 here, not defaultPendingStatus, and toJSONString then leaves that
        // 0 out.
        contribution.setPendingContribStatusEnumeration(json.optInt("PendingContribStatusEnumeration"));
        contribution.setPendingContributionKey(json.optInt("PendingContributionKey"));
        // A missing key yields 0, so isCurrentYear returns false for such a contribution.
        contribution.setPendingContributionYearEnumeration(json.optInt("PendingContributionYearEnumeration"));
        contribution.setTpaId(json.optString("TpaId"));
        contribution.setTxnOptionsEnumeration(json.optLong("TxnOptionsEnumeration"));

        return contribution;
    }

    /**
     * Builds a fresh instance and copies each field instead of calling super.clone, so no
     * CloneNotSupportedException can arise. Strings are immutable and can be shared; the bank
     * account, the one mutable reference, goes through its own clone() rather than being shared.
     */
    @Override
    public ContributionInfo clone() {
        ContributionInfo contribution = new ContributionInfo();
        contribution.accessRolloverBuckets = this.accessRolloverBuckets;
        contribution.cardholderDisplay = this.cardholderDisplay;
        contribution.confirmationNumber = this.confirmationNumber;
        contribution.depositAmtEmpe = this.depositAmtEmpe;
        contribution.depositAmtTotal = this.depositAmtTotal;
        contribution.depositTypeCdeEnumeration = this.depositTypeCdeEnumeration;
        contribution.displayDte = this.displayDte;
        contribution.duplicateDepCheck = this.duplicateDepCheck;
        contribution.effectiveDte = this.effectiveDte;
        contribution.externalAccountDebitDte = this.externalAccountDebitDte;
        contribution.externalBankAcctKey = this.externalBankAcctKey;
        contribution.flexAcctKey = this.flexAcctKey;
        contribution.notes = this.notes;
        contribution.pendingContribStatusEnumeration = this.pendingContribStatusEnumeration;
        contribution.pendingContributionKey = this.pendingContributionKey;
        contribution.pendingContributionYearEnumeration = this.pendingContributionYearEnumeration;
        contribution.tpaId = this.tpaId;
        contribution.txnOptionsEnumeration = this.txnOptionsEnumeration;
        contribution.bankAccountInfo = this.bankAccountInfo == null ? null : this.bankAccountInfo.clone();

        return contribution;
    }

    public ExternalBankAccountInfo getBankAccountInfo() {
        return this.bankAccountInfo;
    }

    public String getConfirmationNumber() {
        return this.confirmationNumber;
    }

    public double getDepositAmtEmpe() {
        return this.depositAmtEmpe;
    }

    public double getDepositAmtTotal() {
        return this.depositAmtTotal;
    }

    public int getDepositTypeCdeEnumeration() {
        return this.depositTypeCdeEnumeration;
    }

    public String getDisplayDte() {
        return this.displayDte;
    }

    public String getEffectiveDte() {
        return this.effectiveDte;
    }

    public String getExternalAccountDebitDte() {
        return this.externalAccountDebitDte;
    }

    public int getExternalBankAcctKey() {
        return this.externalBankAcctKey;
    }

    public int getFlexAcctKey() {
        return this.flexAcctKey;
    }

    public String getNotes() {
        return this.notes;
    }

    public int getPendingContribStatusEnumeration() {
        return this.pendingContribStatusEnumeration;
    }

    public int getPendingContributionKey() {
        return this.pendingContributionKey;
    }

    public int getPendingContributionYearEnumeration() {
        return this.pendingContributionYearEnumeration;
    }

    public String getTpaId() {
        return this.tpaId;
    }

    public long getTxnOptionsEnumeration() {
        return this.txnOptionsEnumeration;
    }

    public boolean isAccessRolloverBucketsBoolean() {
        return this.accessRolloverBuckets;
    }

    public boolean isCardholderDisplayBoolean() {
        return this.cardholderDisplay;
    }

    /**
     * Only 2 counts as current; 1, the 0 that parsing yields for a missing key, and any other
     * value return false.
     */
    public boolean isCurrentYear() {
        boolean isCurrent = (this.pendingContributionYearEnumeration == 2);
        return isCurrent;
    }

    public boolean isDuplicateDepCheckBoolean() {
        return this.duplicateDepCheck;
    }

    public void setAccessRolloverBucketsBoolean(boolean accessRolloverBuckets) {
        this.accessRolloverBuckets = accessRolloverBuckets;
    }

    public void setBankAccountInfo(ExternalBankAccountInfo bankAccountInfo) {
        this.bankAccountInfo = bankAccountInfo;
    }

    public void setCardholderDisplayBoolean(boolean cardholderDisplayBoolean) {
        this.cardholderDisplay = cardholderDisplayBoolean;
    }

    public void setConfirmationNumber(String confirmationNumber) {
        this.confirmationNumber = confirmationNumber;
    }

    public void setDepositAmtEmpe(double depositAmtEmpe) {
        this.depositAmtEmpe = depositAmtEmpe;
    }

    public void setDepositAmtTotal(double depositAmtTotal) {
        this.depositAmtTotal = depositAmtTotal;
    }

    public void setDepositTypeCdeEnumeration(int depositTypeCdeEnumeration) {
        this.depositTypeCdeEnumeration = depositTypeCdeEnumeration;
    }

    public void setDisplayDte(String displayDte) {
        this.displayDte = displayDte;
    }

    public void setDuplicateDepCheckBoolean(boolean duplicateDepCheckBoolean) {
        this.duplicateDepCheck = duplicateDepCheckBoolean;
    }

    public void setEffectiveDte(String effectiveDte) {
        this.effectiveDte = effectiveDte;
    }

    public void setExternalAccountDebitDte(String externalAccountDebitDte) {
        this.externalAccountDebitDte = externalAccountDebitDte;
    }

    public void setExternalBankAcctKey(int externalBankAcctKey) {
        this.externalBankAcctKey = externalBankAcctKey;
    }

    public void setFlexAcctKey(int flexAcctKey) {
        this.flexAcctKey = flexAcctKey;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setPendingContribStatusEnumeration(int pendingContribStatusEnumeration) {
        this.pendingContribStatusEnumeration = pendingContribStatusEnumeration;
    }

    public void setPendingContributionKey(int pendingContributionKey) {
        this.pendingContributionKey = pendingContributionKey;
    }

    public void setPendingContributionYearEnumeration(int pendingContributionYearEnumeration) {
        this.pendingContributionYearEnumeration = pendingContributionYearEnumeration;
    }

    /**
     * Boolean form of the setter: true stores 2 and false stores 1, the two values isCurrentYear
     * distinguishes.
     */
    public void setPendingContributionYearEnumeration(boolean isCurrentYear) {
        this.pendingContributionYearEnumeration = isCurrentYear ? 2 : 1;
    }

    public void setTpaId(String tpaId) {
        this.tpaId = tpaId;
    }

    public void setTxnOptionsEnumeration(long txnOptionsEnumeration) {
        this.txnOptionsEnumeration = txnOptionsEnumeration;
    }

    /**
     * Builds the full payload. The booleans, the strings and FlexAcctKey are always written, while
     * fields passed through the putNonZero helpers are omitted when zero, so a fresh instance
     * sends no PendingContributionKey or ExternalBankAcctKey.
     */
    public String toJSONString() throws JSONException {
        JSONObject json = new JSONObject();

        json.put("AccessRolloverBucketsBoolean", CommonUtils.booleanToInt(this.accessRolloverBuckets));
        json.put("CardholderDisplayBoolean", CommonUtils.booleanToInt(this.cardholderDisplay));

        json.put("ConfirmationNumber", this.confirmationNumber);
        putNonZeroDouble(json, "DepositAmtEmpe", this.depositAmtTotal);
        putNonZeroDouble(json, "DepositAmtTotal", this.depositAmtTotal);
        putNonZeroInt(json, "DepositTypeCdeEnumeration", this.depositTypeCdeEnumeration);
        json.put("DisplayDte", this.displayDte);
        json.put("DuplicateDepCheckBoolean", CommonUtils.booleanToInt(this.duplicateDepCheck));
        json.put("EffectiveDte", this.effectiveDte);

        // TextUtils.isEmpty covers both null and "", and either way the current moment is sent
        // instead; the field itself stays empty, so repeated calls can send different dates.
        String dateString = TextUtils.isEmpty(this.externalAccountDebitDte)
                ? DateUtils.toWcfDateString(Calendar.getInstance())
                : this.externalAccountDebitDte;

        json.put("ExternalAccountDebitDte", dateString);

        // Writes "" when there is no account, the same empty value contributionFromJSON reads back
        // as null.
        if (this.bankAccountInfo != null) {
            json.put("ExternalBankAccount", this.bankAccountInfo.toJson());
        } else {
            json.put("ExternalBankAccount", "");
        }
        putNonZeroInt(json, "ExternalBankAcctKey", this.externalBankAcctKey);
        json.put("FlexAcctKey", this.flexAcctKey);
        json.put("Notes", this.notes);
        putNonZeroInt(json, "PendingContribStatusEnumeration",
                this.pendingContribStatusEnumeration);
        putNonZeroInt(json, "PendingContributionKey", this.pendingContributionKey);
        putNonZeroInt(json, "PendingContributionYearEnumeration",
                this.pendingContributionYearEnumeration);
        json.put("TpaId", this.tpaId);
        putNonZeroDouble(json, "TxnOptionsEnumeration", this.txnOptionsEnumeration);

        return json.toString();
    }

    /**
     * Reduced payload with a fixed key set; unlike toJSONString, every key is written even when
     * zero, and no boolean, note, confirmation number or bank account object is included.
     */
    public String toShortJSON() throws JSONException {
        JSONObject json = new JSONObject();

        json.put("DepositAmtTotal", this.depositAmtTotal);
        json.put("DepositAmtEmpe", this.depositAmtTotal);
        json.put("DisplayDte", this.displayDte);
        json.put("EffectiveDte", this.effectiveDte);

        // Same current-time fallback for an empty debit date as in toJSONString.
        String dateString = TextUtils.isEmpty(this.externalAccountDebitDte)
                ? DateUtils.toWcfDateString(Calendar.getInstance())
                : this.externalAccountDebitDte;

        json.put("ExternalAccountDebitDte", dateString);

        json.put("ExternalBankAcctKey", this.externalBankAcctKey);
        json.put("FlexAcctKey", this.flexAcctKey);

        json.put("PendingContribStatusEnumeration",
                this.pendingContribStatusEnumeration);
        json.put("PendingContributionYearEnumeration",
                this.pendingContributionYearEnumeration);
        json.put("TpaId", this.tpaId);

        return json.toString();
    }
}
