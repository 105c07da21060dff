/*
 * Loads the participant profile and then the dependents in two sequential calls that share the
 * same query string. Only when both succeed with a non-null message does it return a new result
 * holding a map with PROFILE and DEPENDANT_INFO; otherwise the result of the failing call is
 * returned as is.
 */
package com.zenrador.transport;

import com.google.gson.Gson;
import com.zenrador.data.Dependant;
import com.zenrador.data.ProfileItem;
import com.zenrador.data.RequestResult;
import com.zenrador.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class ParticipantProfileRequest extends BaseRequest implements
		RemoteRequest {
	@Override
	public RequestResult executeRequest() {
		Gson mapper = CommonUtils.getMapper();
		Map<String, Object> additionalInfo = new HashMap<String, Object>();
		StringBuilder url = new StringBuilder();
		url.append("?").append("decrypt=0");
		RequestResult result = sendRequest(
				"https://m.benefits.example/ServiceProvider/services/participant/employee/", url.toString());
		if (result.mSuccess && result.mMessage != null) {
			CommonUtils.logDebug(tag, result.mMessage);
			additionalInfo.put("PROFILE",
					(ProfileItem) mapper.fromJson(result.mMessage,
							ProfileItem.class));

			// The dependent call runs only after a usable profile response. Its result overwrites
			// the first one, so if it fails the parsed profile is dropped.
			result = sendRequest(
					"https://m.benefits.example/ServiceProvider/services/participant/dependent/", url.toString());
			if (result.mSuccess && result.mMessage != null) {
				CommonUtils.logDebug(tag, result.mMessage);
				additionalInfo.put("DEPENDANT_INFO",
						(Dependant[]) mapper.fromJson(result.mMessage,
								Dependant[].class));
				result = new RequestResult();
				result.mSuccess = true;
				result.mAdditionalInfo = additionalInfo;
			}
		}
		return result;
	}
}
