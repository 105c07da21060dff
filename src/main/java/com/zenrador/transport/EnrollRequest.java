/*
 * Posts enrollment data to the enroll endpoint. The constructor blanks the fields that should not
 * be sent. The body comes from EnrollRequestData.toJSON, and Gson serialization of the whole
 * object is used if that throws.
 */
package com.zenrador.transport;

import com.zenrador.util.CommonUtils;

import org.json.JSONException;

public class EnrollRequest extends UrlRequest {

	private EnrollRequestData enrollData;

	public EnrollRequest(EnrollRequestData enrollData) {
		super();
		this.enrollData = enrollData;
		// This changes the caller's EnrollRequestData object itself, so after constructing the
		// request the caller cannot rely on the cleared fields.
		clearSensitiveFields();
	}

	// Clears the fields that are not sent with the enroll request
	private void clearSensitiveFields() {
		enrollData.FirstName = null;
		enrollData.LastName = null;
		enrollData.CatnamesResponse = null;
		enrollData.questions = null;
		enrollData.mode = null;
		enrollData.secureLogonActionType = null;
		enrollData.phoneNumber = null;
		enrollData.password = null;
		if (enrollData.ChallengeQs != null) {
			for (ChallengeQs challengeQs : enrollData.ChallengeQs) {
				challengeQs.QuestionString = null;
			}
		}
	}

	@Override
	protected String getHttpBody() {
		String body;
		try {
			body = enrollData.toJSON().toString();
		} catch (JSONException e) {
			body = CommonUtils.getMapper().toJson(enrollData);
		}
		return body;
	}

	@Override
	protected String getUrl() {
		return "https://m.benefits.example/ServiceProvider/securelogon/enroll";
	}
}
