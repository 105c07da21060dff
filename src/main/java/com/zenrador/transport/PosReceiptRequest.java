/*
 * Uploads one point-of-sale receipt as the JSON body of a PUT, with the transaction id, settlement
 * date and sequence number in the query. The fields are either passed straight to the first
 * constructor or read from a transaction JSON object by the second.
 */
package com.zenrador.transport;

import android.text.TextUtils;

import com.zenrador.data.RequestResult;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.HttpMethod;

import org.json.JSONObject;

/**
 * sends a http request to submit a pos receipt.
 */
public class PosReceiptRequest extends BaseRequest implements RemoteRequest {
    private String seqNumber;
    private final String transactionId;
    private final String settlementDate;
    private String receiptJson;

    /**
     * Basic constructor
     */
    public PosReceiptRequest(String seqNumber, String transactionId, String settlementDate,
            String receiptJson) {
        super();
        this.seqNumber = seqNumber;
        this.transactionId = transactionId;
        this.settlementDate = settlementDate;
        this.receiptJson = receiptJson;
    }

    /**
     * Build the {@link com.zenrador.transport.PosReceiptRequest} from a {@link JSONObject}.
     *
     * @param transactionData the JSON from where it will extract the data to build the request.
     */
    public PosReceiptRequest(JSONObject transactionData) {
        // optString returns an empty string for a missing key, so an absent or empty SeqNumber
        // falls back to ExternalSeqNumber.
        seqNumber = transactionData.optString("SeqNumber");
        if (TextUtils.isEmpty(seqNumber)) {
            seqNumber = transactionData.optString("ExternalSeqNumber");
        }
        transactionId = transactionData.optString("TransactionId");
        settlementDate = transactionData.optString("SettlementDate");
        // Only the first receipt is kept. A missing or empty ReceiptsInfo array throws here and
        // the exception is ignored, so receiptJson stays null and is passed to sendRequest as the
        // body.
        try {
            receiptJson =
                    transactionData.optJSONArray("ReceiptsInfo").getJSONObject(0).toString();
        } catch (Exception e) {
        }
    }

    @Override
    public RequestResult executeRequest() {
        // A null field prints as null in the query.
        String urlParams =
                String.format("?transactionid=%s&setldate=%s&seqnum=%s",
                        transactionId, settlementDate, seqNumber)
                        + "&decrypt=0";
        RequestResult requestResult = sendRequest(
                "https://m.provider.example/ServiceProvider/services/participant/receipts/pos/",
                urlParams,
                HttpMethod.PUT, receiptJson);
        if (requestResult != null && requestResult.mMessage != null) {
            CommonUtils.log(getClass().getSimpleName(), requestResult.mMessage);
        }
        return requestResult;
    }
}
