/*
 * Lists the secure-logon steps and maps numeric action ids onto them.
 */
package com.zenrador.data;

public enum SecureLogonActionType {
    QUESTIONS, KBA, OOB_SMS, OTP_EMAIL, BLOCK, NONE;

    /**
     * Maps 0 to NONE, both 1 and 5 to QUESTIONS, 2 to KBA, 3 to OTP_EMAIL and 4 to OOB_SMS. Any
     * other id, negative ones included, gives BLOCK, so the result is never null.
     */
    public static SecureLogonActionType fromInt(final int actionID) {
        SecureLogonActionType secureLogonActionType = null;
        switch (actionID) {
            case 0:
                secureLogonActionType = SecureLogonActionType.NONE;
                break;
            case 1:
                secureLogonActionType = SecureLogonActionType.QUESTIONS;
                break;
            case 2:
                secureLogonActionType = SecureLogonActionType.KBA;
                break;
            case 3:
                secureLogonActionType = SecureLogonActionType.OTP_EMAIL;
                break;
            case 4:
                secureLogonActionType = SecureLogonActionType.OOB_SMS;
                break;
            case 5:
                secureLogonActionType = SecureLogonActionType.QUESTIONS;
                break;
            
            default:
                secureLogonActionType = SecureLogonActionType.BLOCK;
                break;
        }

        return secureLogonActionType;
    }

}
