/*
 * Reads a KBA answer reply's Status and ErrCode to tell apart success, pending, invalid answers
 * and a locked account.
 */
package com.zenrador.data.communication;

public class KBAAnswersStatusResponseData extends StatusResponseData {
    private static final String PASSED = "PASSED";
    private static final String PENDING = "PENDING";
    private static final String FAILED = "FAILED";
    private static final String ERROR = "ERROR";
    private static final String OK = "OK";
    private static final String PENDING_STATUS_CODE = "20275";
    private static final String ACCOUNT_LOCKED = "20548";
    private static final String INVALID_ANSWERS = "5050";


    @Override
    public boolean isStatusSuccess() {
        // Success needs both ErrDesc "OK" and Status "PASSED", each in any letter case. Calling on
        // the constants means null fields give false instead of throwing.
        return OK.equalsIgnoreCase(ErrDesc) && PASSED.equalsIgnoreCase(Status);
    }

    public boolean isStatusPending() {
        // Status is matched ignoring case, but ErrCode must equal the code exactly, as in the two
        // checks below.
        return PENDING.equalsIgnoreCase(Status) && PENDING_STATUS_CODE.equals(ErrCode);
    }

    public boolean areAnswersInvalid() {
        return FAILED.equalsIgnoreCase(Status) && INVALID_ANSWERS.equals(ErrCode);
    }

    public boolean areAccountLocked() {
        return ERROR.equalsIgnoreCase(Status) && ACCOUNT_LOCKED.equals(ErrCode);
    }
}
