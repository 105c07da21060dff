/*
 * Fetches the earliest HSA contribution date for one flex account twice, first with prioryear=true
 * and then with prioryear=false, and merges both replies into one result. The second call runs
 * only if the first succeeds, and a failed call is returned as it is. A merged result carries no
 * message; both server replies sit in a map in mAdditionalInfo.
 */
package com.zenrador.transport;

import com.zenrador.data.RequestResult;

import java.util.HashMap;
import java.util.Map;

/**
 * sends a http command to get the earliest contribution date for the given
 * flex account key
 */
public class EarliestContributionDateRequest extends BaseRequest implements
		RemoteRequest {

	private int flexAccountKey;

	public EarliestContributionDateRequest(int flexAccountKey) {
		this.flexAccountKey = flexAccountKey;
	}

	@Override
	public RequestResult executeRequest() {
		// %b writes the boolean as text, so key 42 gives
		// ?flexaccountkey=42&prioryear=true&decrypt=0.
		String urlParams = String.format("?flexaccountkey=%d&prioryear=%b",
				flexAccountKey, true)
				+ "&decrypt=0";
		RequestResult requestResult = sendRequest(
				"https://m.provider.example/ServiceProvider/services/participant/hsa/contributions/earliestdate/",
				urlParams);
		if (requestResult.mSuccess) {
			urlParams = String.format("?flexaccountkey=%d&prioryear=%b",
					flexAccountKey, false)
					+ "&decrypt=0";
			RequestResult currentYearDate = sendRequest(
					"https://m.provider.example/ServiceProvider/services/participant/hsa/contributions/earliestdate/",
					urlParams);
			if (!currentYearDate.mSuccess) {
				return currentYearDate;
			} else {
				// Callers read the prior-year reply under prioryearTrue and the current-year reply
				// under prioryearFalse.
				Map<String, String> additionalInfoMap = new HashMap<String, String>();
				additionalInfoMap.put(
						"prioryearTrue",
						requestResult.mMessage);
				additionalInfoMap.put(
						"prioryearFalse",
						currentYearDate.mMessage);
				requestResult = new RequestResult();
				requestResult.mSuccess = true;
				requestResult.mAdditionalInfo = additionalInfoMap;
			}
		}
		return requestResult;
	}

}
