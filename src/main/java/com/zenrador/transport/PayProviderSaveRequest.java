/*
 * Serializes a PayProvider with Gson, logs the body at debug level and posts it to the save
 * endpoint with a decrypt=0 query string, using the six-parameter sendRequest overload.
 */
package com.zenrador.transport;

import com.google.gson.Gson;
import com.zenrador.data.PayProvider;
import com.zenrador.data.RequestResult;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.HttpMethod;

public class PayProviderSaveRequest extends BaseRequest implements RemoteRequest {

	private PayProvider payProvider;

	public PayProviderSaveRequest(PayProvider payProvider) {
		this.payProvider = payProvider;
	}

	@Override
	public RequestResult executeRequest() {
		Gson mapper = CommonUtils.getMapper();

		String body = mapper.toJson(payProvider);
		CommonUtils.logDebug(tag, body);
		return sendRequest("https://m.benefits.example/ServiceProvider/services/payprovider/save", "?decrypt=0", HttpMethod.POST, body,
				null, new String[]{"dummy"});
	}
}
