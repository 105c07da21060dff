package com.zenrador.transport;

import com.zenrador.data.Claim;
import com.zenrador.data.RequestResult;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.HttpMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitClaimRequest extends BaseRequest implements RemoteRequest {

    private final String claimData;

    public SubmitClaimRequest(String claimData) {
        this.claimData = claimData;
    }

    /*
     * builds the add claim json from the provided claim data.
     *
     * @param claimData
     * @return the add claim json
     * @throws org.json.JSONException
     */
    private String buildClaimJson(String claimData) throws JSONException {
        Claim claim = new Claim();
        claim.fill(claimData, true);
        return claim.toAddClaimJson(false);
    }

    /*
     * moves the first receipt of the first claim from its receipts array into
     * its Receipt field and collects the remaining receipts.
     *
     * @param claimData
     * @param subclaims: out param receiving the remaining receipts
     * @return the modified claim json, or claimData if it has no receipts
     * @throws org.json.JSONException
     */
    private String splitReceipts(String claimData, List<JSONObject> subclaims) throws JSONException {
        JSONObject claim = new JSONObject(claimData);
        JSONObject claimInfo = claim.optJSONArray("Claims").getJSONObject(0);
        JSONArray receiptsInfo = claimInfo.optJSONArray("ReceiptsInfo");
        if (receiptsInfo != null) {
            claimInfo.remove("ReceiptsInfo");
            // Only the first receipt goes out with the claim. The rest are sent one at a time once
            // the claim key is known.
            claimInfo.put("Receipt", receiptsInfo.getJSONObject(0));
            JSONArray claims = new JSONArray();
            claims.put(claimInfo);
            claim.remove("Claims");
            claim.put("Claims", claims);
            // Starts at 1 because receipt 0 is already in the claim. Entries that are not objects
            // are skipped.
            for (int i = 1; i < receiptsInfo.length(); i++) {
                JSONObject receipt = receiptsInfo.optJSONObject(i);
                if (receipt != null) {
                    subclaims.add(receipt);
                }
            }
            claimData = claim.toString();
        }
        return claimData;
    }

    @Override
    public RequestResult executeRequest() throws JSONException {
        RequestResult requestResult = null;
        List<JSONObject> subClaims = new ArrayList<JSONObject>();
        String claimJson = buildClaimJson(claimData);
        claimJson = splitReceipts(claimJson, subClaims);
        String urlParams = "?decrypt=0";
        requestResult = sendRequest(
                "https://m.provider.example/ServiceProvider/services/participant/claims/",
                urlParams, HttpMethod.POST, claimJson);
        if (!subClaims.isEmpty() && requestResult.mSuccess) {
            // The claim response is read as an array, and its first element holds the ClaimKey.
            JSONArray claim = new JSONArray(requestResult.mMessage);
            int claimKey = claim.getJSONObject(0).getInt("ClaimKey");
            RequestResult receiptFailure = null;
            for (JSONObject subClaim : subClaims) {
                urlParams =
                        String.format("?claimkey=%d",
                                claimKey) + "&decrypt=0";
                // Each receipt replaces the result, but the first failed receipt upload is kept
                // and returned to the caller.
                requestResult =
                        sendRequest(
                                "https://m.provider.example/ServiceProvider/services/participant/receipts/submitted/",
                                urlParams,
                                HttpMethod.PUT, subClaim.toString());
                if (requestResult != null && requestResult.mMessage != null) {
                    CommonUtils.log(getClass().getSimpleName(), requestResult.mMessage);
                }
                if (receiptFailure == null && requestResult != null && !requestResult.mSuccess) {
                    receiptFailure = requestResult;
                }
            }
            if (receiptFailure != null) {
                requestResult = receiptFailure;
            }
        }
        return requestResult;
    }
}
