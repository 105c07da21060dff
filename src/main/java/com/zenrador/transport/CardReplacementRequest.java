/*
 * Orders a replacement card in up to two calls. If the card is not yet marked lost or stolen,
 * CardStatusUpdateRequest first changes its status, and its response describes the old card;
 * otherwise the caller-supplied lostCard is used. The card details are then posted as JSON, and on
 * success the old and new Card are returned together in a map.
 */
package com.zenrador.transport;

import com.google.gson.Gson;
import com.zenrador.data.Card;
import com.zenrador.data.CardDetails;
import com.zenrador.data.RequestResult;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.HttpMethod;

import java.util.HashMap;
import java.util.Map;

public class CardReplacementRequest extends BaseRequest implements RemoteRequest {

    private CardDetails cardDetails;
    private Card lostCard;

    public CardReplacementRequest(CardDetails cardDetails, Card lostCard) {
        this.cardDetails = cardDetails;
        this.lostCard = lostCard;
    }

    @Override
    public RequestResult executeRequest() {
        Gson mapper = CommonUtils.getMapper();
        RequestResult requestResult;
        Card _lostCard;
        // A failed status update stops the flow before any new card is requested, and that failure
        // is returned unchanged.
        if (!cardDetails.isCardLostStolen()) {
            requestResult = new CardStatusUpdateRequest(cardDetails).executeRequest();
            if (!requestResult.mSuccess) {
                return requestResult;
            }

            _lostCard = mapper.fromJson(requestResult.mMessage, Card.class);
        } else {
            _lostCard = lostCard;
        }

        StringBuilder params = new StringBuilder();
        params.append("?dep=")
                .append(cardDetails.DependentID)
                .append("&decrypt=0");

        String body = mapper.toJson(cardDetails);
        requestResult = sendRequest("https://m.benefits.example/ServiceProvider/services/participant/cards/new/", params.toString(), HttpMethod.POST, body);

        if (requestResult.mSuccess) {
            Card newCard = mapper.fromJson(requestResult.mMessage, Card.class);

            // Callers read the keys "lost" and "newCard" from mAdditionalInfo; mMessage is left
            // unset in this combined result.
            Map<String, Card> cards = new HashMap<String, Card>();
            cards.put("lost", _lostCard);
            cards.put("newCard", newCard);
            RequestResult result = new RequestResult();
            result.mSuccess = true;
            result.mAdditionalInfo = cards;
            requestResult = result;
        }

        return requestResult;
    }

}
