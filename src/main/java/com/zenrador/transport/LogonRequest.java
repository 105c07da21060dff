/*
 * Logs a user on in three steps: it posts the credentials to the logon endpoint, reads user info
 * with the token from that reply, then fetches the account summary. handleLogonResponse stores the
 * decoded token as the employer value that BaseRequest turns into its WRAP header and replaces the
 * stored claims. saveUserInfo then adds the tpaid, employerid and employeeid claims that
 * sendRequest appends to URLs, so both must run before the final sendRequest.
 */
package com.zenrador.transport;

import com.zenrador.config.ConfigConstants;
import com.zenrador.data.ContentType;
import com.zenrador.data.ErrorInfo;
import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.HttpMethod;
import com.zenrador.util.HttpRequests;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LogonRequest extends BaseRequest implements RemoteRequest {

	public static final String TAG = LogonRequest.class.getSimpleName();

	/**
	 * the credentials to be submitted in the logon request body.
	 */
	private String credentials;

	public LogonRequest(String credentials) {
		this.credentials = credentials;
	}

	/*
	 * @param response user info received after a logon request
	 */
	private void saveUserInfo(String response) throws JSONException {
		List<NameValuePair> userInfo = new ArrayList<NameValuePair>();
		JSONObject userData = new JSONObject(response);
		// optString yields an empty string for a missing key, so every claim is still added;
		// ParticipantAccessRights defaults to 0.
		userInfo.add(new BasicNameValuePair(
				"http://schema.bensoft.metavante.com/identity/claims/tpaid",
				userData.optString("TpaId")));
		userInfo.add(new BasicNameValuePair(
				"http://schema.bensoft.metavante.com/identity/claims/employerid",
				userData.optString("EmployerId")));
		userInfo.add(new BasicNameValuePair(
				"http://schema.bensoft.metavante.com/identity/claims/employeeid",
				userData.optString("EmployeeId")));
		userInfo.add(new BasicNameValuePair(
				"http://schema.bensoft.metavante.com/identity/claims/userid",
				userData.optString("UserId")));
		userInfo.add(new BasicNameValuePair("ParticipantAccessRights",
				String.valueOf(userData.optInt("ParticipantAccessRights"))));
		FisApplication.getInstance().addClaims(userInfo);
	}

	@Override
	public RequestResult executeRequest() {
		RequestResult requestResult;
		try {
			String authHeader = CommonUtils.getAuthHeader();
			String url = "https://m.provider.example/ServiceProvider/services/logon/";
			String response;

			String requestBody = CommonUtils.buildRequestBody(credentials);
			response = HttpRequests.request(url, authHeader, HttpMethod.POST,
					requestBody, ContentType.JSON);
			handleLogonResponse(response);

			// The user info call authorizes with the whole logon reply, URL-decoded once and with
			// its first wrap_access_token renamed to WRAP access_token.
			authHeader = URLDecoder.decode(response, "UTF-8").replaceFirst(
					"wrap_access_token", "WRAP access_token");
			url = "https://m.provider.example/ServiceProvider/services/userinfo/?accessattributes=65535";
			response = HttpRequests.request(url, authHeader, HttpMethod.GET,
					null, ContentType.JSON);
			saveUserInfo(response);

		} catch (Throwable e) {
			requestResult = new RequestResult();
			requestResult.mSuccess = false;
			requestResult.mErrorInfo = new ErrorInfo(e);
			return requestResult;
		}

		String urlParams = "?planyear="
				+ ConfigConstants.accountFilterTypes[1]
				+ "&decrypt=0";
		requestResult = sendRequest(
				"https://m.provider.example/ServiceProvider/services/participant/accounts/summary/",
				urlParams);
		return requestResult;
	}

	/*
	 * @param response received after a logon request
	 */
	private void handleLogonResponse(String response)
			throws UnsupportedEncodingException {
		// The first 18 characters of the reply are dropped; a shorter reply throws, and
		// executeRequest reports that as a failure.
		String subStr = response.substring(18);
		subStr = URLDecoder.decode(subStr, "UTF-8");
		FisApplication.getInstance().setEmployer(subStr);
		subStr = URLDecoder.decode(subStr, "UTF-8");
		String parameters = subStr;
		List<NameValuePair> claims;
		claims = parseParameters(parameters);
		FisApplication.getInstance().replaceClaims(claims);
	}

	/*
	 * @param string received in Web Form format of type
	 * remote.../p1=x&p2=y
	 * 
	 * @return list of parsed parameters
	 */
	private List<NameValuePair> parseParameters(String parseStr) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Keeps the text after the last slash before the first '='; for remote/a/p1=x&p2=y that is
		// p1=x&p2=y, which splits into p1=x and p2=y. With no '=' at all, the whole string is
		// kept.
		String parametersString = parseStr
				.substring(parseStr.lastIndexOf('/', parseStr.indexOf('=')) + 1);
		String[] parameters = parametersString.split("&");
		for (String parameter : parameters) {
			int indexOfEquals = parameter.indexOf("=");
			// A segment without '=' makes indexOf return -1 and substring throw, and
			// executeRequest turns that into a failed result.
			String name = parameter.substring(0, indexOfEquals);
			String value = parameter.substring(indexOfEquals + 1);
			NameValuePair withAt = new BasicNameValuePair(name, value);
			params.add(withAt);
		}
		return params;
	}
}
