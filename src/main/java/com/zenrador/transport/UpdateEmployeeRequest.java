/*
 * Saves the profile item as JSON with PUT and, when that succeeds, runs a
 * ParticipantProfileRequest right away and returns its result, so a successful save is reported
 * through the fresh profile or that request's failure.
 */
package com.zenrador.transport;

import com.zenrador.data.ProfileItem;
import com.zenrador.data.RequestResult;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.HttpMethod;

public class UpdateEmployeeRequest extends BaseRequest implements RemoteRequest {

    private ProfileItem profileItem;

    public UpdateEmployeeRequest(ProfileItem profileItem) {
        this.profileItem = profileItem;
    }

    @Override
    public RequestResult executeRequest() {
        com.google.gson.Gson serializer = CommonUtils.getSerializer();
        String requestData = serializer.toJson(this.profileItem);
        RequestResult accountsResult = sendRequest("https://m.service-host.example/ServiceProvider/services/participant/employee/", "?decrypt=0", HttpMethod.PUT, requestData);
        // Only a failed PUT result reaches the caller directly; after a successful PUT the update
        // response is replaced by the profile result.
        if (accountsResult.mSuccess) {
            // the update succeeded: reload the profile
            ParticipantProfileRequest profileRequest = new ParticipantProfileRequest();
            accountsResult = profileRequest.executeRequest();
        }

        return accountsResult;
    }

}
