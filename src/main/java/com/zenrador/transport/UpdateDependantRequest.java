/*
 * Saves one dependant by sending its JSON with PUT to a path ending in its DependentID. On success
 * it then reloads the participant profile in the same thread and returns that profile result in
 * place of the update result. The dependant parsed from the update response is added to the
 * profile's map under "UPDATED_DEPENDANT_INFO" when the profile request succeeds and its
 * additional info is a map.
 */
package com.zenrador.transport;

import com.zenrador.data.DependantDetails;
import com.zenrador.data.RequestResult;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.HttpMethod;

import java.util.Map;

public class UpdateDependantRequest extends BaseRequest implements RemoteRequest {

    private final DependantDetails dependant;

    public UpdateDependantRequest(DependantDetails dependant) {
        this.dependant = dependant;
    }

    @Override
    public RequestResult executeRequest() {
        com.google.gson.Gson serializer = CommonUtils.getSerializer();
        String requestBody = serializer.toJson(dependant);
        // For DependentID 12 the path part is "/12?decrypt=0".
        RequestResult result = sendRequest("https://m.service-host.example/ServiceProvider/services/participant/dependent/", "/" + dependant.DependentID + "?decrypt=0", HttpMethod.PUT, requestBody);

        // A failed update returns its own result; after a successful update the profile result is
        // returned even when the profile request fails, and the update result is dropped.
        if (result.mSuccess) {
            // the update succeeded: parse the returned dependant and reload the profile
            DependantDetails newDependantDetails = CommonUtils.getSerializer().fromJson(result.mMessage, DependantDetails.class);
            ParticipantProfileRequest profileRequest = new ParticipantProfileRequest();
            RequestResult pResult = profileRequest.executeRequest();
            if (pResult.mSuccess && pResult.mAdditionalInfo instanceof Map<?, ?>) {
                // pass the updated dependant along with the profile
                ((Map<String, Object>)pResult.mAdditionalInfo).put("UPDATED_DEPENDANT_INFO" , newDependantDetails);
            }
            result = pResult;
        }

        return result;
    }
}
