package com.zenrador.transport;

import com.zenrador.data.RequestResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Handler for task send request for getting the claim template. Provides a
 * boolean flag fetch only the template or fetch both template and profile.
 */
public class ClaimTemplateRequest extends BaseRequest implements RemoteRequest {

	private boolean includeProfile = false;

	/**
	 * @param fetchProfile specify if to request only the template or both template
	 *                     and profile.
	 */
	public ClaimTemplateRequest(boolean fetchProfile) {
		includeProfile = fetchProfile;
	}

	@Override
	public RequestResult executeRequest() {
		String urlParams = "?decrypt=0";
		RequestResult requestResult = sendRequest(
				"https://m.provider.example/ServiceProvider/services/participant/claims/claimentrytemplate/",
				urlParams);

		// On success, the template goes into a map under "TEMPLATE", with "PROFILE" added when
		// asked. If the profile request fails, that failed result is returned.
		if (requestResult.mSuccess) {
			Map<String, String> result = new HashMap<String, String>();
			result.put("TEMPLATE", requestResult.mMessage);
			if (includeProfile) {
				requestResult = sendRequest(
						"https://m.provider.example/ServiceProvider/services/participant/employee/",
						"?decrypt=0");
				if (!requestResult.mSuccess) {
					return requestResult;
				}
				result.put("PROFILE", requestResult.mMessage);
			}
			requestResult = new RequestResult();
			requestResult.mSuccess = true;
			requestResult.mAdditionalInfo = result;
		}
		return requestResult;
	}
}
