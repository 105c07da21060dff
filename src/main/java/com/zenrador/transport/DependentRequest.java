/*
 * Fetches one dependent with a GET. DepId is appended after the claim segments, so claims T, E and
 * P with id 5 give …/dependent/T/E/P/5?decrypt=0.
 */
package com.zenrador.transport;

import com.zenrador.data.Dependant;
import com.zenrador.data.RequestResult;

public class DependentRequest extends BaseRequest implements RemoteRequest {

	private Dependant dependant;

	public DependentRequest(Dependant dependant) {
		this.dependant = dependant;
	}

	@Override
	public RequestResult executeRequest() {
		String urlParams = "/" + dependant.DepId + "?decrypt=0";
		RequestResult requestResult = sendRequest(
				"https://m.provider.example/ServiceProvider/services/participant/dependent/",
				urlParams);
		return requestResult;
	}
}
