/*
 * Registers a new user. It stores the requested user id, runs DeviceInfo.verifyServer, posts wrap
 * data built from the username and hardware id to the handshake endpoint, stores the reply as the
 * handshake token, and then posts the user JSON to the create-user endpoint. Exceptions from the
 * steps before the last one propagate to the caller, while the final sendRequest reports failures
 * inside its result.
 */
package com.zenrador.transport;

import com.zenrador.data.RequestResult;
import com.zenrador.data.communication.CreateUserRequest;
import com.zenrador.exception.GeneralException;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.DeviceInfo;
import com.zenrador.util.HttpMethod;
import com.zenrador.util.HttpRequests;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

public class RegisterUserRequest extends BaseRequest implements RemoteRequest {

    private static final String TAG = RegisterUserRequest.class.getSimpleName();

    protected CreateUserRequest createUserRequest;

    public RegisterUserRequest(CreateUserRequest createUserRequest) {
        this.createUserRequest = createUserRequest;
    }

    @Override
    public RequestResult executeRequest() throws GeneralException, InvalidKeyException, NoSuchAlgorithmException {
        // The username is set first and then read back with getUsername(false); that returned form
        // also replaces createUserRequest.UserId, so the JSON body carries it.
        FisApplication.getInstance().setUsername(createUserRequest.UserId);
        String username = FisApplication.getInstance().getUsername(false);
        String usernameHeader = FisApplication.getInstance().getEncodedUsername();
        LogonRequestData data = new LogonRequestData(username, createUserRequest.AnalyzeRequest.HardwareId, true);
        String url = String.format("https://m.provider.example/ServiceProvider/securelogon/analyze/%s", usernameHeader);
        CommonUtils.log(TAG, "Request to " + url);
        DeviceInfo.verifyServer(TAG, username, CommonUtils.getHashedDeviceId());
        String wrapData = DeviceInfo.buildWrapUrl(username, data.getHardwareId());
        createUserRequest.UserId = username;
        wrapData = HttpRequests.post("https://m.provider.example/issuer/handshake/", wrapData);
        FisApplication.getInstance().setHandshakeToken(wrapData);
        // The auth header is read only after the handshake token is stored. Because it is passed
        // as authHeader, sendRequest does not build one from the employer value.
        String accessToken = CommonUtils.getAuthHeader();
        url = "https://m.provider.example/ServiceProvider/registration/createuser";
        String httpBody = createUserRequest.toJson();
        return sendRequest(url, null, HttpMethod.POST, httpBody, accessToken);
    }
}
