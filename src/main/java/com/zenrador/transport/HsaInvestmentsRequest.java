/*
 * Fetches HSA investment data for one flex account key through sendRequest, logs the raw response
 * message at debug level and returns the result untouched, whether it succeeded or not.
 */
package com.zenrador.transport;

import com.zenrador.data.RequestResult;
import com.zenrador.util.CommonUtils;

public class HsaInvestmentsRequest extends BaseRequest implements RemoteRequest {



	final int flexAccountKey;
	public HsaInvestmentsRequest(int flexAccountKey) {
		this.flexAccountKey = flexAccountKey;
	}

	@Override
	public RequestResult executeRequest() {

		StringBuilder params = new StringBuilder();
		params.append("?flexaccountkey=")
				.append(flexAccountKey)
				.append("&decrypt=0");
		RequestResult requestResult = sendRequest("https://m.benefits.example/ServiceProvider/services/participant/accounts/hsainvestments/",
				params.toString());

		CommonUtils.logDebug(tag, requestResult.mMessage);
		return requestResult;
	}
}
