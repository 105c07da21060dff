package com.zenrador.transport;

import android.text.TextUtils;

import com.zenrador.data.ContentType;
import com.zenrador.data.ErrorInfo;
import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.HttpMethod;
import com.zenrador.util.HttpRequests;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class BaseRequest {

	protected String tag = getClass().getSimpleName();

	/**
	 * Sends a GET with the default claims and the stored access token.
	 */
	protected RequestResult sendRequest(String urlPath, String urlParams) {
		return sendRequest(urlPath, urlParams, HttpMethod.GET, null, null);
	}

	protected RequestResult sendRequest(String urlPath, String urlParams,
			HttpMethod httpMethod, String httpBody) {
		return sendRequest(urlPath, urlParams, httpMethod, httpBody, null);
	}

	protected RequestResult sendRequest(String urlPath, String urlParams,
			HttpMethod httpMethod, String httpBody, String authHeader) {
		return sendRequest(urlPath, urlParams, httpMethod, httpBody,
				authHeader, null);
	}

	/**
	 * 
	 * @param urlPath
	 *            - path to send request to.
	 * @param urlParams
	 *            = parameters to send with the request.
	 * @param httpMethod
	 *            - {@link com.zenrador.util.HttpMethod} to use.
	 * @param httpBody
	 *            - string to include in requests' body.
	 * @param authHeader
	 *            - string to set as HTTP Authorization header when sending
	 *            request; when empty the stored access token is used.
	 * @param neededClaims
	 *            - array of claims needed for the request. Their values are
	 *            looked up in the claims map returned by
	 *            {@link com.zenrador.fismobile.FisApplication} getClaims method and
	 *            appended to the url path; when null or empty the tpaid,
	 *            employerid and employeeid claims are used
	 * @return {@link RequestResult} filled with the response from server
	 */
	protected RequestResult sendRequest(String urlPath, String urlParams,
			HttpMethod httpMethod, String httpBody, String authHeader,
			String[] neededClaims) {
		RequestResult requestResult = new RequestResult();
		String accessToken;
		// An empty or null header falls back to "WRAP access_token=" followed by the stored
		// employer value.
		if (!TextUtils.isEmpty(authHeader))
			accessToken = authHeader;
		else {
			accessToken = "WRAP access_token="
					+ FisApplication.getInstance().getEmployer();
		}
		StringBuilder url = new StringBuilder(urlPath);
		Map<String, String> claims = FisApplication.getInstance().getClaims();
		try {
			// The first claim is appended with no leading '/'. Each later claim is preceded by
			// '/'.
			if (neededClaims != null && neededClaims.length != 0) {
				for (int i = 0; i < neededClaims.length; i++) {
					appendParam(url, claims, neededClaims[i], i == 0);
				}
			} else {
				appendParam(url, claims,
						"http://schema.bensoft.metavante.com/identity/claims/tpaid",
						true);
				appendParam(
						url,
						claims,
						"http://schema.bensoft.metavante.com/identity/claims/employerid",
						false);
				appendParam(
						url,
						claims,
						"http://schema.bensoft.metavante.com/identity/claims/employeeid",
						false);
			}
			if (!TextUtils.isEmpty(urlParams)) {
				url.append(urlParams);
			}
			// Every '%' becomes "%25", including any already present in the parameters. So "%2f"
			// from appendParam goes out as "%252f".
			String result = HttpRequests.request(url.toString().replace("%",
					"%25"), accessToken, httpMethod, httpBody,
					ContentType.JSON);
			requestResult.mSuccess = true;
			requestResult.mMessage = result;

		} catch (Throwable e) {
			requestResult.mSuccess = false;
			requestResult.mErrorInfo = new ErrorInfo(e);
			if (e instanceof com.zenrador.exception.ErrorMessageException
					|| e instanceof com.zenrador.exception.ServerException) {
				CommonUtils.log(tag, "ERROR: " + e.getMessage());
				requestResult.mErrorInfo.mErrorMessage = e.getMessage();
			} else if (e instanceof com.zenrador.exception.ServiceException) {
				requestResult.mErrorInfo.mErrorMessage = e.getMessage();
			}
		}
		return requestResult;
	}

	void appendParam(StringBuilder sb, Map<String, String> claims,
			String paramName, boolean isFirst) throws UnsupportedEncodingException {
		// A claim with no value is skipped with a warning, and the path simply has one segment
		// fewer.
		String value = claims.get(paramName);
		if (value != null) {
			if (!isFirst) {
				sb.append("/");
			}
			CommonUtils.log(tag, "Param name:" + paramName);
			// manual encoding looping through characters and encoding only / and &
			for (int i = 0; i < value.length(); i++) {
				char currentChar = value.charAt(i);
				// For example, "a/b&c" is appended as "a%2fb%26c".
				if (currentChar == '/' || currentChar == '&') {
					String charStr = String.valueOf(currentChar);
					String encodedChar = URLEncoder.encode(charStr, "UTF-8");
					sb.append(encodedChar.toLowerCase());
				} else {
					sb.append(currentChar);
				}
			}
		} else {
			CommonUtils.logWarning(tag, "Parameter not found:" + paramName);
		}
	}
}
