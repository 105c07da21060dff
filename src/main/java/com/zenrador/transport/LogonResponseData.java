/*
 * Holds the analyze-step response and maps its numeric ActionName onto a SecureLogonActionType.
 */
package com.zenrador.transport;

import com.zenrador.data.SecureLogonActionType;
import com.zenrador.data.communication.FakeUserSelectImage;

import java.io.Serializable;

public class LogonResponseData implements Serializable {

	public boolean areUserExist() {
		return UserExist;
	}

	public boolean UserExist;
	public String ActionCode, FakeUserPhrase;
	public int ActionName;
	public boolean IsRSAEnabled;
	public FakeUserSelectImage FakeUserSelectImage;

	private boolean isQuestions() {
		return ActionName == 0 || ActionName == 1 || ActionName == 5;
	};

	private boolean isKBA() {
		return ActionName == 2;
	};

	private boolean isOTPEmail() {
		return ActionName == 3;
	};

	private boolean isBlocked() {
		return ActionName == 6;
	};

	private boolean isOOBSMS() {
		return ActionName == 4;
	};

	/**
	 * Codes map as follows: 4 to OOB_SMS, 2 to KBA, 3 to OTP_EMAIL, 0, 1 or 5 to QUESTIONS, and 6
	 * to BLOCK. Any other code, such as 7, yields null, so callers must handle a null action type.
	 */
	public SecureLogonActionType getActionType() {
		return isOOBSMS() ? SecureLogonActionType.OOB_SMS
				: isKBA() ? SecureLogonActionType.KBA
						: isOTPEmail() ? SecureLogonActionType.OTP_EMAIL
								: isQuestions() ? SecureLogonActionType.QUESTIONS
										: isBlocked() ? SecureLogonActionType.BLOCK
												: null;

	}

}
