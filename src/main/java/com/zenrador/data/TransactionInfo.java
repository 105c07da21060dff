/*
 * Mutable transaction row with amounts and dates held as strings, plus flags for an existing or
 * uploadable receipt.
 */
package com.zenrador.data;

public class TransactionInfo {
    public String mTransactionId;
    public String mSeqNumber;
    public String mDate;
    public String mAmount;
    public String mType;
    public String mSettlementDate;
    public boolean mHasReceipt;
    public boolean mCanUploadReceipt;
    public String mReceiptsInfo;
}
