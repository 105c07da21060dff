/*
 * Asks the server for a card's PIN with a GET whose query carries the card proxy number;
 * BaseRequest adds the stored token and the claim path segments.
 */
package com.zenrador.transport;

import com.zenrador.data.Card;
import com.zenrador.data.RequestResult;

public class CardPinRequest extends BaseRequest implements RemoteRequest {

    private Card card;

    public CardPinRequest(Card card) {
        this.card = card;
    }

    @Override
    public RequestResult executeRequest() {
        String urlParams = "?card=" + card.CardProxyNumber;
        RequestResult requestResult = sendRequest(
                "https://m.provider.example/ServiceProvider/services/participant/cards/pin/",
                urlParams);
        return requestResult;
    }
}
