/*
 * Posts the default PayProviderSearchRequest, serialized by Gson, to the search endpoint with no
 * query string, passing null and a one-element claim-URI array to the six-parameter sendRequest.
 */
package com.zenrador.transport;

import com.google.gson.Gson;
import com.zenrador.data.PayProviderSearchRequest;
import com.zenrador.data.RequestResult;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.HttpMethod;

public class PayProviderSearchTask extends BaseRequest implements RemoteRequest {


	@Override
	public RequestResult executeRequest() {
		Gson mapper = CommonUtils.getMapper();
		PayProviderSearchRequest request = PayProviderSearchRequest.getDefaultRequest();

		String body = mapper.toJson(request);

		return sendRequest("https://m.benefits.example/ServiceProvider/services/payprovider/search/", null, HttpMethod.POST, body,
				null, new String[]{"http://schema.bensoft.metavante.com/identity/claims/tpaid"});
	}
}
