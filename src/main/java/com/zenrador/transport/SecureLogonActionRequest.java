/*
 * Triggers a secure-logon action for a logon id: an OTP email request sent as a GET, or an OOB SMS
 * request sent as a POST whose body carries the phone number. URL, method and body all switch on
 * actionType. executeRequest delegates to the UrlRequest base and then attaches the phone number
 * to a successful SMS result.
 */
package com.zenrador.transport;

import com.zenrador.data.RequestResult;
import com.zenrador.data.SecureLogonActionType;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.HttpMethod;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

public class SecureLogonActionRequest extends UrlRequest {

	@Override
	protected String getHttpBody() {
		String output;
		// CommonUtils.buildOobSmsData splits the phone number into OOBSMSRequestData; every other
		// action type sends an empty body.
		if (SecureLogonActionType.OOB_SMS == actionType) {
			OOBSMSRequestData oobsmsRequestData = CommonUtils
					.buildOobSmsData(phoneNumber);
			output = CommonUtils.getMapper().toJson(oobsmsRequestData);
		} else {
			output = "";
		}

		return output;
	}

	@Override
	protected HttpMethod getHttpMethod() {
		HttpMethod method;
		// Only OTP_EMAIL and OOB_SMS are handled here and in getUrl. QUESTIONS, KBA or BLOCK give
		// a null method and URL, and a null actionType throws a NullPointerException at the
		// switch.
		switch (actionType) {
		case OTP_EMAIL:
			method = HttpMethod.GET;
			break;
		case OOB_SMS:
			method = HttpMethod.POST;
			break;
		default:
			method = null;
		}
		return method;
	}

	@Override
	protected String getUrl() {

		String url;

		switch (actionType) {
		case OTP_EMAIL:
			url = String.format(
					"https://m.benefits.example/ServiceProvider/securelogon/otptoken/%s", logonId);
			break;
		case OOB_SMS:
			url = String.format("https://m.benefits.example/ServiceProvider/securelogon/oobsms/%s",
					logonId);
			break;
		default:
			url = null;
		}
		return url;
	}

	private String logonId;

	@Override
	public RequestResult executeRequest() throws InvalidKeyException,
			NoSuchAlgorithmException, JSONException {
		RequestResult result = super.executeRequest();
		// On any other outcome the stored phone number is cleared, so it does not stay on this
		// object after a failed or non-SMS call.
		if (result.mSuccess && actionType == SecureLogonActionType.OOB_SMS) {
			result.mAdditionalInfo = phoneNumber;
		} else {
			phoneNumber = null;
		}

		return result;
	}

	private SecureLogonActionType actionType;
	private String phoneNumber;

	public SecureLogonActionRequest(String logonId,
			SecureLogonActionType actionType, String phoneNumber) {
		super();
		this.actionType = actionType;
		this.logonId = logonId;
		this.phoneNumber = phoneNumber;
	}

}
