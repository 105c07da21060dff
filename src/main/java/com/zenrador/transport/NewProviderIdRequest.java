/*
 * Requests a new provider id with a GET that carries only the decrypt=0 query, no body, a null
 * fifth argument and a one-element array holding a claim-type URI string, and returns the
 * sendRequest result without logging it.
 */
package com.zenrador.transport;

import com.zenrador.data.RequestResult;
import com.zenrador.util.HttpMethod;

public class NewProviderIdRequest extends BaseRequest implements RemoteRequest {

    @Override
    public RequestResult executeRequest() {
        return sendRequest("https://m.service-host.example/ServiceProvider/services/payprovider/getnewproviderid/", "?decrypt=0", HttpMethod.GET, null, null,
                new String[]{"http://schema.bensoft.metavante.com/identity/claims/tpaid"});
    }

}
