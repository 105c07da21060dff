/*
 * Posts to the issuer challenge endpoint for one challenge id with no body, using the shared
 * request headers, and wraps the raw HTTP response text in a RequestResult.
 */
package com.zenrador.transport;

import com.zenrador.data.ContentType;
import com.zenrador.data.RequestResult;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.HttpMethod;
import com.zenrador.util.HttpRequests;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

public class IssuerChallengeRequest implements RemoteRequest {

	private String challengeId = "";

	public IssuerChallengeRequest(String challengeId) {
		super();
		this.challengeId = challengeId;
	}

	@Override
	public RequestResult executeRequest() throws InvalidKeyException, NoSuchAlgorithmException {
		RequestResult output = new RequestResult();
		String requestHeaders = CommonUtils.getRequestHeaders();
		StringBuilder requestUrl = new StringBuilder();
		requestUrl.append("https://m.benefits.example/issuer/challenge/").append(challengeId);
		String httpResult = HttpRequests.request(requestUrl.toString(), requestHeaders, HttpMethod.POST, null,
				ContentType.JSON);
		output.mMessage = httpResult;
		// Success is set unconditionally once request returns; no status or content check happens
		// in this method.
		output.mSuccess = true;
		return output;
	}

}
