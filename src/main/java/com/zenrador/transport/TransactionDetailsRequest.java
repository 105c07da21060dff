/*
 * Fetches the details of one transaction with a GET whose query holds its id, settlement date and
 * sequence number, as in ?transactionid=T&setldate=D&seqnum=S&decrypt=0. The values go in
 * unencoded, and a null prints as null.
 */
package com.zenrador.transport;

import com.zenrador.data.RequestResult;
import com.zenrador.data.TransactionInfo;

public class TransactionDetailsRequest extends BaseRequest implements
		RemoteRequest {

	final TransactionInfo transaction;

	public TransactionDetailsRequest(TransactionInfo transaction) {
		this.transaction = transaction;
	}

	@Override
	public RequestResult executeRequest() {
		String urlParams = "?transactionid="
				+ transaction.mTransactionId + "&setldate="
				+ transaction.mSettlementDate + "&seqnum="
				+ transaction.mSeqNumber
				+ "&decrypt=0";
		RequestResult requestResult = sendRequest(
				"https://m.provider.example/ServiceProvider/services/participant/transactions/detailsex/",
				urlParams);
		return requestResult;
	}

}
