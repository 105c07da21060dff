/*
 * Fetches recent transactions of one flex account with a GET, asking for 40 records. On success it
 * attaches a ShortAccountInfo built from the caller's header, balance and partner id, so the
 * consumer gets the server reply in mMessage and that display data in mAdditionalInfo.
 */
package com.zenrador.transport;

import com.zenrador.data.RequestResult;
import com.zenrador.data.ShortAccountInfo;

public class RecentTransactionsRequest extends BaseRequest implements
		RemoteRequest {

	final int flexAccountKey;

	final String accountDisplayHeader;

	final String accountBalance;

	final String productPartnerId;

	public RecentTransactionsRequest(int flexAccountKey,
			String accountDisplayHeader, String accountBalance,
			String productPartnerId) {
		this.flexAccountKey = flexAccountKey;
		this.accountDisplayHeader = accountDisplayHeader;
		this.accountBalance = accountBalance;
		this.productPartnerId = productPartnerId;
	}

	@Override
	public RequestResult executeRequest() {
		String urlParams = "?flexaccountkey="
				+ flexAccountKey
				+ "&recordcount=40"
				+ "&decrypt=0";
		RequestResult requestResult = sendRequest(
				"https://m.provider.example/ServiceProvider/services/participant/transactions/recent/",
				urlParams);
		// On failure the result goes back without the account info.
		if (requestResult.mSuccess) {
			ShortAccountInfo accountInfo = new ShortAccountInfo();
			accountInfo.mProductPartnerId = productPartnerId;
			accountInfo.mAccountDisplayHeader = accountDisplayHeader;
			accountInfo.mAccountBalance = accountBalance;
			requestResult.mAdditionalInfo = accountInfo;
		}
		return requestResult;
	}
}
