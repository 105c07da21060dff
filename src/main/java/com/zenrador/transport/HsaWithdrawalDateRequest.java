/*
 * Fetches the HSA withdrawal date for a contribution with a GET, passing the flex account key, the
 * contribution date and the prior-year flag as query values.
 */
package com.zenrador.transport;

import com.zenrador.data.RequestResult;

public class HsaWithdrawalDateRequest extends BaseRequest implements RemoteRequest {

    private int flexAccountKey;

    private String contributionDate;
    private boolean priorYear;

    public HsaWithdrawalDateRequest(int flexAccountKey, String contributionDate, boolean priorYear) {
        this.flexAccountKey = flexAccountKey;
        this.contributionDate = contributionDate;
        this.priorYear = priorYear;
    }

    @Override
    public RequestResult executeRequest() {
        // The date is not encoded here, and sendRequest later turns every % in the URL into %25,
        // so an already escaped date such as 01%2F02 is sent as 01%252F02.
        String urlParams = "?flexaccountkey=" + flexAccountKey
                + "&contributiondate=" + contributionDate
                + "&prioryear=" + (priorYear ? "true" : "false")
                + "&decrypt=0";
        RequestResult requestResult = sendRequest(
                "https://m.provider.example/ServiceProvider/services/participant/hsa/contributions/withdrawldate/",
                urlParams);
        return requestResult;
    }
}
