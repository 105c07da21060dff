/*
 * Sends a PUT with no body that sets the status of the card identified by its proxy number to the
 * fixed code 5; CardReplacementRequest runs it before ordering a replacement.
 */
package com.zenrador.transport;

import com.zenrador.data.CardDetails;
import com.zenrador.data.RequestResult;
import com.zenrador.util.HttpMethod;

public class CardStatusUpdateRequest extends BaseRequest implements RemoteRequest {

	private CardDetails cardDetails;

	public CardStatusUpdateRequest(CardDetails cardDetails) {
		this.cardDetails = cardDetails;
	}

	@Override
	public RequestResult executeRequest() {
		StringBuilder url = new StringBuilder();
		url.append("?card=")
				.append(cardDetails.CardProxyNumber)
				.append("&status=")
				.append(5)
				.append("&decrypt=0");
		return sendRequest("https://m.benefits.example/ServiceProvider/services/participant/cards/status/", url.toString(),
				HttpMethod.PUT, null);
	}

}
