/*
 * Requests the account summary for one plan-year filter and, on success, stores the filter index
 * in mAdditionalInfo so the caller can match the response to its filter.
 */
package com.zenrador.transport;

import com.zenrador.config.ConfigConstants;
import com.zenrador.data.RequestResult;

public class AccountSummaryRequest extends BaseRequest implements RemoteRequest {

	private final int planYearIndex;

	public AccountSummaryRequest(int planYear) {
		super();
		this.planYearIndex = planYear;
	}

	@Override
	public RequestResult executeRequest() {
		StringBuilder params = new StringBuilder();
		// The constructor argument is an index into ConfigConstants.accountFilterTypes, not a year
		// value; an out-of-range index throws here.
		params.append("?planyear=")
				.append(ConfigConstants.accountFilterTypes[planYearIndex])
				.append("&decrypt=0");
		RequestResult requestResult = sendRequest("https://m.benefits.example/ServiceProvider/services/participant/accounts/summary/",
				params.toString());


		if (requestResult.mSuccess) {
			requestResult.mAdditionalInfo = planYearIndex;

		}
		return requestResult;

	}

}
