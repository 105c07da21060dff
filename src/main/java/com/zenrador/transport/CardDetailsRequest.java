/*
 * Fetches the details of one card with a GET: BaseRequest appends the stored claim values to the
 * path, and the card's proxy number goes into the query as ?card=.
 */
package com.zenrador.transport;

import com.zenrador.data.Card;
import com.zenrador.data.RequestResult;

public class CardDetailsRequest extends BaseRequest implements RemoteRequest {

    private Card card;

    public CardDetailsRequest(Card card) {
        this.card = card;
    }

    @Override
    public RequestResult executeRequest() {
        String urlParams =
                "?card=" + card.CardProxyNumber;
        RequestResult requestResult = sendRequest(
                "https://m.provider.example/ServiceProvider/services/participant/cards/details/",
                urlParams);
        return requestResult;
    }
}
